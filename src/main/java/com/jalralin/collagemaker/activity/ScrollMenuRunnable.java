/*
 * Plays the edit menu's entry effect using the container's measured width. In vertical mode, a
 * container wider than the screen minus 24dp starts shifted off by that excess and slides to its
 * place over 800 ms; narrower containers get no effect. In horizontal mode the menu is scrolled
 * instead.
 */
package com.jalralin.collagemaker.activity;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalralin.collagemaker.utils.ScreenUtils;

final class ScrollMenuRunnable implements Runnable {
    final ImageEditActivity activity;
    final ViewGroup container;

    ScrollMenuRunnable(ImageEditActivity imageEditActivity, ViewGroup viewGroup) {
        this.activity = imageEditActivity;
        this.container = viewGroup;
    }

    @Override
    public final void run() {
        // Example: a 1200 px container on a 1080 px screen with 24dp equal to 72 px gives 120, so
        // the offset is 192.
        int width = this.container.getWidth() - ScreenUtils.getScreenWidth(this.activity);
        int offset = ScreenUtils.dpToPx(this.activity, 24.0f) + width;
        if (!this.activity.isHorizontalMenu) {
            if (offset > 0) {
                this.activity.onMenuSlideIn();
                ViewGroup viewGroup = this.container;
                // Slide the menu in from the side matching the layout direction
                float translationX = ScreenUtils.isRtlLayout(this.activity) ? (float) offset : (float) (-offset);
                viewGroup.setTranslationX(translationX);
                this.container.animate().translationX(0.0f).setDuration(800).start();
                return;
            }
            return;
        }
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.activity.mcollageMenu;
        // Left-to-right layouts scroll to x 0; right-to-left layouts scroll to the computed
        // offset.
        if (!ScreenUtils.isRtlLayout(this.activity)) {
            offset = 0;
        }
        horizontalScrollView.smoothScrollTo(offset, 0);
    }
}
