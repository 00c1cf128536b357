/*
 * Keeps the screen and the two target views, and on each loaded icon posts a UI-thread task that
 * sets whichever of icon and title is usable.
 */
package com.jalralin.collagemaker.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalralin.collagemaker.advertisement.present.MoPubWrapperAd;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Puts the loaded native ad's icon and title on the home screen's gift entry, while the screen is
 * still there.
 */
final class AdIconListener implements MoPubWrapperAd.IconListener {
    final MainActivity activity;
    final RoundedImageView iconView;
    final TextView titleView;

    AdIconListener(final MainActivity mainActivity, final RoundedImageView iconView, final TextView titleView) {
        this.activity = mainActivity;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    public final void onIconLoaded(final Bitmap icon, final String title) {
        // A closing screen gets no update; this is checked only before posting, not again inside
        // the task.
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A recycled bitmap can't be drawn, so it is left out; an empty title keeps the
                // current text.
                if (iconView != null && icon != null && !icon.isRecycled()) {
                    iconView.setImageBitmap(icon);
                }
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
    }
}
