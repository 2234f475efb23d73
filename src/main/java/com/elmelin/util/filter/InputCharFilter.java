package com.elmelin.util.filter;

/**
 * Same as {@link CharInputFilter}.
 */
public class InputCharFilter extends CharInputFilter {
}
