package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

/**
 * Hands taps on the left, middle and right alignment buttons to the text screen.
 */
final class AlignmentClickListener implements View.OnClickListener {
    final ImageTextFragment fragment;

    AlignmentClickListener(ImageTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ImageTextFragment.onAlignmentClick(this.fragment, view);
    }
}
