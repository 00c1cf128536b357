package com.jalralin.collagemaker.mvp.presenter;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;

/**
 * The free editor's border slider: the white frame around each photo.
 */
public class BorderPresenter extends BasePresenter {
    private final ImageFreeActivity activity;

    public BorderPresenter(ImageFreeActivity activity) {
        this.activity = activity;
    }

    /**
     * @param progress 0..100; kept for the next editor too
     */
    public void setSpace(int progress) {
        FreeBackgroundState.getInstance().setBorderProgress(progress);
        if (activity == null) {
            return;
        }
        AppPreferences.getPreferences(activity).edit().putInt("SpaceProgress", progress).apply();
        if (activity.getItemManager() != null) {
            activity.reloadEditor();
        }
    }
}
