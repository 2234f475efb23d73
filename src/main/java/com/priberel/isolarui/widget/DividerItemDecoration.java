package com.priberel.isolarui.widget;

public class DividerItemDecoration {
}
