/*
 * Four notifications for an interstitial being shown, clicked, closed or failing.
 */
package com.cc.promote.interstitial;

public interface InterstitialCallback {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();
}
