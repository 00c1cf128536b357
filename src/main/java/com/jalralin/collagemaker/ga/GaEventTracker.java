/*
 * Logs one click line for each multi-fit editor button through the logger. Each public method
 * passes its fixed label to one private formatter.
 */
package com.jalralin.collagemaker.ga;

import com.jalralin.baseutils.log.Logger;

/**
 * Multi-fit editor button analytics, recorded through the app's logger.
 */
public final class GaEventTracker {
    private GaEventTracker() {
    }

    /**
     * Every button shares this prefix, so trackBlurClick logs "MultiFit | Click | Blur" under the
     * Analytics tag.
     */
    private static void track(String what) {
        Logger.info("Analytics", "MultiFit | Click | " + what);
    }

    public static void trackA1Click() {
        track("A1");
    }

    public static void trackB1Click() {
        track("B1");
    }

    public static void trackBlurClick() {
        track("Blur");
    }

    public static void trackC1Click() {
        track("C1");
    }

    public static void trackColorClick() {
        track("Color");
    }

    public static void trackE1Click() {
        track("E1");
    }

    public static void trackF1Click() {
        track("F1");
    }

    public static void trackFilterClick() {
        track("Filter");
    }

    public static void trackGradientClick() {
        track("Gradient");
    }

    public static void trackH1Click() {
        track("H1");
    }

    public static void trackWhiteClick() {
        track("White");
    }

    public static void trackScaleAdjust() {
        track("Scale");
    }
}
