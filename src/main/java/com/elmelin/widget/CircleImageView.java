package com.elmelin.widget;

public class CircleImageView {
}
