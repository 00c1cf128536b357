/*
 * Downloads the sticker in MainActivity's selectedSticker field; the field is read when run
 * executes, not when the runnable is created.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.store.CloudStickerManager;

final class StoreRefreshRunnable implements Runnable {
  final MainActivity activity;

  StoreRefreshRunnable(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    CloudStickerManager.getInstance().downloadSticker(activity.selectedSticker);
  }
}
