/*
 * Sticker model with type code 8 that resolves from its uri field instead of stickerId. resolveUri
 * returns that field as is, and resolveSource gives its string, or "" when it is null. The uri
 * field is not parceled.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

public class RecentStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<RecentStickerModel> CREATOR =
      new RecentStickerModelCreator();

  public RecentStickerModel() {
    this.type = 8;
  }

  @Override
  public final int getType() {
    return StickerHandler.getStickerWidth(this.type);
  }

  @Override
  public final String resolveSource(Context mContext) {
    return this.uri != null ? this.uri.toString() : "";
  }

  @Override
  public final Uri resolveUri(Context context) {
    return this.uri;
  }
}
