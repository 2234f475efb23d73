package com.elmelin.util.format;

public class ResourceUtils {
}
