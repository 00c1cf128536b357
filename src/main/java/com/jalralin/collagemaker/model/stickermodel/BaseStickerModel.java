/*
 * Abstract Parcelable base for sticker models. Each subclass sets a type code and supplies how its
 * source string and URI are resolved, while this class holds the shared fields, lazily caches a
 * local path, and parcels the id, type, source and scale. Equality and hashing use stickerId
 * alone.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalralin.collagemaker.utils.ScreenUtils;

public abstract class BaseStickerModel implements Parcelable {
  protected int stickerId;
  protected int type = 9;
  protected String source;
  protected Uri uri;
  protected String localPath = "";
  protected float scale = 0.13f;

  public BaseStickerModel() {
    source = "";
  }

  public abstract String resolveSource(Context context);

  public abstract Uri resolveUri(Context context);

  public abstract int getType();

  /**
   * Computes the path from stickerId only while localPath is empty, then returns the cached value
   * on later calls.
   */
  public String getLocalPath(Context mContext) {
    if (TextUtils.isEmpty(localPath)) {
      localPath = ScreenUtils.getStickerPath(mContext, stickerId);
    }
    return localPath;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public final void setScale(float scale) {
    this.scale = scale;
  }

  public final float getScale() {
    return this.scale;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The creators read these four values back in exactly this order, before any subclass extras.
    dest.writeInt(this.stickerId);
    dest.writeInt(this.type);
    dest.writeString(this.source);
    dest.writeFloat(this.scale);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BaseStickerModel && this.stickerId == ((BaseStickerModel) obj).stickerId;
  }

  @Override
  public int hashCode() {
    return stickerId;
  }
}
