/*
 * Runs a full-screen activity that hosts an app-wall ad in its container frame. The
 * AppWallAdController is created in onCreate and closed in onDestroy. Full screen is set again on
 * each resume. The back key is passed to the ad wall first, and the activity finishes itself only
 * when the wall reports that it closed.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.advertisement.AppWallAdController;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;

public class FunnyAdActivity extends AppCompatActivity {

    private AppWallAdController adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so that resources load in the language chosen in the app.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely, but phones are locked to portrait.
        setRequestedOrientation(ScreenUtils.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreen();
        setContentView(R.layout.funny_ad_activity);
        adView = new AppWallAdController(this);
        FrameLayout adViewFrame = (FrameLayout) findViewById(R.id.funny_ad_container);
        adView.showAd(adViewFrame);
    }

    private void setFullScreen() {
        // Below API 16 the window fullscreen flag is used; from 16 on, the decor view's system UI
        // flag hides the status bar.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is applied again here because the system can clear the system UI visibility
        // flag while the activity is away.
        setFullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.closeAdWall();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When closeAdWall returns true, the key is consumed and the activity finishes;
            // otherwise the default key handling runs.
            if (adView.closeAdWall()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
