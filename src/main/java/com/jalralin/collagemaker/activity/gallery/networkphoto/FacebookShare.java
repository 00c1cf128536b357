package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.app.Activity;

/**
 * Sign-in to Facebook, to browse its photos in the picker.
 */
public final class FacebookShare extends AccountLogin {
    public FacebookShare(Activity activity) {
        super(activity, NetworkPhotoConfig.ShareTarget.Facebook, "user_photos");
    }
}
