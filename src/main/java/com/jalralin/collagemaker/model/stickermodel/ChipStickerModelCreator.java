/*
 * Rebuilds a ChipStickerModel from a parcel, reading the base fields and then offset and text in
 * the order ChipStickerModel.writeToParcel wrote them.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    ChipStickerModel model = new ChipStickerModel();

    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    // The constructor has already created offset, so its coordinates are set in place.
    model.offset.x = parcel.readFloat();
    model.offset.y = parcel.readFloat();
    model.text = parcel.readString();
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new ChipStickerModel[size];
  }
}
