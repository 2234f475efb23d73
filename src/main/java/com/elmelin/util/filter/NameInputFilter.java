package com.elmelin.util.filter;

public class NameInputFilter {
}
