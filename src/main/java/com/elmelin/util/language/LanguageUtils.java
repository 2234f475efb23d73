package com.elmelin.util.language;

public class LanguageUtils {
}
