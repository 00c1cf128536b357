package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentVisibility;
import com.jalralin.collagemaker.imageedit.base.ImageEditor;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.baseview.FragmentView;
import com.jalralin.collagemaker.mvp.view.FreeEditorView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.utils.EventBus;

/**
 * Base of the panels of the grid editor and of the free editor's text screen. It reaches the
 * editor screen's shared views (canvas, text box, tool bars, progress) by their ids, and gives
 * the panels the canvas and panel operations they share. A panel says through its hooks whether
 * the tool bar stays, whether it covers the screen, and which part of the screen the canvas may
 * take while it is open.
 */
public abstract class BaseEditFragment<V extends FragmentView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {
    protected P mPresenter;
    /** The grid editor's background settings. */
    protected final ImageEditor mBlurSettings = ImageEditor.getInstance();
    protected ItemView mCollageView;
    protected EditText mEditText;
    protected View mKeyboardLayout;
    protected ViewGroup mTextAlignLayout;
    protected View mEditTopBar;
    protected View mEditBottomBar;
    protected View mEditActionView;
    private View mBottomToolbar;
    private View mHintView;
    private View mLoadingProgress;

    // ---- hooks ----

    /** The part of a width x height screen the canvas may take while the panel is open; null keeps it. */
    protected Rect getContentRect(int width, int height) {
        return null;
    }

    /** The editor's bottom tool bar stays visible under the panel. */
    protected boolean isToolbarShown() {
        return true;
    }

    /** The panel covers the whole screen. */
    protected boolean isFullScreen() {
        return false;
    }

    /** The canvas is clipped to the grid while the panel is open. */
    protected boolean isClippable() {
        return true;
    }

    /** The selection on the canvas is kept while the panel is open. */
    protected boolean keepsSelection() {
        return true;
    }

    // ---- lifecycle ----

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findEditorViews();
        super.onViewCreated(view, savedInstanceState);
        mPresenter = presenter;
        if (!keepsSelection()) {
            GraphicItemHolder.clearSelection();
        }
        setToolbarVisible(isToolbarShown());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setToolbarVisible(true);
    }

    private void findEditorViews() {
        if (mActivity == null) {
            return;
        }
        mCollageView = (ItemView) mActivity.findViewById(R.id.item_view);
        mEditText = (EditText) mActivity.findViewById(R.id.edit_text);
        if (mEditText == null) {
            // the free editor's text field
            mEditText = (EditText) mActivity.findViewById(R.id.edit_sticker);
        }
        mKeyboardLayout = mActivity.findViewById(R.id.keyboard_layout);
        mTextAlignLayout = (ViewGroup) mActivity.findViewById(R.id.text_align_layout);
        mEditTopBar = mActivity.findViewById(R.id.edit_top_bar);
        mEditBottomBar = mActivity.findViewById(R.id.edit_bottom_bar);
        mEditActionView = mActivity.findViewById(R.id.edit_action_view);
        mBottomToolbar = mActivity.findViewById(R.id.bottom_toolbar);
        mHintView = mActivity.findViewById(R.id.hint_view);
        mLoadingProgress = mActivity.findViewById(R.id.loading_progress);
    }

    // ---- state ----

    /** The grid is loaded, so the panel has something to edit. */
    protected boolean isEditReady() {
        return GraphicItemHolder.isInitialized();
    }

    /** The item the panel is editing, if any: the selected item. */
    public GraphicsItem getEditingItem() {
        return ItemManager.getInstance().getSelectedItem();
    }

    protected boolean isBackgroundEditable() {
        return GraphicItemHolder.hasCollage();
    }

    // ---- canvas ----

    public void requestRender() {
        if (mCollageView != null) {
            mCollageView.invalidate();
        } else if (mActivity instanceof FreeEditorView) {
            ((FreeEditorView) mActivity).requestRedraw();
        }
    }

    public void requestRender(int reason) {
        requestRender();
    }

    public void refreshCanvas() {
        if (mCollageView != null) {
            mCollageView.refresh();
        }
    }

    public void refreshLayout(int reason) {
        refreshCanvas();
    }

    public void refreshPanel() {
        requestRender();
    }

    public void setEditing(boolean editing) {
        GraphicsItem item = getEditingItem();
        if (item != null) {
            item.setEditing(editing);
        }
        requestRender();
    }

    /** Editing is over: the selection goes and the editor's bars that the panel hid come back. */
    public void clearEditState() {
        GraphicItemHolder.clearSelection();
        setPanelsVisible(true);
        requestRender();
    }

    public void refreshEditState() {
        requestRender();
    }

    public void restoreEditState() {
        setToolbarVisible(true);
        requestRender();
    }

    // ---- editor views ----

    public View getBottomToolbar() {
        return mBottomToolbar;
    }

    public void setToolbarVisible(boolean visible) {
        if (mBottomToolbar != null) {
            mBottomToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPanelsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (mEditTopBar != null) {
            mEditTopBar.setVisibility(visibility);
        }
        if (mEditBottomBar != null) {
            mEditBottomBar.setVisibility(visibility);
        }
    }

    public void removeHintView() {
        if (mHintView != null) {
            mHintView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        showLoadingProgress();
    }

    public void showLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.GONE);
        }
    }

    public void setSinglePhotoMode(boolean single) {
        mBlurSettings.setSingleEdit(single);
    }

    public void setAddPhotoEnabled(boolean enabled) {
        View add = mActivity != null ? mActivity.findViewById(R.id.btn_add_photo) : null;
        if (add != null) {
            add.setEnabled(enabled);
        }
    }

    public void refreshEditViews() {
        setPanelsVisible(true);
        requestRender();
    }

    public void postEvent(Object event) {
        EventBus.getInstance().post(mContext, event);
    }

    // ---- panels ----

    public boolean isFragmentShown(Class clazz) {
        return mActivity != null && FragmentVisibility.isFragmentVisible(mActivity, clazz);
    }

    public void removeFragment(Class clazz) {
        if (mActivity != null) {
            FragmentFactory.removeFragment(mActivity, clazz);
        }
    }

    public void showFragment(Class clazz, Bundle args, boolean fullscreen, boolean animate) {
        if (mActivity != null) {
            FragmentFactory.showFragment(mActivity, clazz, args, fullscreen, animate);
        }
    }
}
