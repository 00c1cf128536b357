/*
 * Wraps one loaded Google Mobile Ads native ad, either app-install or content, behind one set of
 * getters that prefer the install ad when both are set. loadIcon and loadImages hand the download
 * to IconImageThread or ImagePairThread. Those threads call downloadBitmap, store the bitmaps
 * straight into this object's fields and then call the ImageLoadListener on their own thread. They
 * also watch installAd and contentAd: once recycle clears them, a finished download is discarded
 * without a callback.
 */
package com.cc.promote.admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.cc.promote.utils.BitmapUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 原生广告数据构建类
 *
 */
public final class AdmobNativeAd {

    /**
     * Each constructor sets only one of these; the getters return null when neither is set.
     */
    NativeAppInstallAd installAd;
    NativeContentAd contentAd;

    Bitmap iconBitmap;
    Bitmap imageBitmap;

    int screenWidth;
    /**
     * Maximum icon width in pixels (see initMetrics); screenWidth plays the same role for the
     * large image.
     */
    int iconSize;

    public long loadTime;

    public AdmobNativeAd(Context context, NativeAppInstallAd installAd) {
        super();
        this.installAd = installAd;
        initMetrics(context);
    }

    public AdmobNativeAd(Context context, NativeContentAd contentAd) {
        super();
        this.contentAd = contentAd;
        initMetrics(context);
    }

    private void initMetrics(Context context) {
        loadTime = System.currentTimeMillis();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Converts 100 dp to pixels, rounding to nearest by adding 0.5 before truncation: at
        // density 2.625 this is 262.5 + 0.5 = 263.
        iconSize = (int) (100 * metrics.density + 0.5f);
    }

    public final NativeAppInstallAd getInstallAd() {
        return installAd;
    }

    public final NativeContentAd getContentAd() {
        return contentAd;
    }

    public final Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public final Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public final CharSequence getHeadline() {
        if (installAd != null) {
            return installAd.getHeadline();
        } else if (contentAd != null) {
            return contentAd.getHeadline();
        }
        return null;
    }

    public final CharSequence getBody() {
        if (installAd != null) {
            return installAd.getBody();
        } else if (contentAd != null) {
            return contentAd.getBody();
        }
        return null;
    }

    public final CharSequence getCallToAction() {
        if (installAd != null) {
            return installAd.getCallToAction();
        } else if (contentAd != null) {
            return contentAd.getCallToAction();
        }
        return null;
    }

    /**
     * An install ad supplies its icon and a content ad its logo; null means there is no icon to
     * download.
     */
    private Uri getIconUri() {
        if (installAd != null && installAd.getIcon() != null) {
            return installAd.getIcon().getUri();
        } else if (contentAd != null && contentAd.getLogo() != null) {
            return contentAd.getLogo().getUri();
        }
        return null;
    }

    /**
     * The loader threads check the ad fields that are cleared first here, so a download that
     * finishes after this is not stored.
     */
    public final void recycle() {
        installAd = null;
        contentAd = null;
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    /**
     * With no icon URI the listener hears success at once on the caller's thread; otherwise it
     * hears later, on the new thread.
     */
    public final void loadIcon(ImageLoadListener listener) {
        final Uri iconUri = getIconUri();
        if (iconUri == null) {
            if (listener != null) {
                listener.loadSuccess(this);
            }
            return;
        }

        new IconImageThread(this, iconUri, listener).start();
    }

    /**
     * When loadImages is true, the first entry of the ad's image list is fetched as well; with
     * nothing to fetch, success is reported at once on the caller's thread.
     */
    public final void loadImages(boolean loadImages, ImageLoadListener listener) {
        final Uri iconUri = getIconUri();
        Uri imageUri = null;
        if (loadImages) {
            if (installAd != null) {
                if (installAd.getImages() != null && !installAd.getImages().isEmpty()) {
                    imageUri = installAd.getImages().get(0).getUri();
                }
            } else if (contentAd != null) {
                if (contentAd.getImages() != null && !contentAd.getImages().isEmpty()) {
                    imageUri = contentAd.getImages().get(0).getUri();
                }
            }
        }
        if (iconUri == null && imageUri == null) {
            if (listener != null) {
                listener.loadSuccess(this);
            }
            return;
        }

        new ImagePairThread(this, iconUri, listener, imageUri).start();
    }

    /**
     * GETs the URI with a 10 s connect timeout and a 30 s read timeout and decodes the body; a
     * non-200 status, failed decode, zero-sized bitmap, exception or OutOfMemoryError all yield
     * null.
     */
    static Bitmap downloadBitmap(Uri uri, int maxWidth) {
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    return null;
                }

                // Only shrinks: a 1200-px-wide image with maxWidth 600 gives factor 0.5 and is
                // halved on both axes, while a 400-px image gives 1.5 and is returned unscaled.
                float factor = (float) maxWidth / (float) bitmap.getWidth();
                if (factor < 1.0F) {
                    bitmap = BitmapUtils.scaleBitmap(bitmap, factor, factor);
                }
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * ad images loading callback; after a download the callback functions are invoked in a background thread!
     */
    public interface ImageLoadListener {
        void loadSuccess(AdmobNativeAd holder);

        void loadFailed(AdmobNativeAd holder);
    }

}
