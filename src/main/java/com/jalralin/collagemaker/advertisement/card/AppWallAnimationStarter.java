/*
 * Runnable that the card posts when it becomes visible again. It sets the icon to the shopping-bag
 * drawable and starts its frame animation, casting the drawable to AnimationDrawable.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import com.POTO.PhotoCollage.Editor.R;

final class AppWallAnimationStarter implements Runnable {
    final AppWallCard card;

    AppWallAnimationStarter(AppWallCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        ((AnimationDrawable) card.icon.getDrawable()).start();
    }
}
