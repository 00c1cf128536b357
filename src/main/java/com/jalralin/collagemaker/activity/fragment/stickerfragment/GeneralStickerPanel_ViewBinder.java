package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point for GeneralStickerPanel (and the pages built on it).
 */
public final class GeneralStickerPanel_ViewBinder implements ViewBinder<GeneralStickerPanel> {
    @Override
    public final Unbinder bind(Finder finder, GeneralStickerPanel target, Object source) {
        return new GeneralStickerPanelUnbinder<>(target, finder, source);
    }
}
