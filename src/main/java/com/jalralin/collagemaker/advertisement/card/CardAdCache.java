package com.jalralin.collagemaker.advertisement.card;

import android.view.View;

import com.mopub.common.util.Views;

import java.util.HashMap;
import java.util.Map;

/**
 * The result pages' card views, kept between pages so a card is built once; clear() drops them.
 */
public final class CardAdCache {
    private static CardAdCache instance;

    private final Map<String, View> views = new HashMap<>();

    private CardAdCache() {
    }

    public static synchronized CardAdCache getInstance() {
        if (instance == null) {
            instance = new CardAdCache();
        }
        return instance;
    }

    View get(String key) {
        return views.get(key);
    }

    void put(String key, View view) {
        views.put(key, view);
    }

    public void clear() {
        for (View view : views.values()) {
            Views.removeFromParent(view);
        }
        views.clear();
    }
}
