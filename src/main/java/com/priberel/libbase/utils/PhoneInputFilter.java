package com.priberel.libbase.utils;

import com.elmelin.util.filter.RegexInputFilter;

/**
 * Lets only what a phone number is written with into a field: digits, "+" and spaces (the
 * characters the phone check of the profile page accepts).
 */
public class PhoneInputFilter extends RegexInputFilter {

    public PhoneInputFilter() {
        super("[0-9+ ]*");
    }
}
