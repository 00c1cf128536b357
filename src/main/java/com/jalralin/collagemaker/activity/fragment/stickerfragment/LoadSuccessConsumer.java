/*
 * Applies a finished sticker load to CloudStickerFragment on the main thread. It ignores the
 * emitted list and reads the fields StickerModelLoader set. If isListEmpty is set it builds the
 * preview, sizes it to the screen and loads the image with Glide; otherwise it fills the grid with
 * the loaded models. It also shows the unlock layout and registers the preference listener that
 * starts a later reload.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.image.ImageSize;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.ImageLoadTarget;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

final class LoadSuccessConsumer implements io.reactivex.functions.Consumer<Object> {
    final CloudStickerFragment panel;

    LoadSuccessConsumer(CloudStickerFragment fragment) {
        panel = fragment;
    }

    @Override
    public final void accept(Object result) {
        boolean showRemoveAds;
        // The remove-ads button and its spacer appear only for unlockType 1 packs when remove-ads
        // has not been bought.
        if (panel.storeSticker != null && panel.storeSticker.unlockType == 1 && !AppPreferences.isRemoveAdsPurchased(panel.context)) {
            showRemoveAds = true;
        } else {
            showRemoveAds = false;
        }

        ViewUtils.setVisible(panel.removeAdsButton, showRemoveAds);
        ViewUtils.setVisible(panel.spaceView, showRemoveAds);
        if (panel.isListEmpty) {
            // Nothing downloaded yet: show the pack preview with download / unlock controls.
            if (panel.isAdded() && panel.activity != null && panel.storeSticker != null && !ViewUtils.isVisible(panel.previewLayout)) {
                panel.previewImage.setOnClickListener(panel);
                panel.downloadButton.setOnClickListener(panel);
                ViewUtils.setVisible(panel.previewLayout, true);
                ViewUtils.setVisible(panel.downloadButton, true);
                // Uses only the first preview image, so the preview list must hold at least one
                // entry.
                String previewUrl = panel.storeSticker.preview.imageList.get(0).first;
                ImageSize previewSize = panel.storeSticker.preview.imageList.get(0).second;
                // Keeps the image's aspect ratio at full screen width: a 600x400 preview on a
                // 1080-pixel screen gets 1080 * 400 / 600 = 720 pixels; multiplying first avoids
                // losing precision in integer division.
                panel.previewImage.getLayoutParams().height = ScreenUtils.getScreenWidth(panel.context) * previewSize.getHeight() / previewSize.getWidth();
                // ImageLoadTarget receives the loading and reload views, so it can switch between
                // them while the image loads.
                Glide.with(panel).load(previewUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(new ColorDrawable(-7630952)).dontAnimate().into(new ImageLoadTarget(panel.previewImage, panel.loadingView, panel.reloadView, previewUrl));
                // When the pack is on disk or has unlockType 1, the small download button is
                // swapped for the unlock layout, and its store button is set up by
                // refreshStoreButton.
                if (panel.isAvailable || panel.storeSticker.unlockType == 1) {
                    ViewUtils.setVisible(panel.downloadButton, false);
                    ViewUtils.setVisible(panel.unlockLayout, true);
                    panel.storeDownloadButton.setOnClickListener(panel);
                    panel.removeAdsButton.setOnClickListener(panel);
                    panel.refreshStoreButton();
                    // Lets CloudStickerFragment reload when the preference keyed by the pack name
                    // changes; it is unregistered in onDestroyView.
                    AppPreferences.getPreferences(panel.getContext()).registerOnSharedPreferenceChangeListener(panel);
                }
            }
        } else {
            // The column count comes from the store item, so each pack sets its own grid width.
            panel.gridView.setNumColumns(panel.storeSticker.columnCount);
            StickerAdapter adapter = new StickerAdapter(collageMakerApplication.getContext(), panel.stickerModels);
            panel.gridView.setAdapter(adapter);
            panel.gridView.setOnItemClickListener(panel);
        }

        Logger.d("CloudStickerPanel", "initCloudStickerModel finished...");
    }
}
