/*
 * Base splash screen: subclasses give the layout, whether to show ads, the ad placement id and the
 * intent for the next screen. When SplashAdManager disables the splash, onCreate launches the next
 * screen at once. Otherwise it shows the layout and posts message 0 to delayHandler: after 1000 ms
 * if an ad can already be shown, or after the configured stop time if an ad is being loaded or ads
 * are off. launchNextActivity starts the next screen and finishes this one.
 */
package com.cc.promote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.cc.promote.splash.SplashAdManager;
import com.cc.promote.utils.AdTracker;

/**
 * 开屏广告Activity：根据配置检查或加载开屏广告，延时后启动下一个界面;
 * <p/>
 * 开屏被关闭时直接启动下一个界面
 */
public abstract class SplashAd extends AppCompatActivity {

    /**
     * Created in the constructor, so it exists before onCreate posts its delayed message.
     */
    private Handler delayHandler;

    /**
     * Set true when the splash step is over, either in the disabled path or by onSplashMessage.
     */
    boolean adFinished = false;

    public SplashAd() {
        delayHandler = new SplashHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SplashAdManager.getInstance().isSplashEnabled(this)) {

            // A fullscreen setup failure is only logged, so the layout below is still set.
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            setContentView(getLayoutId());

            if (shouldShowAd() && SplashAdManager.getInstance().isAdEnabled(this)) {

                // A ready ad needs only the short 1000 ms wait, while the no-ad branch waits the
                // configured stop time for the load.
                if (SplashAdManager.getInstance().canShow(this)) {
                    //开屏广告
                    Log.e("splash ads", "check has ad");

                    AdTracker.getInstance().onSplashStart();
                    delayHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    //开屏无广告
                    Log.e("splash ads", "check no ad - load");

                    AdTracker.getInstance().onSplashStart();
                    SplashAdManager.getInstance().loadAd(this, getAdPlacementId());
                    delayHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getSplashStopTime(this));
                }
            } else {
                //不显示广告，只延时
                delayHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getSplashStopTime(this));
            }
        } else {
            // Marked finished before launching, since no delayed message is posted in this path.
            adFinished = true;
            launchNextActivity();
        }
    } //onCreate

    final synchronized void launchNextActivity() {

        // finish removes the splash from the back stack after the next screen starts.
        startActivity(getNextIntent());
        finish();

    }

    /** The splash wait is over: later messages must not launch the next screen again. */
    final void onSplashMessage() {
        adFinished = true;
    }

    public abstract boolean shouldShowAd();

    public abstract int getLayoutId();

    public abstract String getAdPlacementId();

    public abstract Intent getNextIntent();

}
