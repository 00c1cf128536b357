/*
 * Sticker model with type code 2 that looks up its URI from stickerId through
 * ScreenUtils.getStickerUri. resolveSource also stores that URI's string in source, or "" when
 * none is found. It adds no parcel fields.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.ScreenUtils;

public class EmojiStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<EmojiStickerModel> CREATOR =
      new EmojiStickerModelCreator();

  public EmojiStickerModel() {
    this.type = 2;
  }

  @Override
  public final int getType() {
    return StickerHandler.getStickerWidth(this.type);
  }

  @Override
  public final String resolveSource(Context mContext) {
    Uri uri = ScreenUtils.getStickerUri(mContext, this.stickerId);
    this.source = (uri != null ? uri.toString() : "");
    return this.source;
  }

  @Override
  public final Uri resolveUri(Context mContext) {
    return ScreenUtils.getStickerUri(mContext, this.stickerId);
  }
}
