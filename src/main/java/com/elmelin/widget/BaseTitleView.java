package com.elmelin.widget;

public class BaseTitleView {
}
