package com.priberel.isolarui.util;

public class ColorTextUtils {
}
