/*
 * Presenter that switches the collage layout. It stores the layout index on the shared ImageEditor
 * and the cell points in the CollagePointsManager keyed by prefKey, then asks the view to
 * relayout.
 */
package com.jalralin.collagemaker.imageedit.collagemenu;

import android.graphics.PointF;

import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.view.RatioListener;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;

public final class ImageCollagePresenter extends BasePresenter<RatioListener> {
    private final ImageEditor model = ImageEditor.getInstance();

    public final void setCollageLayout(int index, PointF[][] pointFS) {
        this.model.setLayoutIndex(index);
        CollagePointsManager pointsManager = CollagePointsManager.getInstance(prefKey);
        // The points are stored before refreshLayout so the relayout reads the new points.
        pointsManager.setPoints(pointFS);
        mView.refreshLayout(1);
    }

    /** The points of the template last picked. */
    public final PointF[][] getPoints() {
        // Reads from the same prefKey-keyed manager that setCollageLayout writes to.
        return CollagePointsManager.getInstance(prefKey).getPoints();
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
