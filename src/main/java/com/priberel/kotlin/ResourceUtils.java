package com.priberel.kotlin;

public class ResourceUtils {
}
