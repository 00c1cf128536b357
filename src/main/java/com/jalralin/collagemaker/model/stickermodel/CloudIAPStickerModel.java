/*
 * Sticker model with type code 12 that keeps its source string as given and converts it to a URI
 * through ScreenUtils.getUriFromPath. Its getType reports a pixel size based on the screen and a
 * column count. Only the base fields are parceled, so columnCount is not carried over.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.utils.ScreenUtils;

public class CloudIAPStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<CloudIAPStickerModel> CREATOR =
      new CloudIAPStickerModelCreator();
  private int columnCount = 4;

  public CloudIAPStickerModel() {
    type = 12;
  }

  public final void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  // Shorter screen side divided by the column count.
  @Override
  public final int getType() {
    int count = columnCount;
    DisplayMetrics metrics = collageMakerApplication.getContext().getResources().getDisplayMetrics();
    // With a 720 by 1280 display and columnCount 3, this gives 720 / 3 = 240 after rounding.
    return Math.round((float) Math.min(metrics.widthPixels, metrics.heightPixels) / count);
  }

  @Override
  public final String resolveSource(Context mContext) {
    return this.source;
  }

  @Override
  public final Uri resolveUri(Context mContext) {
    return ScreenUtils.getUriFromPath(this.source);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}
