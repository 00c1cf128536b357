package com.jalralin.collagemaker.advertisement.card;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalralin.collagemaker.billing.BillingManager;
import com.mopub.common.util.Views;

/**
 * The result pages' second card: the app-wall entrance card, built once and cached in
 * CardAdCache, shown in the page's self-ad container while ads are shown.
 */
public final class CardAdManager2 {
    static final String KEY_APP_WALL = "app_wall_card";

    private static CardAdManager2 instance;

    private FrameLayout container;

    private CardAdManager2() {
    }

    public static synchronized CardAdManager2 getInstance() {
        if (instance == null) {
            instance = new CardAdManager2();
        }
        return instance;
    }

    /** Returns true when the card was placed in the container. */
    public boolean showCardAd(Activity activity, FrameLayout container) {
        if (activity == null || container == null
                || !BillingManager.getInstance(activity).shouldShowAds()) {
            return false;
        }
        View card = CardAdCache.getInstance().get(KEY_APP_WALL);
        if (card == null || card.getContext() != activity) {
            card = new AppWallCard(activity);
            CardAdCache.getInstance().put(KEY_APP_WALL, card);
        }
        Views.removeFromParent(card);
        container.removeAllViews();
        container.addView(card);
        container.setVisibility(View.VISIBLE);
        this.container = container;
        return true;
    }

    /** Takes the card off the page; it stays cached for the next result page. */
    public void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /** Takes the card off the page and drops the cached card. */
    public void removeCachedAdViews() {
        release();
        CardAdCache.getInstance().clear();
    }
}
