/*
 * Retry tap on MainActivity's store banner: it updates the sticker status, replaces the reload
 * view with the loading view and asks the cloud sticker manager to refresh again.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.utils.ViewUtils;

final class StoreOpenClickListener implements View.OnClickListener {
  final MainActivity.StoreAdapter storeAdapter;
  final MainActivity.BannerViewHolder holder;

  StoreOpenClickListener(final MainActivity.StoreAdapter adapter,
                         final MainActivity.BannerViewHolder bannerViewHolder) {
    this.storeAdapter = adapter;
    this.holder = bannerViewHolder;
  }

  @Override
  public final void onClick(final View view) {
    storeAdapter.mainActivity.updateStickerStatus();
    // The loading state is set before refresh is called, so the banner already shows the new
    // request when the refresh starts.
    ViewUtils.setVisible(holder.loadingView, true);
    ViewUtils.setVisible(holder.reloadView, false);
    CloudStickerManager.getInstance().refresh();
  }
}
