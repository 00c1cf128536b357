/*
 * Downloads the cover image of a loaded native ad on a background thread, scales it to the screen
 * width, stores it on the shared NativeAdData and passes that data to the manager's callback. If
 * data, banner or image is missing, the response is not 200, the body does not decode, the scaled
 * cover is unusable or anything is thrown, the result is manager.notifyFailed() instead.
 * IconLoader starts it after storing the icon, so a successful update here carries both bitmaps.
 */
package com.cc.promote.nativead3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cc.promote.utils.BitmapUtils;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class CoverLoader implements Runnable {

    final NativeAdManager manager;
    final NativeAdData data;
    final Context context;

    CoverLoader(NativeAdManager loader, NativeAdData ad, Context context) {
        this.manager = loader;
        this.data = ad;
        this.context = context;
    }

    @Override
    public void run() {
        if (data != null && data.nativeAd != null) {
            NativePromoBanner banner = data.nativeAd.getBanner();
            if (banner == null) {
                manager.notifyFailed();
                return;
            }
            ImageData image = banner.getImage();
            if (image != null) {
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    conn = (HttpURLConnection) new URL(image.getUrl()).openConnection();
                    // Timeouts are in milliseconds, so 10 s to connect and 30 s to read; a timeout
                    // throws and ends in the catch blocks as a failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("GET");
                    // Any status other than 200 counts as a failure, and the body is not read.
                    if (conn.getResponseCode() == 200) {
                        in = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // decodeStream returns null when the body is not a decodable image;
                        // zero-sized bitmaps are rejected too, because the scale below divides by
                        // the width.
                        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                            manager.notifyFailed();
                        }//bitmap.getWidth()==0
                        else {

                            if (data != null) {

                                int width = context.getResources().getDisplayMetrics().widthPixels;

                                // This scale makes the bitmap as wide as the screen. For example,
                                // a 540-pixel-wide image on a 1080-pixel-wide display gives 2.0,
                                // applied to both axes so the aspect ratio is kept.
                                float scaleX = ((float) width) / bitmap.getWidth();
                                data.cover = BitmapUtils.scaleBitmap(bitmap, scaleX, scaleX);

                                // With no callback registered, for example after release, the
                                // cover is not delivered, and notifyFailed only clears the
                                // manager's ad reference.
                                if (data.cover != null && !data.cover.isRecycled() && manager.callback != null) {
                                    manager.callback.update(data);
                                    Log.e("Ads", "native cover bitmap load success");
                                } else {
                                    manager.notifyFailed();
                                }
                            }//data!=null
                            else {
                                manager.notifyFailed();
                            }
                        }//bitmap.getWidth()!=0
                    }//conn.getResponseCode()==200
                    else {
                        manager.notifyFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    manager.notifyFailed();
                } catch (Error e) {
                    e.printStackTrace();
                    manager.notifyFailed();
                } finally {
                    // Runs on every path, so the stream and the connection are released after
                    // failures as well.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }//image!=null
            else {
                manager.notifyFailed();
            }
        }//data!=null
        else {
            manager.notifyFailed();
        }
    }
}
