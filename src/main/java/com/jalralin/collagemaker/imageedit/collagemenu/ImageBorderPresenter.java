/*
 * Presenter for border and corner radius sliders. Each setter changes one value while keeping the
 * other current value from the shared ImageEditor, persists the new value for non-template
 * collages, and requests a redraw.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.mvp.collagemenuview.ImageBorderView;

public final class ImageBorderPresenter extends BasePresenter<ImageBorderView> {
    private final ImageEditor model = ImageEditor.getInstance();

    public final void setBorderSize(int progress, float bottomRatio) {
        if (isAvailable()) {
            // Scales the 0–100 slider progress by bottomRatio, e.g. progress 50 with bottomRatio
            // 0.2 gives 0.5 × 0.2 = 0.1.
            float size = (progress / 100.0F) * bottomRatio;
            // Template collages do not overwrite the saved border percentage.
            if (!model.isTemplate()) {
                AppPreferences.getPreferences(collageMakerApplication.getContext()).edit().putFloat("collagePercentageBorder", size).apply();
            }
            this.model.setBorderAndRadius(size, this.model.getCornerRadius());
            mView.requestRender();
            Logger.log("TesterLog-collage", "调节边框大小：" + size);
        }
    }

    public final void setBorderRadius(float radius) {
        if (isAvailable()) {
            float radius2 = radius;
            if (!model.isTemplate()) {
                AppPreferences.getPreferences(collageMakerApplication.getContext()).edit().putFloat("collagePercentageRadius", radius).apply();
            }
            // Keeps the current border size and replaces only the radius; templates skip
            // persisting it.
            this.model.setBorderAndRadius(this.model.getBorderSize(), radius2);
            mView.requestRender();
            Logger.log("TesterLog-collage", "调节圆角大小：" + radius);
        }
    }

    @Override
    public final boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public final String getTag() {
        return "ImageBorderPresenter";
    }
}
