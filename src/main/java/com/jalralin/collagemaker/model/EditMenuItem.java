package com.jalralin.collagemaker.model;

import android.os.Bundle;

/**
 * One tool of the editor's bottom menu: its type (1 ratio, 2 layout, 3 filter, 4 background,
 * 5 sticker, 6 text, 7 doodle, 8 frame, 9 crop, 10 gallery, 11 border, 12 adjust, 13 tattoo,
 * 16 fit), its title and the arguments the tool's panel opens with.
 */
public final class EditMenuItem {
    private final int type;
    private final int titleResId;
    private final Bundle arguments;

    public EditMenuItem(int type, int titleResId, Bundle arguments) {
        this.type = type;
        this.titleResId = titleResId;
        this.arguments = arguments;
    }

    public int getType() {
        return type;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
