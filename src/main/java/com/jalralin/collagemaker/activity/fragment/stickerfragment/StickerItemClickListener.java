/*
 * Adds the tattoo image at the tapped row of GeneralStickerPanel's list, using the items and
 * enabled flag set by TattooConfigCallback.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalralin.baseutils.log.RecyclerItemClickListener;

final class StickerItemClickListener extends RecyclerItemClickListener {
    final GeneralStickerPanel panel;

    StickerItemClickListener(GeneralStickerPanel generalStickerPanel, RecyclerView recyclerView) {
        super(recyclerView);
        panel = generalStickerPanel;
    }

    @Override
    public final void onItemClick(int position) {
        // Clicks before the config has loaded, or after it loaded as null, are ignored.
        if (panel.adapter != null && panel.items != null) {
            String data = panel.items.get(position);
            // Empty entries are skipped; each other entry is parsed as a Uri string and added with
            // the config's enabled flag.
            if (!TextUtils.isEmpty(data)) {
                panel.addImage(Uri.parse(data), panel.isEnabled);
            }
        }
    }
}
