package com.elmelin.util.filter;

public class TextLimitFilter {
}
