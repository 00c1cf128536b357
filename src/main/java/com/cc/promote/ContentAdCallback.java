/*
 * Receives the image-load outcome for an Admob content ad. While stage is still 1, it posts a
 * success or failure task to the manager's handler, so binding or moving to the next source runs
 * on the handler's thread.
 */
package com.cc.promote;

import com.cc.promote.admob.AdmobNativeAd;

final class ContentAdCallback implements AdmobNativeAd.ImageLoadListener{
    final ContentAdListener listener;

    ContentAdCallback(ContentAdListener listener){
        this.listener = listener;
    }

    @Override
    public final void loadSuccess(AdmobNativeAd holder) {
        if (listener.manager.stage != 1)
            return;
        // Callbacks that arrive after the manager has left stage 1 post nothing.
        listener.manager.handler.post(new ContentAdSuccessTask(this));
    }

    @Override
    public final void loadFailed(AdmobNativeAd holder) {
        if (listener.manager.stage != 1)
            return;
        listener.manager.handler.post(new ContentAdFailTask(this));
    }
}
