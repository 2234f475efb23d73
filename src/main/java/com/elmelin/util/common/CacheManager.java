package com.elmelin.util.common;

public class CacheManager {
}
