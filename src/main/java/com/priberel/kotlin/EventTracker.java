package com.priberel.kotlin;

public class EventTracker {
}
