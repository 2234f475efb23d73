package com.elmelin.util;

public class LottieHelper {
}
