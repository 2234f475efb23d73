package com.elmelin.util.http;

public class RetrofitManager {
}
