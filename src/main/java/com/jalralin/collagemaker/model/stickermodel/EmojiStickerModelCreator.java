/*
 * Rebuilds an EmojiStickerModel by reading stickerId, type, source and scale in the order
 * BaseStickerModel.writeToParcel wrote them.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    EmojiStickerModel model = new EmojiStickerModel();
    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new EmojiStickerModel[size];
  }
}
