/*
 * Names the frames of a particle effect as a fixed list of drawable resources and passes that
 * list, with the context, to the BitmapFrames superclass.
 */
package com.cc.promote.effects;

import android.content.Context;

import com.cc.promote.R;

/**
 * The particle frames of the promo overlay's default effects.
 */
public class ParticleConfig extends BitmapFrames {

    /**
     * Twenty-two resource ids, kept in frame order; the array is static and package-visible, so
     * every instance shares the same list.
     */
    static final int[] FRAMES = {
            R.drawable.drawableRes01, R.drawable.drawableRes02, R.drawable.drawableRes03,
            R.drawable.drawableRes04, R.drawable.drawableRes05, R.drawable.drawableRes06,
            R.drawable.drawableRes07, R.drawable.drawableRes08, R.drawable.drawableRes09,
            R.drawable.drawableRes10, R.drawable.drawableRes11, R.drawable.drawableRes12,
            R.drawable.drawableRes13, R.drawable.drawableRes14, R.drawable.drawableRes15,
            R.drawable.drawableRes16, R.drawable.drawableRes17, R.drawable.drawableRes18,
            R.drawable.drawableRes19, R.drawable.drawableRes20, R.drawable.drawableRes21,
            R.drawable.drawableRes22
    };

    public ParticleConfig(Context context) {
        super(context, FRAMES);
    }
}
