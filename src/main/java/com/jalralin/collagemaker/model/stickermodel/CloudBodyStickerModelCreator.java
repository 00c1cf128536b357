/*
 * Rebuilds a CloudBodyStickerModel from the four base fields in write order. columnCount and
 * enabled keep their constructor defaults of 4 and false.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudBodyStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    CloudBodyStickerModel model = new CloudBodyStickerModel();
    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new CloudBodyStickerModel[size];
  }
}
