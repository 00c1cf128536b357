/*
 * First background step after an ad loads: downloads the ad's icon, scales it toward 48 dp wide
 * and stores it in the NativeAdResult. When no cover was requested, it reports the result itself
 * through notifyUpdate. Otherwise it starts a CoverLoadTask on a new thread, and that task reports
 * the final result. Any failure, from a missing URL to a thrown Error, goes to notifyFailed, and
 * the cover is then never requested.
 */
package com.cc.promote.altamob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.cc.promote.utils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class IconLoadTask implements Runnable {
    final NativeAdLoader owner;
    final NativeAdResult result;
    final Context context;

    IconLoadTask(NativeAdLoader loader, NativeAdResult result, Context context) {
        super();
        owner = loader;
        this.result = result;
        this.context = context;
    }

    @Override
    public final void run() {
        if (result == null || result.ad == null) {
            owner.notifyFailed();
            return;
        }
        String url = result.ad.getIcon_url();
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
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        // One factor is used for both axes so the aspect ratio is kept, and it is
                        // applied whether the icon is larger or smaller than the target. Example:
                        // at density 3 the target is 144 px, so a 512-px-wide icon gives 144 / 512
                        // = 0.28125.
                        float iconSize = 48 * context.getResources().getDisplayMetrics().density;
                        Log.e("altamob", "bitmap.width=" + bitmap.getWidth() + ",iconWidth=" + iconSize);
                        float factor = iconSize / bitmap.getWidth();
                        result.iconBitmap = BitmapUtils.scaleBitmap(bitmap, factor, factor);
                        // loadCover is read from the loader at this moment, so it holds the value
                        // passed to the most recent loadAd call.
                        if (owner.loadCover) {
                            new Thread(new CoverLoadTask(owner, result)).start();
                        } else {
                            if (owner.listener != null) {
                                owner.notifyUpdate(result);
                            } else {
                                owner.notifyFailed();
                            }
                        }
                        Log.e("Ads", "native icon bitmap load success");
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
