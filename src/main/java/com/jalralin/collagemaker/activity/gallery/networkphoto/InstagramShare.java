package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.app.Activity;

/**
 * Sign-in to Instagram, to browse its photos in the picker.
 */
public final class InstagramShare extends AccountLogin {
    public InstagramShare(Activity activity) {
        super(activity, NetworkPhotoConfig.ShareTarget.Instagram, "instagram_basic");
    }
}
