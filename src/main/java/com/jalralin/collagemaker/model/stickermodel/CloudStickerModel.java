/*
 * Abstract base for downloadable stickers that adds a file URL and a download state code, which
 * setSource keeps in step with the source value.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.text.TextUtils;

import com.jalralin.collagemaker.utils.CloudStickerUtils;

public abstract class CloudStickerModel extends BaseStickerModel {
  protected String fileUrl;
  protected int downloadState;

  public CloudStickerModel() {
    downloadState = 7;
    fileUrl = "";
  }

  public final int getDownloadState() {
    return this.downloadState;
  }

  public final void setDownloadState(int downloadState) {
    this.downloadState = downloadState;
  }

  public final void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  @Override
  public final void setSource(String source) {
    this.source = source;
    // A non-empty source that CloudStickerUtils.isUrl rejects gives state 5. An empty source, or
    // one that is a URL, gives 7, the constructor's default.
    if (!TextUtils.isEmpty(this.source) && !CloudStickerUtils.isUrl(this.source)) {
      downloadState = 5;
    } else {
      downloadState = 7;
    }
  }
}
