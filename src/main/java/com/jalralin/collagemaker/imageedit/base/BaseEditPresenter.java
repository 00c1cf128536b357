package com.jalralin.collagemaker.imageedit.base;

import android.graphics.Rect;

import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.imageedit.view.ImageEditView;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.ArrayList;

/**
 * Base of the grid editor's presenter: the canvas ratio and fit mode, and the edits of the
 * selected photo cell (quarter turns, flips, delete).
 */
public abstract class BaseEditPresenter<V extends ImageEditView> extends BasePresenter<V> {
    protected final ImageEditor mImageEditor = ImageEditor.getInstance();

    public abstract String getPresenterName();

    @Override
    public String getTag() {
        return getPresenterName();
    }

    /** The view is attached and the grid is there. */
    public boolean isValid() {
        return mView != null && mImageEditor.getContainerItem() != null;
    }

    /**
     * Gives the canvas the ratio (width over height) within the area the editor has for it, and
     * lays the cells out on it again.
     */
    public void applyRatio(float ratio) {
        if (mImageEditor.applyRatio(mContext, ratio) && mView != null) {
            mView.requestRender();
        }
    }

    /**
     * Mode 1 shows the single photo whole in a square canvas; mode 7 gives the canvas the photo's
     * own ratio.
     */
    public void changeFitMode(Rect screenSize, int mode) {
        GroupMemberItem item = mImageEditor.getSelectedItem();
        GridContainerItem grid = mImageEditor.getContainerItem();
        if (item == null && grid != null && grid.getMemberCount() == 1) {
            item = grid.getMembers().get(0);
        }
        if (item == null || item.getBitmap() == null) {
            return;
        }
        item.setScaleMode(mode == 7 ? 7 : 2);
        float ratio = 1.0f;
        if (mode == 7) {
            boolean turned = item.getRotate90Count() % 2 == 1;
            float w = item.getBitmap().getWidth();
            float h = item.getBitmap().getHeight();
            ratio = turned ? h / w : w / h;
        }
        mImageEditor.setChanged(true);
        applyRatio(ratio);
    }

    /** Turns the selected photo by quarter turns within its cell. */
    public void rotate(float degrees) {
        GroupMemberItem item = mImageEditor.getSelectedItem();
        if (item == null) {
            return;
        }
        item.setRotate90Count(item.getRotate90Count() + Math.round(degrees / 90f));
        item.refreshMatrix();
        mImageEditor.setChanged(true);
        mView.requestRender();
    }

    public void flipHorizontal() {
        GroupMemberItem item = mImageEditor.getSelectedItem();
        if (item == null) {
            return;
        }
        item.setFlipHorizontal(!item.isFlipHorizontal());
        item.refresh();
        mImageEditor.setChanged(true);
        mView.requestRender();
    }

    public void flipVertical() {
        GroupMemberItem item = mImageEditor.getSelectedItem();
        if (item == null) {
            return;
        }
        item.setFlipVertical(!item.isFlipVertical());
        item.refresh();
        mImageEditor.setChanged(true);
        mView.requestRender();
    }

    /** Takes the selected photo out of the collage; the rest get the first layout for their count. */
    public void deleteSelectedItem() {
        GridContainerItem grid = mImageEditor.getContainerItem();
        GroupMemberItem item = mImageEditor.getSelectedItem();
        if (grid == null || item == null || grid.getMemberCount() <= 1) {
            return;
        }
        ArrayList<String> paths = grid.getPaths();
        int index = grid.getMembers().indexOf(item);
        if (index < 0 || index >= paths.size()) {
            return;
        }
        paths.remove(index);
        mImageEditor.setChanged(true);
        PhotoGridManager.getInstance(mContext).loadPhotoGrid(paths, CollagePointsManager.getDefaultPoints(paths.size()), true, mImageEditor.getLoadCallback());
    }
}
