package com.elmelin.util.text;

public class MaxLengthFilter {
}
