/*
 * Creates sticker models with one field set: emoji models carry a drawable resource id as
 * stickerId, and recent models carry their Uri.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.net.Uri;

public final class StickerModelFactory {

    public static EmojiStickerModel createEmojiSticker(final int source) {
        final EmojiStickerModel emojiStickers = new EmojiStickerModel();
        emojiStickers.stickerId = source;
        return emojiStickers;
    }

    public static RecentStickerModel createRecentSticker(Uri uri) {
        final RecentStickerModel model = new RecentStickerModel();
        model.uri = uri;
        return model;
    }
}
