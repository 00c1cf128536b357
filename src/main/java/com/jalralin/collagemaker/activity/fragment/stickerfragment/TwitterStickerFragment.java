/*
 * A sticker page that shows a StickerPanelAdapter in a vertical RecyclerView and turns each picked
 * item into a sticker added through the base class. The adapter is created with the view and
 * reports picks back through onStickerSelected; onDestroyView releases it and drops the reference.
 * getStickerModel reads StickerHandler's default stickers, returning null for out-of-range
 * positions.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.StickerPanelActions;
import com.jalralin.collagemaker.activity.adapter.StickerPanelAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.List;

public final class TwitterStickerFragment extends BaseStickerFragment implements StickerPanelActions.StickerSelectListener {
    private RecyclerView emojiRecyclerView;
    private StickerPanelAdapter stickerAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_twitter_sticker_layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes emoji_list_view is a RecyclerView in this layout.
        this.emojiRecyclerView = (RecyclerView) view.findViewById(R.id.emoji_list_view);
        // LinearLayoutManager defaults to vertical orientation, giving a single scrolling column.
        this.emojiRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.stickerAdapter = new StickerPanelAdapter(this.mContext);
        this.stickerAdapter.setStickerSelectListener(this);
        this.emojiRecyclerView.setAdapter(this.stickerAdapter);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null check makes a repeat call, or one where onViewCreated never ran, do nothing.
        if (this.stickerAdapter != null) {
            this.stickerAdapter.release();
            this.stickerAdapter = null;
        }
    }

    @Override
    protected final String getStickerName(int index) {
        return "";
    }

    @Override
    protected final BaseStickerModel getStickerModel(int index) {
        List<BaseStickerModel> baseStickerModels = StickerHandler.getDefaultStickers();
        // Example: with 10 default stickers, index 10 or -1 returns null rather than throwing
        // IndexOutOfBoundsException.
        if (index < 0 || index >= baseStickerModels.size()) {
            return null;
        }
        return baseStickerModels.get(index);
    }

    @Override
    protected final String getLogTag() {
        return "TwitterStickerPanel";
    }

    @Override
    public final void onStickerSelected(String identifier, String flag) {
        // Tracking runs first, so a selection is recorded even when the resource lookup below
        // finds nothing.
        trackSelection(identifier, flag);
        // resolve the sticker's resource by name; unknown names add the item without an image
        int stickerId = ScreenUtils.getResId(this.mContext, flag);
        Uri uri = null;
        // Only a positive id is turned into a URI; otherwise uri stays null.
        if (stickerId > 0) {
            uri = ScreenUtils.getResUri(this.mContext, stickerId);
        }
        addSticker(identifier, uri, 0.0f);
    }
}
