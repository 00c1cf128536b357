package com.jalralin.collagemaker.activity.adapter;

/** What the emoji list reports. */
public final class StickerPanelActions {
    private StickerPanelActions() {
    }

    public interface StickerSelectListener {
        /** identifier names the sticker for the log; resName is its drawable's resource name. */
        void onStickerSelected(String identifier, String resName);
    }
}
