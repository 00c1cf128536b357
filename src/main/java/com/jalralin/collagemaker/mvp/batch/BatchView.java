package com.jalralin.collagemaker.mvp.batch;

import android.os.Bundle;

/**
 * What a batch editor panel offers its presenter: redraw the pages, open and close panels, show a
 * message over the pages.
 */
public interface BatchView<P> {
    void refreshRecyclerView();

    void startFragment(Class fragmentClass, Bundle args, boolean isAddToBackStack, boolean isAnim);

    void removeFragment(Class fragmentClass);

    boolean isFragmentActive(Class fragmentClass);

    void setLoading(boolean isLoading);

    void setEmpty(boolean isEmpty);

    void showMessage(String message);

    void clearLayout();
}
