/*
 * Tab strip tied to a ViewPager. notifyDataSetChanged rebuilds one 48 dp square ImageView per
 * page, and takes each tab's icon and dimming from the adapter when it is a StickerPageSource. The
 * strip listens for page changes to move the highlight and scroll the selected tab to the center.
 * A tap on a tab turns the pager to that page and tells the optional PageTabListener. setViewPager
 * must be called before any tabs appear.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * A scrolling strip of icon tabs, one per page of a ViewPager whose adapter is a
 * StickerPageSource: a page's icon resource, or else the icon found at its key. The selected tab
 * is highlighted and a tap on a tab turns to its page.
 */
public class HorizontalTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Translucent white behind the selected tab.
     */
    private static final int SELECTED_COLOR = 0x33FFFFFF;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private PageTabListener tabListener;

    public HorizontalTabPageIndicator(Context context) {
        this(context, null);
    }

    public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the previous pager so it no longer drives this strip.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(PageTabListener listener) {
        tabListener = listener;
    }

    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so this must be called again whenever the adapter's page
        // count or icons change.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Other adapter types get blank but working tabs.
        StickerPageSource source = adapter instanceof StickerPageSource ? (StickerPageSource) adapter : null;
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // Padding is a sixth of the tab, which is 8 of 48 dp.
        int padding = size / 6;
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            tab.setPadding(padding, padding, padding, padding);
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (source != null) {
                int icon = source.getPageType(i);
                // A resource icon wins, and the key is loaded only when the resource is 0.
                if (icon != 0) {
                    tab.setImageResource(icon);
                } else {
                    String key = source.getPageKey(i);
                    if (key != null) {
                        Glide.with(getContext()).load(key).dontAnimate().into(tab);
                    }
                }
                // Disabled pages are only dimmed; their tabs can still be tapped.
                tab.setAlpha(source.isPageEnabled(i) ? 1f : 0.5f);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager calls onPageSelected only if the page actually changes, but the
                    // tab listener is told on every tap.
                    viewPager.setCurrentItem(position);
                    if (tabListener != null) {
                        tabListener.onTabClicked(position);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(size, size));
        }
        // Highlights the pager's current page on the fresh tabs.
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // 0 is fully transparent, which clears the highlight on the other tabs.
            tabLayout.getChildAt(i).setBackgroundColor(i == position ? SELECTED_COLOR : 0);
        }
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll uses the tab's position after layout.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: with left 480, tab width 96 and strip width 360, it scrolls
                    // to 480 - 132 = 348.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface PageTabListener {
        void onTabClicked(int position);
    }
}
