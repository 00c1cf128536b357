/*
 * Reports a failed save. After logging, it passes the error message to onError, then calls onSaved
 * with the paths written before the failure. A SaveErrorException carries its own code, such as
 * the nonzero result MultiFitSaveEmitter got from ImageSaver; any other error reports 260. With a
 * null listener or error, nothing is reported.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.SaveErrorException;

final class ErrorConsumer implements Consumer<Throwable> {
    final BatchPhotosManager.SaveListener listener;
    final BatchPhotosManager manager;
    ErrorConsumer(BatchPhotosManager manager, BatchPhotosManager.SaveListener saveListener) {
        this.manager = manager;
        listener = saveListener;
    }

    @Override
    public final void accept(Throwable th) {
        if (listener != null && th != null) {
            Logger.debug("BatchPhotosManager", "save multi fit photos occur error:" + th);
            listener.onError(th.getMessage());
            if (th instanceof SaveErrorException) {
                listener.onSaved(((SaveErrorException) th).getErrCode(), manager.savedPaths);
                return;
            }
            listener.onSaved(260, manager.savedPaths);
        }
    }
}
