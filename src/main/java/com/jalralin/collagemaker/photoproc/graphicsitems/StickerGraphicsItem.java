package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A sticker (emoji, seasonal or downloaded art) laid over the picture.
 */
public class StickerGraphicsItem extends TransformableItem {
    private Uri uri;
    private String path;

    public StickerGraphicsItem(Bitmap bitmap, String path, Uri uri) {
        super(bitmap);
        this.path = path;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
