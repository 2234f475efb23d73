package com.priberel.kotlin;

public class FilterDecoration {
}
