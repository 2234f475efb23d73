package com.elmelin.widget;

public class BaseButton {
}
