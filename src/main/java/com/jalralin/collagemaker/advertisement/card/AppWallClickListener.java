/*
 * Click handler for the card's entrance view. It logs the click and opens the app wall. It then
 * stores the current day number so the badge stays hidden for that day, clears the badge at once,
 * and passes the click on to the card's own listener if one was set.
 */
package com.jalralin.collagemaker.advertisement.card;

import android.content.Context;
import android.view.View;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.EventLogger;

import cc.promote.mobvista.AppWallLauncher;

final class AppWallClickListener implements View.OnClickListener {
    final AppWallCard card;
    final Context context;

    AppWallClickListener(AppWallCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logClickEvent(context, "ResultPage", "Click AppWallCard", "");
        AppWallLauncher.open(this.context);
        long currentTimeMillis = System.currentTimeMillis();
        long dayLength = 86400000L;
        // Whole days since the epoch, the same unit AppWallCard compares against when choosing the
        // badge.
        long hasClickTime = currentTimeMillis / dayLength;
        AppPreferences.getPreferences(context).edit().putLong("appWallClickedTime", hasClickTime).apply();
        card.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (card.clickListener != null) {
            card.clickListener.onClick(v);
        }
    }
}
