package com.priberel.isolarui.util;

public class UiStringUtils {
}
