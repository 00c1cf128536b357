package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A body (tattoo) photo sticker laid over the picture; its eraser can wipe parts of it.
 */
public class PhotoItem extends TransformableItem {
    private Uri uri;
    private boolean eraserUsed;
    private boolean locked;

    public PhotoItem(Bitmap bitmap, Uri uri) {
        super(bitmap);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isEraserUsed() {
        return eraserUsed;
    }

    public void setEraserUsed(boolean eraserUsed) {
        this.eraserUsed = eraserUsed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
