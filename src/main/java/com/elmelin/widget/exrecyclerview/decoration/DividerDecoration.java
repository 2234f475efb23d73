package com.elmelin.widget.exrecyclerview.decoration;

public class DividerDecoration {
}
