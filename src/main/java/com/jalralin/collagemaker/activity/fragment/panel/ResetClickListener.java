/*
 * On click, resets the owning fragment through BaseFragment.reset and then refreshes it with
 * updateView.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final BaseFragment owner;

    ResetClickListener(BaseFragment fragmentBase) {
        this.owner = fragmentBase;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment.reset(owner);
        owner.updateView();
    }
}
