/*
 * Wires GeneralStickerPanel's recycler view from a layout root through ButterKnife's Finder, then
 * releases it later.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;

/**
 * Binds mRecyclerView on construction. unbind() clears it and throws if called a second time.
 */
public final class GeneralStickerPanelUnbinder<T extends GeneralStickerPanel> implements Unbinder {
    protected T target;

    public GeneralStickerPanelUnbinder(T generalStickerPanel, Finder finder, Object obj) {
        target = generalStickerPanel;
        // findRequiredViewAsType fails with the given field description if the recycler_view id is
        // missing or of another type.
        generalStickerPanel.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        // Nulling target on the first call is what makes a second unbind throw.
        T t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRecyclerView = null;
        target = null;
    }
}
