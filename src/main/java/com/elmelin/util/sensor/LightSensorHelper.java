package com.elmelin.util.sensor;

public class LightSensorHelper {
}
