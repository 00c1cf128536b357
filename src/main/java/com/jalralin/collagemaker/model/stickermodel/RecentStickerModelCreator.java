/*
 * Rebuilds a RecentStickerModel from stickerId, type, source and scale in write order. Its uri
 * field is left null, so resolveUri on the copy returns null.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    RecentStickerModel model = new RecentStickerModel();

    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new RecentStickerModel[size];
  }
}
