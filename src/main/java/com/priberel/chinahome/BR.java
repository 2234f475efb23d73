package com.priberel.chinahome;

/**
 * Variable and property ids of chinahome's binding layouts. Ids are app-wide, so they are the
 * ones of libhomeplus's BR, the module chinahome builds on.
 */
public class BR extends com.priberel.libhomeplus.BR {
}
