/*
 * Runnable posted once from the card's setup. It sets the icon to the shopping-bag drawable and
 * starts it, assuming that resource is an AnimationDrawable.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import com.POTO.PhotoCollage.Editor.R;

final class AppWallIconAnimator implements Runnable {
    final AppWallCard card;

    AppWallIconAnimator(AppWallCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        ((AnimationDrawable) card.icon.getDrawable()).start();
    }
}
