package com.jalralin.collagemaker.photoproc.touch;

/**
 * The item-level gestures that GestureDetectorWrapper reports besides scroll, scale and fling.
 */
public final class ItemGestureDetector {
    private ItemGestureDetector() {
    }

    public interface ItemGestureListener {
        /**
         * The view the gestures happen on, or null for the touched view itself.
         */
        android.view.View getAnchorView();

        void onTap();

        void onLongPressSwap();

        void onShowHint();

        void onPressRelease();
    }
}
