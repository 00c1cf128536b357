package com.jalralin.collagemaker.imageedit.view;

import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;

import java.util.ArrayList;

/**
 * The grid editor screen as its presenter drives it.
 */
public interface ImageEditView {
    void dismissCollageMenu(boolean animate);

    void showCollageMenu(boolean animate);

    void dismissTextEdit();

    void startTextEdit();

    void updateTextMode(int mode);

    void onTextEditCancelled();

    boolean isFragmentShown(Class<?> clazz);

    /** The same question as isFragmentShown. */
    boolean hasFragment(Class<?> clazz);

    /** Removes the panel of that class; null removes the panel on top. */
    void removeFragment(Class<?> clazz);

    void showFragment(Class<?> clazz, Bundle args, boolean fullscreen, boolean animate);

    void startCrop();

    void startSwap(GroupMemberItem item);

    void updateInsideMode(int mode);

    void updateFitIcon(int mode);

    void setFitSelected(boolean selected);

    void onMenuClicked();

    void onImageDeleted();

    void onImagesRemoved(ArrayList<String> paths);

    void onNoImagesLeft();

    void requestRender();
}
