package com.jalralin.collagemaker.mvp.presenter;

import android.net.Uri;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.batch.BatchView;
import com.jalralin.collagemaker.mvp.view.BatchBackgroundView;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;

/**
 * Presenter of the batch background panel: blur level, custom blur image, colours and patterns
 * for every page; cancel puts back the background the panel opened with.
 */
public class BackgroundPresenter extends BasePresenter<BatchBackgroundView> {
    private final Object[] openedWith = GlItemManager.snapshot();

    public void cancel() {
        GlItemManager.restore(openedWith);
        refresh();
    }

    /**
     * Blurs this image behind every page instead of each page's photo.
     */
    public void setCustomImage(Uri uri) {
        GlItemManager.setCustomBgUri(uri);
        GlItemManager.setBlurLevel(GlItemManager.getBlurLevel());
        refresh();
    }

    public void setBlurLevel(int level) {
        GlItemManager.setBlurLevel(level);
        refresh();
    }

    public void setBackgroundColor(int bgMode, int color) {
        GlItemManager.setColor(bgMode, color);
        refresh();
    }

    /**
     * The pattern of set bgMode at uri; the uri is kept for the next time the panel opens.
     */
    public void setBackgroundPattern(int bgMode, Uri uri) {
        GlItemManager.setPattern(bgMode, uri);
        AppPreferences.getPrefs(collageMakerApplication.getContext()).edit()
                .putString("GlBGPatternUri", uri != null ? uri.toString() : "").apply();
        refresh();
    }

    private void refresh() {
        if (mView instanceof BatchView) {
            ((BatchView) mView).refreshRecyclerView();
        }
    }
}
