/*
 * Forwards a click to the overlay's listener as onClose, doing nothing when no listener is set.
 */
package com.cc.promote;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final PromoOverlay owner;

    CloseClickListener(final PromoOverlay promoOverlay) {

        this.owner = promoOverlay;
    }

    @Override
    public final void onClick(View v) {

        if (owner.listener != null)
            owner.listener.onClose();
    }
}
