/*
 * Drives one native ad request through the com.mobi.sdk ADNatived API. loadAd checks the context,
 * records the listener and the cover flag, and registers an AdLoadCallback, which starts
 * IconLoadTask; that task may chain a CoverLoadTask. The tasks report back through notifyUpdate or
 * notifyFailed, which share the notified flag, so the listener hears at most one of update or
 * loadFailed per loader. SDK setup through initSdk is a separate static step, and release frees a
 * result's ad object and bitmaps once the caller is done with it.
 */
package com.cc.promote.altamob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobi.sdk.ADNatived;
import com.mobi.sdk.ADSDK;

/**
 * 原生广告类
 *
 */
public final class NativeAdLoader {

    /**
     * Process-wide flag; it stays false if init throws, so a later initSdk call tries again.
     */
    private static boolean initialized = false;

    /**
     * 初始化SDK
     *
     */
    public static void initSdk(final Context context) {
        if (initialized) {
            return;
        }

        try {
            ADSDK.getInstance(context).init();
            initialized = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否已经初始化SDK
     *
     */
    public static boolean isSdkInitialized() {
        return initialized;
    }

    NativeAdListener listener;
    boolean loadCover;
    /**
     * Set by the first notify call and never reset, so a second loadAd call on the same loader
     * produces no further update or loadFailed callbacks.
     */
    boolean notified = false;

    /**
     * 请求广告
     *
     * @param context
     *            Activity，非Activity上下文会直接回调加载失败
     * @param placementId
     *            投放的广告位id
     *
     * @param listener
     *            广告加载监听器
     * @param loadCover
     *            如果为true，就加载原生广告的CoverBitmap。否则不加载。
     */
    public final void loadAd(final Context context, final String placementId, NativeAdListener listener, final boolean loadCover) {
        this.listener = listener;
        // A null or non-Activity context fails the request at once, on the caller's thread.
        if (context == null || !(context instanceof Activity)) {
            Log.e("Ads", "Altamob的context类型必须为Activity类型," +
                    "sdk某种请求下点击广告时会显示loading的dialog，传递其他context类型会引起crash");
            notifyFailed();
            return;
        }

        this.loadCover = loadCover;
        final ADNatived nativeAd = new ADNatived(context, placementId, 1);
        final long startTime = System.currentTimeMillis();
        nativeAd.loadAd(new AdLoadCallback(this, startTime, nativeAd, context, listener));
    }

    /* package */
    final synchronized void loadIconAsync(final Context context, final NativeAdResult result) {
        new Thread(new IconLoadTask(this, result, context)).start();
    }

    /* package */
    final void notifyUpdate(NativeAdResult result) {
        if (listener != null && !notified) {
            notified = true;
            listener.update(result);
        }
    }

    /* package */
    final void notifyFailed() {
        if (listener != null && !notified) {
            notified = true;
            listener.loadFailed();
        }
    }

    /**
     * Destroys the SDK ad object and recycles both bitmaps, after which they must not be drawn; a
     * null result is ignored.
     */
    public static void release(NativeAdResult nativeAd) {
        if (nativeAd != null) {
            if (nativeAd.nativeAd != null) {
                nativeAd.nativeAd.destroy();
                nativeAd.nativeAd = null;
            }
            if (nativeAd.ad != null) {
                nativeAd.ad = null;
            }
            if (nativeAd.iconBitmap != null && !nativeAd.iconBitmap.isRecycled()) {
                nativeAd.iconBitmap.recycle();
                nativeAd.iconBitmap = null;
            }
            if (nativeAd.coverBitmap != null && !nativeAd.coverBitmap.isRecycled()) {
                nativeAd.coverBitmap.recycle();
                nativeAd.coverBitmap = null;
            }
        }
    }

    public interface NativeAdListener {
        /**
         * 广告加载成功，返回广告数据和icon位图数据
         */
        void update(final NativeAdResult result);

        /**
         * 广告加载失败
         */
        void loadFailed();

        void onClicked();

        void onShowed();
    }
}
