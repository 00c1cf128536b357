/*
 * Rebuilds a TypoStickerModel from a Parcel, reading stickerId, type and source in that fixed
 * order, which must match the order the model was written in.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        TypoStickerModel model = new TypoStickerModel();
        model.stickerId = in.readInt();
        model.type = in.readInt();
        model.source = in.readString();
        return model;
    }

    @Override
    public final Object[] newArray(int size) {
        return new TypoStickerModel[size];
    }
}
