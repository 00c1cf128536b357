/*
 * Describes one tile of the image picker: its media path, its type (image or camera) and its
 * changeable selection count and loading flag. Equality and hashing use only the path, so copies
 * and list look-ups match tiles by path.
 */
package com.jalralin.collagemaker.appdata;

import android.text.TextUtils;

/**
 * One entry of the image picker: a media path (file path or content uri), its selection count in
 * the picker, and whether it is the camera tile.
 */
public final class GalleryImage {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_CAMERA = 1;
    public static final String CAMERA_PATH = "camera://take_photo";

    private final String path;
    private final int type;
    private int selectCount;
    private boolean loading;

    public GalleryImage(String path, int type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Copies all four fields, including the current selection count and loading flag.
     */
    public GalleryImage(GalleryImage other) {
        this.path = other.path;
        this.type = other.type;
        this.selectCount = other.selectCount;
        this.loading = other.loading;
    }

    public String getPath() {
        return path;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isCamera() {
        return type == TYPE_CAMERA;
    }

    public boolean isUri() {
        return path != null && path.contains("://") && !isCamera();
    }

    public String getUriString() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with the same path are equal even when their type or selection count differ,
        // and hashCode matches this by hashing only the path.
        return o instanceof GalleryImage && TextUtils.equals(path, ((GalleryImage) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
