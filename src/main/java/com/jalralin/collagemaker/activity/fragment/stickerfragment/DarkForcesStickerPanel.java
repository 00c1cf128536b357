/*
 * Reuses the general page's layout, loading and tap handling, but points the config loader at the
 * body-abs config and passes the loaded config to the same TattooConfigCallback the general page
 * uses.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import com.jalralin.collagemaker.store.TattooConfigManager;
import com.jalralin.collagemaker.store.bean.TattooConfig;

/**
 * The built-in body-abs page: the general page over its own config.
 */
public class DarkForcesStickerPanel extends GeneralStickerPanel {

    @Override
    TattooConfigManager.ConfigListener createConfigListener() {
        final TattooConfigCallback callback = new TattooConfigCallback(this);
        return new TattooConfigManager.ConfigListener() {
            @Override
            public String getConfigPath() {
                return "tattoo_sticker/tattoo_for_bodyabs/config.json";
            }

            @Override
            public void onConfigLoaded(TattooConfig config) {
                // Delegating keeps the parent's handling of a loaded config unchanged.
                callback.onConfigLoaded(config);
            }
        };
    }
}
