package com.jalralin.collagemaker.advertisement.present;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the animation ad screen: message 1 is the time-out that closes the ad
 * (onDraw), message 2 starts the particles (onReset). Nothing is delivered once the listener is
 * detached.
 */
public final class DrawHandler extends Handler {
    public static final int MSG_TIMEOUT = 1;
    public static final int MSG_START_EFFECT = 2;

    public interface DrawListener {
        void onDraw();

        void onReset();
    }

    private DrawListener listener;

    public DrawHandler(DrawListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void detachListener() {
        listener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        DrawListener current = listener;
        if (current == null) {
            return;
        }
        if (msg.what == MSG_TIMEOUT) {
            current.onDraw();
        } else if (msg.what == MSG_START_EFFECT) {
            current.onReset();
        }
    }
}
