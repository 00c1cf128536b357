package com.jalralin.baseutils.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible height and reports when the soft keyboard opens or closes, and how
 * tall it is.
 */
public final class KeyboardHelper {

    public interface KeyboardStateListener {
        void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen);
    }

    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean open;

    public void attach(Activity activity, final KeyboardStateListener listener) {
        detach(activity);
        root = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight() - visible.bottom;
                // A drop of more than a sixth of the screen is taken as the keyboard.
                boolean nowOpen = height > root.getRootView().getHeight() / 6;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onSoftKeyboardChanged(nowOpen ? height : 0, nowOpen);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach(Activity activity) {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        root = null;
        layoutListener = null;
        open = false;
    }
}
