/*
 * Single-method contract that draws into a given ImageView, taking two int arguments.
 */
package com.cc.promote.callback;

import android.widget.ImageView;

public interface ImageRenderer {
    void render(ImageView imageView, int adType_no, int obj_pos);
}
