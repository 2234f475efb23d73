package com.elmelin.util.filter;

/**
 * Same as {@link SpecialCharFilter} with its default characters.
 */
public class NameInputFilter extends SpecialCharFilter {
}
