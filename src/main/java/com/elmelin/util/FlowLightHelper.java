package com.elmelin.util;

public class FlowLightHelper {
}
