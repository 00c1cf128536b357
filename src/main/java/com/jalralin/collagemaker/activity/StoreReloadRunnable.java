/*
 * Same body as StoreRefreshRunnable: starts a download of MainActivity's selectedSticker, whatever
 * it holds when run executes.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.store.CloudStickerManager;

final class StoreReloadRunnable implements Runnable {
  final MainActivity activity;

  StoreReloadRunnable(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    CloudStickerManager.getInstance().downloadSticker(activity.selectedSticker);
  }
}
