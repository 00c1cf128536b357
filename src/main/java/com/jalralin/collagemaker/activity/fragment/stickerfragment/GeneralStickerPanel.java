package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.TattooAdapter;
import com.jalralin.collagemaker.store.TattooConfigManager;

import java.util.List;

/**
 * The built-in general body-sticker page: its stickers come from the config in the app's assets,
 * and a tapped one is put on the photo.
 */
public class GeneralStickerPanel extends BaseStickerFragment {
    RecyclerView mRecyclerView;
    boolean isEnabled;
    List<String> items;
    TattooAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_sticker_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StickerItemClickListener(this, mRecyclerView);
        TattooConfigManager.load(context, createConfigListener());
    }

    TattooConfigManager.ConfigListener createConfigListener() {
        return new TattooConfigCallback(this);
    }

    final void addImage(Uri uri, boolean multiply) {
        addBodySticker(uri, multiply);
    }
}
