/*
 * Butter Knife binder for MainActivity: bind casts the source and passes it, with the finder and
 * unbinder, to MainActivityUnbinder.
 */
package com.jalralin.collagemaker.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object source, Object unbinder) {
        return new MainActivityUnbinder<>((MainActivity) source, finder, unbinder);
    }
}
