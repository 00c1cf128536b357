/*
 * Runs after the icon download when cover loading was requested, fetching the ad's cover image and
 * attaching it to the same NativeAdResult. On success it reports the whole result through
 * notifyUpdate. Every other outcome ends in notifyFailed: a missing URL, a non-200 response, an
 * undecodable image, an exception, or an Error such as OutOfMemoryError. The loader notifies only
 * once, so the first of these calls decides what the listener sees.
 */
package com.cc.promote.altamob;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class CoverLoadTask implements Runnable {

    final NativeAdLoader owner;
    final NativeAdResult result;

    CoverLoadTask(NativeAdLoader loader, NativeAdResult result) {
        super();
        owner = loader;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result == null || result.ad == null) {
            owner.notifyFailed();
            return;
        }
        String url = result.ad.getCover_url();
        if (!TextUtils.isEmpty(url)) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    inputStream = connection.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of the four of the default
                    // ARGB_8888, halving the memory a large cover takes.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
                    // Unlike the icon, the cover is not scaled and keeps its decoded size.
                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        if (result == null) {
                            owner.notifyFailed();
                            return;
                        } else {
                            result.coverBitmap = bitmap;
                            if (result.coverBitmap != null && !result.coverBitmap.isRecycled() && owner.listener != null) {
                                owner.notifyUpdate(result);
                                Log.e("Ads", "native cover bitmap load success");
                            } else {
                                owner.notifyFailed();
                                return;
                            }
                        }
                        return;
                    }
                }
                // Reached for a non-200 status or a null or zero-sized bitmap.
                owner.notifyFailed();
            } catch (final Exception e) {
                e.printStackTrace();
                owner.notifyFailed();
            } catch (final Error e) {
                e.printStackTrace();
                owner.notifyFailed();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            owner.notifyFailed();
        }
    }
}
