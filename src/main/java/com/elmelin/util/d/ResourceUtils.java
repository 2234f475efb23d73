package com.elmelin.util.d;

public class ResourceUtils {
}
