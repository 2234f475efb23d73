package com.elmelin.util.resource;

public class ResourceUtils {
}
