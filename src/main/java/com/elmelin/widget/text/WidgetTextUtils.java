package com.elmelin.widget.text;

public class WidgetTextUtils {
}
