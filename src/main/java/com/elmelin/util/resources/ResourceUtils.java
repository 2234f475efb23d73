package com.elmelin.util.resources;

public class ResourceUtils {
}
