/*
 * Handles a tap on the layout ratio button: while the photo grid manager reports loading it only
 * logs, otherwise it opens the ratio panel through the fragment and logs an analytics event.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;

final class LayoutRatioClickListener implements View.OnClickListener {
    final LayoutFragment fragment;

    LayoutRatioClickListener(LayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ignoring taps during loading keeps the ratio panel closed until loading finishes.
        if (PhotoGridManager.getInstance(this.fragment.context).isLoading()) {
            Logger.debug("LayoutFragment", "Click when isLoading");
        } else {
            LayoutFragment.showRatioFragment(this.fragment);
            Logger.debug("TesterLog-Ratio", "点击图片Ratio菜单按钮");
            AnalyticsUtils2.logEvent(this.fragment.getContext(), "ImageEdit", "Edit", "RatiocollageMode");
        }
    }
}
