/*
 * Receives the FAN native loader's result for CardAdManager while stage 3 is active. Both outcomes
 * are posted to the manager's handler: a success binds the ad, and a failure moves to the next
 * source.
 */
package com.cc.promote;

import android.content.Context;

import com.cc.promote.nativead.AdResult;
import com.cc.promote.nativead.NativeAdLoader;

final class FanAdListener implements NativeAdLoader.LoadCallback {
    final CardAdManager manager;
    final Context context;

    FanAdListener(CardAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void update(AdResult result) {
        if (manager.stage != 3 || result == null)
            return;
        // The result is stored on the manager before posting, because FanUpdateTask and bindFanAd
        // read it from there.
        manager.fanAd = result;
        manager.handler.post(new FanUpdateTask(this));
    }

    @Override
    public final void loadFailed() {
        if (manager.stage != 3 || context == null)
            return;
        manager.handler.post(new FanFailTask(this));
    }
}
