/*
 * Interstitial placements. showAd serves the remove-watermark and video-sticker cases with the
 * video-after-save ad.
 */
package com.jalralin.collagemaker.advertisement.interstitial;

public enum AdType {
    AD_TYPE_PHOTO_AFTER_SAVE,
    AD_TYPE_VIDEO_AFTER_SAVE,
    AD_TYPE_REMOVE_WATERMARK,
    AD_TYPE_PHOTO_UNLOCK_STICKERS,
    AD_TYPE_VIDEO_UNLOCK_STICKERS
}
