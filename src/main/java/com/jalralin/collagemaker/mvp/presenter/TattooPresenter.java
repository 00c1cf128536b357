/*
 * Ends a body-sticker session in either direction, using each PhotoItem's locked flag to mark what
 * existed before. Apply locks every PhotoItem, while cancel removes each one still unlocked. Both
 * then go through finish, which deselects and commits on ItemManager. Only when a view is attached
 * does finish hide the mask, make items touchable again and remove both tattoo fragments from the
 * hosting activity.
 */
package com.jalralin.collagemaker.mvp.presenter;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.TattooViewCallback;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;

import java.util.ArrayList;

/**
 * Applies or drops the body stickers placed since the body editor opened: apply fixes them on the
 * photo, cancel removes them; either way the body editor closes.
 */
public class TattooPresenter extends BasePresenter<TattooViewCallback> {

    public void applyTattoo() {
        ItemManager manager = ItemManager.getInstance();
        for (GraphicsItem item : manager.items) {
            if (item instanceof PhotoItem) {
                ((PhotoItem) item).setLocked(true);
            }
        }
        finish();
    }

    public void cancelTattoo() {
        ItemManager manager = ItemManager.getInstance();
        // Iterates over a copy because removeItem changes manager.items during the loop.
        for (GraphicsItem item : new ArrayList<>(manager.items)) {
            if (item instanceof PhotoItem && !((PhotoItem) item).isLocked()) {
                manager.removeItem(item);
            }
        }
        finish();
    }

    private void finish() {
        // Deselect and commit run even with no view attached, so the item state is settled before
        // any UI work or early return.
        ItemManager.getInstance().deselect();
        ItemManager.getInstance().commit();
        if (mView == null) {
            return;
        }
        mView.hideBackgroundMask();
        mView.setItemViewTouchable(true);
        if (mView instanceof Fragment && ((Fragment) mView).getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) ((Fragment) mView).getActivity();
            FragmentFactory.removeFragment(activity, ImageTattooFragment.class);
            FragmentFactory.removeFragment(activity, TattooFragment.class);
        }
    }
}
