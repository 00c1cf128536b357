/*
 * Sticker model with type code 9 that resolves its image from stickerId and holds a list of
 * ChipStickerModel entries, which are parceled after the base fields. resolveSource caches the URI
 * string in source, or "" when there is none.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();
  List<ChipStickerModel> chips = new ArrayList<>();

  public FaceStickerModel() {
    this.type = 9;
  }

  @Override
  public final int getType() {
    return StickerHandler.getStickerWidth(this.type);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Each chip is written with its own parcel data, so FaceStickerModelCreator must read the list
    // last.
    dest.writeList(this.chips);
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
