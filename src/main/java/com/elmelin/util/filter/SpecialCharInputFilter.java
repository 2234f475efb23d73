package com.elmelin.util.filter;

/**
 * Same as {@link SpecialCharFilter} with its default characters.
 */
public class SpecialCharInputFilter extends SpecialCharFilter {
}
