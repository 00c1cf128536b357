package com.jalralin.collagemaker.appdata;

import com.jalralin.collagemaker.utils.LanguageUtils;

/**
 * The languages offered in settings, in the order of the language dialog.
 */
public final class AppLanguages {
    public static final String[] LANGUAGES = LanguageUtils.getLanguageNames();

    private AppLanguages() {
    }
}
