/*
 * Feeds the sticker ViewPager by delegating page count, enabled state, page type and fragment
 * creation to BaseStickerFragment's static per-position helpers. It also serves each page's icon
 * path from CloudStickerManager to anything that reads it as a StickerPageSource. As a
 * FragmentStatePagerAdapter it destroys off-screen pages and saves their state, and
 * getItemPosition makes every page rebuild on notifyDataSetChanged.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalralin.collagemaker.activity.widget.StickerPageSource;
import com.jalralin.collagemaker.store.CloudStickerManager;

public final class StickerPagerAdapter extends FragmentStatePagerAdapter implements StickerPageSource {
    /**
     * Passed unchanged to every page fragment built in getItem; the constructor always replaces
     * the default of 1.
     */
    private int pageType = 1;

    StickerPagerAdapter(FragmentManager fm, int pageType) {
        super(fm);
        this.pageType = pageType;
    }

    @Override
    public final Fragment getItem(int position) {
        int pageId = BaseStickerFragment.getPageId(position);
        return BaseStickerFragment.createPageFragment(position, pageId, this.pageType);
    }

    @Override
    public final CharSequence getPageTitle(int page) {
        return "";
    }

    // POSITION_NONE: pages are recreated whenever the data set changes
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final int getPageType(int position) {
        return BaseStickerFragment.getPageType(position);
    }

    @Override
    public final String getPageKey(int position) {
        return CloudStickerManager.getInstance().getStickerIconPath(BaseStickerFragment.getStickerId(position));
    }

    @Override
    public final boolean isPageEnabled(int position) {
        return BaseStickerFragment.isPageEnabled(position);
    }

    @Override
    public final int getCount() {
        return BaseStickerFragment.getPageCount();
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        // A NullPointerException thrown while committing the pending page transaction is caught
        // and printed instead of propagating out of the pager's update.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in " + "FragmentPagerAdapter.finishUpdate");
        }
    }
}
