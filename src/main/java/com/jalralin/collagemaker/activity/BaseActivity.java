package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.billing.BillingManager;
import com.jalralin.collagemaker.utils.LanguageUtils;

/**
 * Base of every screen: the chosen language, the current-screen record that ads use, and the
 * remove-ads purchase, which it hears from billing and hands to onRemoveAd.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance(this).addPurchaseListener(new BillingActionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppState.currentActivity == this) {
            AppState.currentActivity = null;
        }
    }

    /** Stores that ads are removed (MainActivity listens for the key) and lets the screen hide its ads. */
    public final void removeAds() {
        Logger.info("BaseActivity", "removeAds " + this);
        AppPreferences.setAdsRemoved(this, true);
        onRemoveAd();
    }

    /** Hides the screen's ad views; screens with ads override it. */
    public void onRemoveAd() {
    }
}
