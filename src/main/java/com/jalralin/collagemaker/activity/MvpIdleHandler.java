/*
 * Deferred start-up work for BaseMvpActivity: when the message queue goes idle it refreshes the
 * cloud sticker list and loads the promote ad. Returning false removes the handler after one run.
 */
package com.jalralin.collagemaker.activity;

import android.os.MessageQueue;

import com.jalralin.collagemaker.store.CloudStickerManager;

final class MvpIdleHandler implements MessageQueue.IdleHandler {
  final BaseMvpActivity activity;

  MvpIdleHandler(final BaseMvpActivity baseMvpActivity) {
    this.activity = baseMvpActivity;
  }

  @Override
  public final boolean queueIdle() {
    CloudStickerManager.getInstance().refresh();
    activity.loadPromoteAd();
    return false;
  }
}
