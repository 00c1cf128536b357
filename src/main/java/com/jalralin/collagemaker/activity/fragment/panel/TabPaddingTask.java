/*
 * Runnable that gives a TabLayout tab padding of 14 dp and 60 dp, converted to pixels with the
 * owner's context.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.support.design.widget.TabLayout;

import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

final class TabPaddingTask implements Runnable {
    final BaseFragment owner;
    final TabLayout tabLayout;

    TabPaddingTask(BaseFragment fragmentBase, TabLayout tabLayout) {
        this.owner = fragmentBase;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        // owner.context is read when the task runs, so the fragment must still hold a context at
        // that time.
        ViewUtils.setTabPadding(this.tabLayout, ScreenUtils.dpToPx(this.owner.context, 14.0f), ScreenUtils.dpToPx(this.owner.context, 60.0f));
    }
}
