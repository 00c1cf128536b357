/*
 * Callbacks the multi-fit editor's presenter makes on its screen: redraws, fragment handling by
 * class, progress and tip visibility, and switching or resetting the fit layout.
 */
package com.jalralin.collagemaker.mvp.view;

import android.os.Bundle;

/**
 * The multi-fit editor screen, as its presenter sees it.
 */
public interface BatchEditView {
    void refreshView();

    void onImagesDeleted();

    void refreshAdapter();

    void showFragment(Class cls, Bundle args, boolean animate, boolean addTobackstack);

    void removeFragment(Class cls);

    boolean hasFragment(Class cls);

    void setProgressVisible(boolean visible);

    void setTipVisible(boolean visible);

    void applyFitMode(String filePath);

    void resetFitLayout();
}
