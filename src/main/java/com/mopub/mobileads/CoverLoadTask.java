/*
 * Loads a self-ad's cover image on a worker thread and hands it to the main thread. The cover is
 * decoded from the local file at coverUrl, sampled against the screen width for both bounds and
 * stored as RGB_565. The result goes to a CoverSetTask posted on the banner's uiHandler.
 */
package com.mopub.mobileads;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cc.promote.utils.BitmapUtils;

import java.io.File;

class CoverLoadTask implements Runnable {
    final RecommendNativeBanner banner;
    final ImageView coverImageView;

    CoverLoadTask(RecommendNativeBanner banner, ImageView coverImageView) {
        this.banner = banner;
        this.coverImageView = coverImageView;
    }

    @Override
    public void run() {
        try {
            File coverFile = new File(banner.selfAd.coverUrl);
            // A missing file posts nothing, so the cover view keeps whatever it showed from
            // inflation.
            if (coverFile.exists()) {
                Bitmap coverBitmap = BitmapUtils.decodeSampledBitmap(
                        banner.context.getResources().getDisplayMetrics().widthPixels,
                        banner.context.getResources().getDisplayMetrics().widthPixels,
                        banner.selfAd.coverUrl, Bitmap.Config.RGB_565);
                // Any Exception or Error, such as running out of memory while decoding, is printed
                // below and nothing is posted.
                banner.uiHandler.post(new CoverSetTask(this, coverBitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }
}
