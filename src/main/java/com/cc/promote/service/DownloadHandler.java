/*
 * Turns DownloadTask's finish signal into a stop of the download service, done on the main thread.
 */
package com.cc.promote.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hears from DownloadTask when the self-ad images are fetched and stops the service.
 */
final class DownloadHandler extends Handler {
    static final int MSG_DONE = 1;

    /**
     * Held weakly so a pending message does not keep the service alive; once it is gone the
     * message is ignored.
     */
    private final WeakReference<DownloadService> serviceRef;

    DownloadHandler(DownloadService service) {
        // Bound to the main looper, so stopSelf runs on the main thread whatever thread sent the
        // message.
        super(Looper.getMainLooper());
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadService service = serviceRef.get();
        if (msg.what == MSG_DONE && service != null) {
            service.stopSelf();
        }
    }
}
