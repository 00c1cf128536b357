/*
 * Handles clicks on a self-promotion card ad by opening the ad's market URL, but only while the
 * manager is in stage 5. The first attempt targets the com.android.vending package. If that start
 * throws, the same URL is sent to any app that can handle it.
 */
package com.cc.promote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cc.promote.model.CardAd;

final class PlayStoreOpener implements NativeAd2.NativeListener2 {
    final CardAdManager manager;
    final Context context;

    PlayStoreOpener(CardAdManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onNativeClicked(CardAd ad) {
        if (manager.stage != 5)
            return;
        if (ad != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.marketUrl));
                // FLAG_ACTIVITY_NEW_TASK is set because startActivity from a non-Activity context
                // requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the targeted start throws, for example because that package is not installed,
                // the intent is retried without a package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.marketUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
