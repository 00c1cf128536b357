/*
 * Starts the Mobvista ad SDK and preloads ads on the worker thread that runs it, giving that
 * thread its own message loop.
 */
package com.jalralin.collagemaker.activity;

import android.os.Looper;

import cc.promote.mobvista.MobvistaHelper;

final class AdInitRunnable implements Runnable {
    final collageMakerApplication application;

    AdInitRunnable(collageMakerApplication collagemakerapplication) {
        this.application = collagemakerapplication;
    }

    @Override
    public final void run() {
        Looper.prepare();
        MobvistaHelper.init(collageMakerApplication.getContext(), new AdInitConfig(this));
        MobvistaHelper.preload();
        // loop() blocks until the Looper quits, so this thread stays alive after preload.
        Looper.loop();
    }
}
