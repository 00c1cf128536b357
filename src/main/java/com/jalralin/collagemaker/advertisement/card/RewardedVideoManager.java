package com.jalralin.collagemaker.advertisement.card;

/**
 * Rewarded-video unlock of stickers. No rewarded-video ad network is configured in this app, so
 * there is never a video ready and the callers fall back to the interstitial or the lucky draw.
 */
public final class RewardedVideoManager {
    private static RewardedVideoManager instance;

    private boolean videoReady;

    private RewardedVideoManager() {
    }

    public static synchronized RewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoManager();
        }
        return instance;
    }

    public static boolean hasRewardedVideo() {
        return getInstance().videoReady;
    }

    /** Returns false when no video is ready to play. */
    public boolean showRewardedVideo() {
        if (!videoReady) {
            return false;
        }
        videoReady = false;
        return true;
    }
}
