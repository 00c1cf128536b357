/*
 * Rebuilds a StickerSeasonalModel from a Parcel and allocates arrays of that type for Parcelable
 * unpacking.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class SeasonalStickerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        StickerSeasonalModel seasonalModel = new StickerSeasonalModel();
        // Fields are read as int, int, string, float; whatever writes the parcel must use this
        // same order and types.
        seasonalModel.stickerId = parcel.readInt();
        seasonalModel.type = parcel.readInt();
        seasonalModel.setSource(parcel.readString());
        seasonalModel.setScale(parcel.readFloat());
        return seasonalModel;
    }

    @Override
    public final Object[] newArray(int i) {
        return new StickerSeasonalModel[i];
    }
}
