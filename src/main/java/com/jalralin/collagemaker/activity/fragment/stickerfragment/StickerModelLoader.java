/*
 * Builds CloudStickerFragment's sticker models on the io thread. It first restores the store item
 * from saved state if the fragment has none. If the pack is downloaded, the list is empty and the
 * unlocked flag is false, it reads the models from disk. Then it records whether the list is empty
 * and emits the list once. An empty list also registers the fragment for download callbacks, so
 * the preview can follow progress.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.List;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerModelLoader implements ObservableOnSubscribe<List<BaseStickerModel>> {
    final CloudStickerFragment panel;
    final Bundle bundle;

    StickerModelLoader(CloudStickerFragment fragment, Bundle bundle) {
        panel = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<BaseStickerModel>> emitter) {
        Logger.d("CloudStickerPanel", "initCloudStickerModel start...");
        // Restore the store item from the saved state when the fragment was recreated.
        try {
            // Restores only when the fragment has no item, so an item set through setStoreSticker
            // wins over saved state.
            if (bundle != null && panel.storeSticker == null) {
                String json = bundle.getString("storeStickerBean");
                if (!TextUtils.isEmpty(json)) {
                    Logger.d("CloudStickerPanel", "restore storeStickerBean from bundle");
                    panel.storeSticker =
                            StoreItem.parse(new JSONObject(json));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d("CloudStickerPanel", "restore storeStickerBean occur exception");
        }
        if (panel.storeSticker != null) {
            panel.isAvailable = CloudStickerManager.isStickerDownloaded(panel.storeSticker.name);
            // Reads the disk only when no models exist yet, so a reload after the models are
            // loaded keeps the same list.
            if (panel.stickerModels.isEmpty() && !AppPreferences.isStickerUnlocked(collageMakerApplication.getContext(), panel.storeSticker.name) && panel.isAvailable) {
                panel.stickerModels = CloudStickerFragment.loadStickerModels(panel.storeSticker);
            }
            // Stays unchanged when storeSticker is null, so LoadSuccessConsumer then sees the
            // field's previous value.
            panel.isListEmpty = panel.stickerModels.isEmpty();
            if (panel.isListEmpty) {
                // Only the preview state needs progress callbacks; CloudStickerFragment removes
                // the listener in onDestroyView.
                CloudStickerManager.getInstance().addDownloadListener(panel);
            }
        }

        // Exactly one emission and then completion, which LoadSuccessConsumer and
        // LoadCompleteAction expect.
        emitter.onNext(panel.stickerModels);
        emitter.onComplete();
    }
}
