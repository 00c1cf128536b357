/*
 * Rebuilds a CloudIAPStickerModel from the four base fields in the order they were written.
 * columnCount stays at its default of 4.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudIAPStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    CloudIAPStickerModel model = new CloudIAPStickerModel();
    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new CloudIAPStickerModel[size];
  }
}
