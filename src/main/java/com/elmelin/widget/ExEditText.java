package com.elmelin.widget;

public class ExEditText {
}
