/*
 * Holds a fixed pixel width and height that can be serialized and prints as width x height, for
 * example 640x480.
 */
package com.jalralin.baseutils.image;

import java.io.Serializable;

/**
 * A picture's width and height in pixels.
 */
public class ImageSize implements Serializable {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
