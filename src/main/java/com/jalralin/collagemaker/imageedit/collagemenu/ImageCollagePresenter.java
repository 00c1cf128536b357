package com.jalralin.collagemaker.imageedit.collagemenu;

import android.graphics.PointF;

import com.jalralin.collagemaker.mvp.basepresenter.BasePresenter;
import com.jalralin.collagemaker.mvp.collagemenuview.RatioListener;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;

public final class ImageCollagePresenter extends BasePresenter<RatioListener> {

    /**
     * Sets the layout index, stores its points in the prefKey-scoped manager, then refreshes the
     * layout view.
     */
    public final void setCollageLayout(int index, PointF[][] pointFS) {
        this.model.setLayoutIndex(index);
        CollagePointsManager pointsManager = CollagePointsManager.getInstance(prefKey);
        pointsManager.setPoints(pointFS);
        view.refreshLayout(1);
    }

    @Override
    public final boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public final String getTag() {
        return "ImagecollagePresenter";
    }
}
