/*
 * Holds one process-wide tool state for the body-sticker adjust screen, shared by every caller of
 * getInstance.
 */
package com.jalralin.collagemaker.utils;

import android.content.Context;

/**
 * The body-sticker adjust screen's tool state: whether the eraser is on and its brush size.
 */
public final class TattooEditorHelper {
    private static TattooEditorHelper instance;

    private boolean eraserMode;
    private final float brushSize;

    private TattooEditorHelper(Context context) {
        // 12dp in pixels, fixed at first creation: density 3 gives 36.
        brushSize = 12 * context.getResources().getDisplayMetrics().density;
    }

    public static synchronized TattooEditorHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context's density is read; no context is kept.
            instance = new TattooEditorHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void reset() {
        // Turns the eraser off; the brush size never changes.
        eraserMode = false;
    }
}
