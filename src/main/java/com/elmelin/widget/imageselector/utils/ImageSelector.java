package com.elmelin.widget.imageselector.utils;

/**
 * Same as {@link com.elmelin.widget.imageselector.builder.ImageSelector}.
 */
public class ImageSelector extends com.elmelin.widget.imageselector.builder.ImageSelector {
}
