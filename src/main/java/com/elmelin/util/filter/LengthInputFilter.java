package com.elmelin.util.filter;

public class LengthInputFilter {
}
