/*
 * Opens the store from the tattoo panel. It logs a Store/Entry/Body event and shows a
 * StoreListFragment in the full-screen store container, passing TattooFragment's simple name as
 * STORE_FROM.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.store.StoreListFragment;
import com.jalralin.collagemaker.utils.EventLogger;

final class TattooStoreEntryClickListener implements View.OnClickListener {
    final TattooFragment fragment;

    TattooStoreEntryClickListener(TattooFragment tattooFragment) {
        this.fragment = tattooFragment;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent(this.fragment.context, "Store", "Entry", "Body");
        // This local shadows the field of the same name, so this.fragment below still means the
        // tattoo fragment.
        Fragment fragment = new StoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STORE_FROM", TattooFragment.class.getSimpleName());
        fragment.setArguments(bundle);
        // This is the same animated, back-stacked, state-loss-tolerant transaction as the sticker
        // store entry, so Back returns to the tattoo panel.
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.store_page_in, R.anim.store_page_out, R.anim.store_page_in, R.anim.store_page_out).replace(R.id.full_screen_fragment_for_store, fragment, StoreListFragment.class.getName()).addToBackStack(null).commitAllowingStateLoss();
    }
}
