/*
 * Sets up GeneralStickerPanel's tattoo grid once TattooConfigManager has loaded the general tattoo
 * config. It sets the enabled flag, the column count, the item list and the adapter that
 * StickerItemClickListener later reads.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.GridLayoutManager;

import com.jalralin.collagemaker.activity.adapter.TattooAdapter;
import com.jalralin.collagemaker.store.TattooConfigManager;
import com.jalralin.collagemaker.store.bean.TattooConfig;

final class TattooConfigCallback implements TattooConfigManager.ConfigListener {
    final GeneralStickerPanel panel;

    TattooConfigCallback(GeneralStickerPanel generalStickerPanel) {
        panel = generalStickerPanel;
    }

    @Override
    public final String getConfigPath() {
        // Path of the config file for the general tattoo set, as handed to TattooConfigManager.
        return "tattoo_sticker/tattoo_for_general/config.json";
    }

    @Override
    public final void onConfigLoaded(TattooConfig config) {
        int column;
        // A null config turns the flag off, and added images then use false.
        panel.isEnabled = config != null && config.enabled;
        GeneralStickerPanel generalStickerPanel = panel;
        if (config != null) {
            column = config.columnCount;
        } else {
            // Without a config the grid falls back to 3 columns with a null item list, so clicks
            // are ignored.
            column = 3;
        }
        generalStickerPanel.mRecyclerView.setLayoutManager(new GridLayoutManager(panel.context, column));
        panel.items = config != null ? config.items : null;
        // The same column count goes to both the layout manager and the adapter so the cells match
        // the grid.
        panel.adapter = new TattooAdapter(panel.context, panel.items, column);
        panel.mRecyclerView.setAdapter(panel.adapter);
    }
}
