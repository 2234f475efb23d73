package com.elmelin.widget.imageselector.utils;

public class ImageSelector {
}
