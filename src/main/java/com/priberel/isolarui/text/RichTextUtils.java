package com.priberel.isolarui.text;

public class RichTextUtils {
}
