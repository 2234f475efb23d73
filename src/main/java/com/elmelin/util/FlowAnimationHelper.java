package com.elmelin.util;

public class FlowAnimationHelper {
}
