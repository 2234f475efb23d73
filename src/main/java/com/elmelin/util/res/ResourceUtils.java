package com.elmelin.util.res;

public class ResourceUtils {
}
