package com.elmelin.widget;

public class NavigationBar {
}
