package com.elmelin.util.http;

public class MyFollowUpInterceptor {
}
