/*
 * Sticker model with type code 10 that resolves its image from stickerId and also carries an
 * offset point and a text string through parceling.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.ScreenUtils;

public class ChipStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<ChipStickerModel> CREATOR =
      new ChipStickerModelCreator();
  PointF offset = new PointF(0.0f, 0.0f);
  String text = "";

  public ChipStickerModel() {
    this.type = 10;
  }

  @Override
  public final int getType() {
    // Returns what StickerHandler.getStickerWidth gives for the type code, not the code itself.
    return StickerHandler.getStickerWidth(this.type);
  }

  @Override
  public final String resolveSource(Context mContext) {
    Uri uri = ScreenUtils.getStickerUri(mContext, this.stickerId);
    // Caches the resolved URI string in source, or "" when no URI is found.
    this.source = (uri != null ? uri.toString() : "");
    return this.source;
  }

  @Override
  public final Uri resolveUri(Context mContext) {
    return ScreenUtils.getStickerUri(mContext, this.stickerId);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Appended after the base fields, and ChipStickerModelCreator reads them in this same order.
    dest.writeFloat(this.offset.x);
    dest.writeFloat(this.offset.y);
    dest.writeString(this.text);
  }
}
