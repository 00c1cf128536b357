/*
 * Receives either a built View or a MoPub NativeErrorCode on failure.
 */
package com.cc.promote.callback;

import android.view.View;

import com.mopub.nativeads.NativeErrorCode;

public interface NativeViewCallback {
    void onViewReady(View view);

    void onLoadError(NativeErrorCode errorCode);
}
