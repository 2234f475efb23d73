package com.priberel.kotlin.filter;

public class DeviceFilterManager {
}
