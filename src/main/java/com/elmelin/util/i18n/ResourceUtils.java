package com.elmelin.util.i18n;

public class ResourceUtils {
}
