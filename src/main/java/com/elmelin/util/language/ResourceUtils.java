package com.elmelin.util.language;

public class ResourceUtils {
}
