/*
 * Reacts to page changes in the sticker pager. Each selected page is reported to the fragment
 * under its panel label and saved as the DefaultStickerPager preference, so the preference always
 * holds the most recently selected index.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

final class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerFragment stickerFragment;

    StickerPageChangeListener(StickerFragment stickerFragment) {
        this.stickerFragment = stickerFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.stickerFragment.reportTab(BaseStickerFragment.getPanelLabel(position));
        // apply() writes asynchronously, so saving on every selection does not block the UI thread
        // during swipes.
        AppPreferences.getInstance(collageMakerApplication.getContext()).edit().putInt("DefaultStickerPager", position).apply();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
