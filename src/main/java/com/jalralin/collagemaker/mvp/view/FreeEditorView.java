/*
 * Screen-side operations the free editor's presenters call: redraw requests, fragment and text
 * editor navigation, the keyboard, the item menu, tool clickability and reactions to loading and
 * to photo deletion or reloading.
 */
package com.jalralin.collagemaker.mvp.view;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What the free editor's presenters ask of the editor screen.
 */
public interface FreeEditorView {
    void invalidateItemView();

    void requestRedraw();

    void showFragment(Class aClass, Bundle bundle, boolean showAnimation, boolean addToBackStack);

    void showTextEditor();

    void switchFragment(Class aClass);

    void removeTextFragment();

    boolean isFragmentShown(Class aClass);

    void onLoadFinished(boolean success);

    void showKeyboard();

    void setEditToolClickable(boolean clickable);

    void onAllImagesDeleted();

    void reloadImages(ArrayList<String> paths);

    void openCrop();

    void showFreeMenu();

    void hideMenu(boolean selectedEnable);
}
