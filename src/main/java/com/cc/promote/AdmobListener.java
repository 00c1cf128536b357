/*
 * Handles Google Mobile Ads load events for CardAdManager's native stage. A load failure is logged
 * and the manager moves to the next ad source, but only while stage 1 is still active.
 */
package com.cc.promote;

import android.content.Context;

import com.cc.promote.utils.AdLog;
import com.google.android.gms.ads.AdListener;

final class AdmobListener extends AdListener{
    final CardAdManager manager;
    final Context context;

    AdmobListener(CardAdManager manager,Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdLeftApplication() {
        // Events from a request the manager has already moved past are dropped, so a late callback
        // cannot disturb a newer source.
        if (manager.stage == 1) {
            super.onAdLeftApplication();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (manager.stage == 1) {
            super.onAdFailedToLoad(errorCode);
            AdLog.getInstance();
            AdLog.logFailed(context, "Admob Advanced Native", "Error Code:" + errorCode);
            manager.showNext(context);
        }
    }
}
