/*
 * Fills fourteen view fields of an ImageFreeActivity from its layout and later clears them. The
 * constructor does every lookup at once, so the activity's layout must already be set when binding
 * runs. Unbind sets each field back to null and drops the target, so it can run only once per
 * binding. No click listeners are attached here.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;

/**
 * Assigns the free editor's views. The activity wires the clicks itself.
 */
public final class ImageFreeActivityUnbinder<T extends ImageFreeActivity> implements Unbinder {
    /**
     * The activity whose fields get filled; it is null after unbind, which is how a second unbind
     * is detected.
     */
    protected T target;

    /**
     * Each lookup fails with an error naming the quoted field if the id is absent from the layout,
     * and the typed variant also checks the view's class. A layout change that drops or retypes
     * one of these views therefore breaks binding at once.
     */
    public ImageFreeActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mEditText = finder.findRequiredViewAsType(source, R.id.edit_sticker, "field 'mEditText'", EditText.class);
        target.mBottomMenu = finder.findRequiredViewAsType(source, R.id.free_bottom, "field 'mBottomMenu'", FreeBottomMenu.class);
        target.mBtnAd = finder.findRequiredViewAsType(source, R.id.free_ad, "field 'mBtnAd'", ImageView.class);
        target.mBtnBack = finder.findRequiredViewAsType(source, R.id.free_back, "field 'mBtnBack'", ImageView.class);
        target.mBtnSave = finder.findRequiredViewAsType(source, R.id.free_save, "field 'mBtnSave'", TextView.class);
        target.mBtnShadow = finder.findRequiredViewAsType(source, R.id.free_shadow, "field 'mBtnShadow'", ImageView.class);
        target.mFreeMenuLayout = finder.findRequiredViewAsType(source, R.id.free_menu_layout, "field 'mFreeMenuLayout'", ViewGroup.class);
        target.mFreeMenu = finder.findRequiredViewAsType(source, R.id.free_menu, "field 'mFreeMenu'", ViewGroup.class);
        // These four ids are read as plain View, so their fields accept any view type.
        target.mMenuMask = finder.findRequiredView(source, R.id.free_menu_mask, "field 'mMenuMask'");
        target.mCropLayout = finder.findRequiredView(source, R.id.fl_ware_crop, "field 'mCropLayout'");
        target.mIvBorder = finder.findRequiredViewAsType(source, R.id.fl_ware_iv_border, "field 'mIvBorder'", AppCompatImageView.class);
        target.mFilterLayout = finder.findRequiredView(source, R.id.fl_ware_filter, "field 'mFilterLayout'");
        target.mFlipHLayout = finder.findRequiredView(source, R.id.fl_ware_flip_h, "field 'mFlipHLayout'");
        target.mFlipVLayout = finder.findRequiredView(source, R.id.fl_ware_flip_v, "field 'mFlipVLayout'");
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mEditText = null;
        t.mBottomMenu = null;
        t.mBtnAd = null;
        t.mBtnBack = null;
        t.mBtnSave = null;
        t.mBtnShadow = null;
        t.mFreeMenuLayout = null;
        t.mFreeMenu = null;
        t.mMenuMask = null;
        t.mCropLayout = null;
        t.mIvBorder = null;
        t.mFilterLayout = null;
        t.mFlipHLayout = null;
        t.mFlipVLayout = null;
        this.target = null;
    }
}
