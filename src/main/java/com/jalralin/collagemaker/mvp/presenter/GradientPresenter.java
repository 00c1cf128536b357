/*
 * Keeps the batch pages' gradient background in step with the gradient panel. A selection writes
 * the gradient into GlItemManager's static state and stores its position in the preferences.
 * Cancel writes back the snapshot taken when the presenter was built. Both then ask the attached
 * view to redraw its pages, but only when that view is a BatchView.
 */
package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.activity.collageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.batch.BatchView;
import com.jalralin.collagemaker.mvp.view.GradientView;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;

import java.util.List;

/**
 * Presenter of the batch gradient panel: the chosen gradient goes behind every page; cancel puts
 * back the background the panel opened with.
 */
public class GradientPresenter extends BasePresenter<GradientView> {
    /**
     * Taken once at construction, so cancel returns to the background from before this panel
     * opened, not from before the last selection; an out-of-range position changes nothing.
     */
    private final Object[] openedWith = GlItemManager.snapshot();

    public void selectGradient(int position) {
        List<GradientItem> items = BackgroundData.getGradientItems();
        if (position < 0 || position >= items.size()) {
            return;
        }
        GradientItem item = items.get(position);
        GlItemManager.setGradient(position, item.getColors(), item.getOrientation());
        AppPreferences.getPreferences(collageMakerApplication.getContext()).edit()
                .putInt("GlPatternGradientPosition", position).apply();
        refresh();
    }

    public void cancelGradient() {
        GlItemManager.restore(openedWith);
        refresh();
    }

    private void refresh() {
        if (mView instanceof BatchView) {
            ((BatchView) mView).refreshRecyclerView();
        }
    }
}
