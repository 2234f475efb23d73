package com.elmelin.widget.imageselector.builder;

public class ImageSelector {
}
