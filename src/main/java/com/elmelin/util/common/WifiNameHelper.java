package com.elmelin.util.common;

public class WifiNameHelper {
}
