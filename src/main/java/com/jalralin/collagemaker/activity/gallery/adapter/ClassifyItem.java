package com.jalralin.collagemaker.activity.gallery.adapter;

/**
 * One row of the folder list: the folder key, how many entries its list holds (the camera tile
 * included), the thumbnail of its newest image and whether the folder has picked images.
 */
public final class ClassifyItem {
    private final String path;
    private final int imageCount;
    private final String thumbnailPath;
    private boolean selected;

    public ClassifyItem(String path, int imageCount, String thumbnailPath) {
        this.path = path;
        this.imageCount = imageCount;
        this.thumbnailPath = thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
