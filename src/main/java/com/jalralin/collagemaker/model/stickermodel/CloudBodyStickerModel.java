/*
 * Sticker model with type code 12 that keeps its source string as given and turns it into a URI
 * through ScreenUtils.getUriFromPath. Its getType returns a pixel size computed from the screen
 * and a column count. Neither columnCount nor the enabled flag is parceled; only the base fields
 * are written.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.utils.ScreenUtils;

public class CloudBodyStickerModel extends BaseStickerModel {
  public static final Parcelable.Creator<CloudBodyStickerModel> CREATOR =
      new CloudBodyStickerModelCreator();
  private int columnCount = 4;

  private boolean enabled;

  public CloudBodyStickerModel() {
    type = 12;
  }

  public final boolean getEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  // Shorter screen side divided by the column count.
  @Override
  public final int getType() {
    int count = columnCount;
    DisplayMetrics metrics = collageMakerApplication.getContext().getResources().getDisplayMetrics();
    // For a 1080 by 1920 display and the default count of 4, this gives 1080 / 4 = 270. A count of
    // 0 divides to infinity, which Math.round turns into Integer.MAX_VALUE.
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
