/*
 * Downloads the icon image of the loaded native ad on a background thread and stores it on the
 * shared NativeAdData. If the manager was asked for a cover, it then starts CoverLoader on a new
 * thread and reports the data now only if the manager is marked ready. Otherwise it reports the
 * icon-only data straight away. A failure at any step goes to manager.notifyFailed().
 */
package com.cc.promote.nativead3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconLoader implements Runnable {

    final NativeAdManager manager;
    final NativeAdData data;
    final Context context;

    IconLoader(NativeAdManager manager, NativeAdData data, Context context) {
        this.manager = manager;
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        // Relies on data.nativeAd being set, as NativeAdEventListener.onLoad does before
        // loadImages starts this loader.
        NativePromoBanner banner = data.nativeAd.getBanner();
        if (banner == null) {
            manager.notifyFailed();
            return;
        }
        ImageData icon = banner.getIcon();
        if (icon != null) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(icon.getUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    Bitmap bitmap;
                    InputStream in = conn.getInputStream();
                    // The stream is closed right after decoding, before the result is checked, so
                    // it is not left open while the cover download starts.
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                        manager.notifyFailed();
                    } else {

                        // The icon is stored before the callback or the cover loader runs, so both
                        // of them see it.
                        data.icon = bitmap;

                        if (manager.notifyOnLoad) {
                            // CoverLoader gets the same data object, and on success it sets
                            // data.cover and calls update again.
                            new Thread(new CoverLoader(manager, data, context)).start();

                            // In cover mode the icon is reported here only when ready is set; load
                            // resets ready to false.
                            if (manager.ready && manager.callback != null) {
                                manager.callback.update(data);
                            }
                        } else {
                            if (manager.callback != null) {
                                manager.callback.update(data);
                            }
                        }
                        Log.e("Ads", "native icon bitmap load success");
                    }
                }//conn.getResponseCode()==200
                else {
                    manager.notifyFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                manager.notifyFailed();
            } catch (Error e) {
                e.printStackTrace();
                // Catching Error as well turns an out-of-memory failure during decoding into an
                // ordinary failure report.
                manager.notifyFailed();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }//icon!=null
        else {
            manager.notifyFailed();
        }
    }
}
