package com.jalralin.collagemaker.appdata;

/**
 * Names shared by the gallery screens.
 */
public final class AppConstants {
    /** The folder entries of the gallery that stand for the network photo sources. */
    public static final String GALLERY_FLAG_INSTAGRAM = "/Instagram";
    public static final String GALLERY_FLAG_FB = "/Facebook";

    private AppConstants() {
    }
}
