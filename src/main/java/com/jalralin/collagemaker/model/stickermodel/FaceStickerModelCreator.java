/*
 * Rebuilds a FaceStickerModel from the base fields and then its chip list, matching the order of
 * FaceStickerModel.writeToParcel.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    FaceStickerModel model = new FaceStickerModel();

    model.stickerId = parcel.readInt();
    model.type = parcel.readInt();
    model.source = parcel.readString();
    model.setScale(parcel.readFloat());
    // Element classes of the list are resolved with the app's class loader.
    model.chips = parcel.readArrayList(FaceStickerModel.class.getClassLoader());
    return model;
  }

  @Override
  public final Object[] newArray(int size) {
    return new FaceStickerModel[size];
  }
}
