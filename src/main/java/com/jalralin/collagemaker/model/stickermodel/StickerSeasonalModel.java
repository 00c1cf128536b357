/*
 * Downloadable sticker model with type code 1 and scale 0.35 whose local path is its source
 * string. resolveUri picks a file by download state: state 5 uses source when that file exists,
 * and state 4 uses a file named after the last segment of fileUrl in the "seasonal" directory. Any
 * other case returns null.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.collagemaker.udpate.SeasonalDirUtils;
import com.jalralin.collagemaker.utils.FileUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.io.File;

public class StickerSeasonalModel extends CloudStickerModel {
  public static final Parcelable.Creator<StickerSeasonalModel> CREATOR = new SeasonalStickerCreator();

  public StickerSeasonalModel() {
    this.type = 1;
    this.setScale(0.35f);
  }

  @Override
  public final String getLocalPath(Context mContext) {
    return this.source;
  }

  @Override
  public final String resolveSource(Context mContext) {
    return this.source;
  }

  @Override
  public final Uri resolveUri(Context mContext) {
    Uri uri = null;
    if (this.downloadState == 5 && FileUtils.exists(this.source)) {
      uri = ScreenUtils.getUriFromPath(this.source);
    } else if (this.downloadState == 4) {
      // For fileUrl "packs/winter/star.png" this yields "star.png". With no "/", the index is -1 +
      // 1 = 0 and the whole URL is used.
      String fileName = this.fileUrl.substring(this.fileUrl.lastIndexOf("/") + 1);
      File localFileDir = new File(SeasonalDirUtils.getDirPath(mContext, "seasonal") + "/" + fileName);

      if (FileUtils.exists(localFileDir.getAbsolutePath())) {
        return ScreenUtils.getUriFromPath(localFileDir.getAbsolutePath());
      }
    }
    return uri;
  }

  @Override
  public final int getType() {
    return StickerHandler.getStickerWidth(this.type);
  }
}
