package com.elmelin.widget;

public class PhotoPreviewDialog {
}
