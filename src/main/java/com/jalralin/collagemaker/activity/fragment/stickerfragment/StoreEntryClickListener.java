/*
 * Opens the store from the sticker panel. It logs a Store/Entry/Sticker event, then shows a
 * StoreListFragment full screen whose STORE_FROM argument is StickerFragment's simple name.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.store.StoreListFragment;
import com.jalralin.collagemaker.utils.EventLogger;

final class StoreEntryClickListener implements View.OnClickListener {
    final StickerFragment stickerFragment;

    StoreEntryClickListener(StickerFragment stickerFragment) {
        this.stickerFragment = stickerFragment;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent(this.stickerFragment.mContext, "Store", "Entry", "Sticker");
        Fragment fragment = new StoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STORE_FROM", StickerFragment.class.getSimpleName());
        fragment.setArguments(bundle);
        // The transaction goes on the back stack, so Back returns to the sticker panel.
        // commitAllowingStateLoss lets it run even after the activity saved its state, but then
        // the change can be lost on restore.
        this.stickerFragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out, R.anim.store_page_in, R.anim.store_page_out).replace(R.id.full_screen_fragment_for_store, fragment, StoreListFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
    }
}
