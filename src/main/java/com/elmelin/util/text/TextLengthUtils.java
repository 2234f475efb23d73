package com.elmelin.util.text;

public class TextLengthUtils {
}
