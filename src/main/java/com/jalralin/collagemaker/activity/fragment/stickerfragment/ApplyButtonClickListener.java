/*
 * Routes taps on the sticker panel's apply button to StickerFragment.onClickBtnApply; the
 * debouncing base class ignores further taps that arrive before it resets, so a quick double tap
 * applies once.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyButtonClickListener extends DebouncingOnClickListener {
    final StickerFragmentBinding binding;
    final StickerFragment target;

    ApplyButtonClickListener(StickerFragmentBinding binding, StickerFragment stickerFragment) {
        this.binding = binding;
        this.target = stickerFragment;
    }

    @Override
    public final void doClick(View v) {
        this.target.onClickBtnApply(v);
    }
}
