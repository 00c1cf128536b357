/*
 * Writes every item to a new file, one after another, on the io thread the save chain subscribes
 * it on. For each index it creates a save path and has ImageSaver write the item there. It then
 * emits the index, records the path in the manager's savedPaths and has the media scanner index
 * the file; onComplete follows the last item.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.app.Activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.MediaScanner;
import com.jalralin.collagemaker.activity.SaveErrorException;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.ImageSizeUtils;

final class MultiFitSaveEmitter implements ObservableOnSubscribe<Integer> {
    final android.app.Activity activity;
    final BatchPhotosManager manager;
    final ImageSaver saver;
    MultiFitSaveEmitter(BatchPhotosManager manager, Activity activity, ImageSaver imageSaver) {
        this.manager = manager;
        this.activity = activity;
        this.saver = imageSaver;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws SaveErrorException {
        for (int i = 0; i < GlItemManager.getItemCount(); i++) {
            // A cancel ends the loop with neither onComplete nor an error, so the listener gets no
            // onSaved call.
            if (AppState.isSaveCancelled()) {
                return;
            }
            String path = ImageSizeUtils.createSavePath(this.activity);
            int result = ImageSaver.saveImage(this.manager.context, i, path);
            Logger.debug("BatchPhotosManager", "save " + i + " ImageItem, result " + result);
            if (result != 0) {
                AnalyticsUtils2.trackEvent(this.manager.context, "MultiFit", "Save", "Result/Failed");
                // Observable.create delivers this exception to ErrorConsumer, and paths saved
                // earlier stay in savedPaths. Example: three items failing at index 1 report the
                // error code with one path.
                throw new SaveErrorException(result, "MultiFit save failed:");
            }
            AnalyticsUtils2.trackEvent(this.manager.context, "MultiFit", "Save", "Result/Success");
            emitter.onNext(Integer.valueOf(i));
            this.manager.savedPaths.add(path);
            MediaScanner.scanFile(this.manager.context, path);
        }
        emitter.onComplete();
    }
}
