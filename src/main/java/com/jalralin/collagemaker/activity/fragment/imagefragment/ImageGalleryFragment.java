/*
 * Launches the system content picker for images when the panel's view is first created, and again
 * from the panel's single item. A picked image's uri string goes into the grid's path list,
 * replacing the selected photo's path in replace mode or appended otherwise. The grid is then
 * reloaded through PhotoGridManager with mBlurSettings' load callback, and the panel removes
 * itself right after asking for the reload.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.photoproc.layout.CollagePointsManager;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GroupMemberItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import java.util.ArrayList;

/**
 * Takes a photo from the phone's gallery: "Key.Gallery.Mode" 6 adds it to the collage, 8 puts it
 * in the selected photo's place. The gallery opens at once; the panel closes once the grid is
 * loaded again.
 */
public class ImageGalleryFragment extends GridPanelFragment {
    /**
     * Matched in onActivityResult; it happens to equal MODE_ADD, but the two values serve
     * different checks.
     */
    static final int REQUEST_PICK = 6;
    static final int MODE_ADD = 6;
    static final int MODE_REPLACE = 8;
    /**
     * Caps appending only; replacing a path does not check it.
     */
    static final int MAX_PHOTOS = 15;

    private int getMode() {
        // Add is the mode when no argument is given.
        return getArguments() != null ? getArguments().getInt("Key.Gallery.Mode", MODE_ADD) : MODE_ADD;
    }

    @Override
    protected int getTitleResId() {
        return getMode() == MODE_REPLACE ? R.string.grid_replace : R.string.grid_menu_gallery;
    }

    @Override
    protected void addItems() {
        addItem(getString(R.string.grid_bg_gallery), new Runnable() {
            @Override
            public void run() {
                openGallery();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the picker is not reopened; the user can reopen it from the item.
        if (savedInstanceState == null) {
            openGallery();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Any failure to start the picker, such as no app handling ACTION_GET_CONTENT, shows a
        // toast instead.
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.grid_open_image_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick or a result with no uri leave the grid unchanged and
        // the panel open.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        applyPhoto(data.getData());
        // The flag is cleared before removal, whether or not applyPhoto changed the grid.
        AppState.galleryFromMenu = false;
        removeFragment(ImageGalleryFragment.class);
    }

    /** Puts the photo in the grid (in place of the selected one, or as a new cell) and reloads it. */
    void applyPhoto(Uri uri) {
        GridContainerItem grid = mBlurSettings.getContainerItem();
        if (grid == null) {
            return;
        }
        ArrayList<String> paths = grid.getPaths();
        android.graphics.PointF[][] points = grid.getPoints();
        GroupMemberItem selected = mBlurSettings.getSelectedItem();
        // -1 when nothing is selected or the selection is not a member.
        int index = selected != null ? grid.getMembers().indexOf(selected) : -1;
        // Replace needs an index valid for the path list; replace mode without one falls through
        // and appends.
        if (getMode() == MODE_REPLACE && index >= 0 && index < paths.size()) {
            paths.set(index, uri.toString());
        } else if (paths.size() < MAX_PHOTOS) {
            paths.add(uri.toString());
            // Appending takes fresh default points for the new count, e.g. 3 paths gives the
            // points for 3; a replacement keeps the grid's current points.
            points = CollagePointsManager.getDefaultPoints(paths.size());
        } else {
            // At 15 paths nothing is added or reloaded, though onActivityResult still closes the
            // panel.
            return;
        }
        mBlurSettings.setChanged(true);
        PhotoGridManager.getInstance(mContext).loadPhotoGrid(paths, points, true, mBlurSettings.getLoadCallback());
    }
}
