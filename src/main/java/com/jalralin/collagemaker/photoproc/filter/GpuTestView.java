package com.jalralin.collagemaker.photoproc.filter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;

/**
 * The first-run renderer probe: a 1x1 view that finds the model of the renderer the filters run
 * on and hands itself back to the screen as message 8. The filters run on the CPU here (no GL),
 * so the model names the CPU renderer and the device's hardware.
 */
public class GpuTestView extends View {
    public static final int MSG_GPU_TEST_DONE = 8;
    private String gpuModel = "";

    public GpuTestView(Context context) {
        super(context);
    }

    public String getGpuModel() {
        return gpuModel;
    }

    /** Runs the probe on the handler's thread and sends message 8 with this view as obj. */
    public void startTest(final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                gpuModel = "CPU renderer (" + Build.HARDWARE + ")";
                handler.obtainMessage(MSG_GPU_TEST_DONE, GpuTestView.this).sendToTarget();
            }
        });
    }
}
