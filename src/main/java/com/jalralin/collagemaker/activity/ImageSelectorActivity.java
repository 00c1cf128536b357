/*
 * Runs the photo picker. Taps on the gallery grid come in through the PickListener callbacks,
 * valid picks are collected in selectedPaths (duplicates allowed) up to maxCount, and the done
 * button hands them on; in single mode a tap opens the editor at once instead. The camera tile
 * inserts an empty MediaStore row, lets a camera app fill it, and feeds the resulting path through
 * the same pick step. The selection and the pending camera Uri survive recreation through the
 * saved instance state, while pick and onImageReduce keep the adapter's per-tile counts in step
 * with selectedPaths.
 */
package com.jalralin.collagemaker.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryBaseAdapter;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryMediaManager;
import com.jalralin.collagemaker.activity.gallery.util.GalleryLayoutUtils;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryGroupView;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.appdata.GalleryImage;
import com.jalralin.collagemaker.utils.LanguageUtils;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The image picker. Mode 1 takes one photo for the single-photo editor; modes 2 (grid), 16
 * (multi-fit) and 32 (free) take several, each as often as tapped, and open their editor with the
 * paths. Opened by the free editor (FROM_FREE) it returns the picked paths instead.
 */
public class ImageSelectorActivity extends AppCompatActivity implements GalleryGroupView.PickListener {
    private static final String TAG = "ImageSelectorActivity";
    /** The editor mode to pick for: 1 edit one photo, 2 grid collage, 16 multi-fit, 32 free. */
    public static final String EXTRA_KEY_MODE = "EXTRA_KEY_MODE";
    /**
     * This is the result code sent back to a free-editor caller, with the picked paths under
     * ADD_PATHS.
     */
    public static final int RESULT_ADD_PATHS = 4097;
    /** Most photos one collage takes. */
    public static final int MAX_COUNT = 18;
    private static final int REQUEST_CAMERA = 4;
    private static final String KEY_PATHS = "SELECTED_PATHS";
    private static final String KEY_CAMERA_URI = "CAMERA_URI";

    GalleryGroupView galleryView;
    View bottomBar;
    TextView countText;
    TextView doneButton;

    private Unbinder unbinder;
    private int mode;
    private boolean fromFree;
    /**
     * Holds how many paths may still be added; a value of 0 blocks every multi pick.
     */
    private int maxCount;
    /**
     * Picked paths in tap order; a photo tapped twice appears twice.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The content Uri handed to the camera, kept until its result arrives. It is saved across
     * recreation because the activity may be destroyed while the camera runs.
     */
    private Uri cameraUri;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_image_selector);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        fromFree = intent.getBooleanExtra("FROM_FREE", false);
        // FROM_FREE overrides any mode extra with 32; otherwise a missing mode defaults to 2.
        mode = fromFree ? 32 : intent.getIntExtra(EXTRA_KEY_MODE, 2);
        // From the free editor the limit is what is left of MAX_COUNT. FREE_COUNT 5 gives 13, and
        // FREE_COUNT 20 gives max(0, -2) = 0, so every multi pick then shows the limit toast.
        maxCount = fromFree ? Math.max(0, MAX_COUNT - intent.getIntExtra("FREE_COUNT", 0)) : MAX_COUNT;
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(KEY_PATHS);
            if (saved != null) {
                // A saved list replaces the empty one, so restored picks still count toward
                // maxCount.
                selectedPaths = saved;
            }
            String camera = savedInstanceState.getString(KEY_CAMERA_URI);
            cameraUri = camera != null ? Uri.parse(camera) : null;
        }

        galleryView.setMode(isSingle() ? GalleryLayoutUtils.MODE_SELECT | GalleryLayoutUtils.MODE_SINGLE
                : GalleryLayoutUtils.MODE_SELECT | GalleryLayoutUtils.MODE_REDUCE);
        galleryView.setPickListener(this);
        // The bar with the count and done button is hidden in single mode, where a tap opens the
        // editor directly.
        bottomBar.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
        // Sets the count text and the done button's enabled state to match selectedPaths,
        // including a restored list.
        updateCount();
        Logger.info(TAG, "mode=" + mode + ", fromFree=" + fromFree + ", max=" + maxCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        galleryView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_PATHS, selectedPaths);
        if (cameraUri != null) {
            outState.putString(KEY_CAMERA_URI, cameraUri.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The gallery is released before unbind, because ImageSelectorUnbinder.unbind sets
        // galleryView to null.
        if (galleryView != null) {
            galleryView.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list and only leaves the screen when none is shown.
        if (galleryView != null && galleryView.isFolderListShown()) {
            galleryView.hideFolderList();
            return;
        }
        super.onBackPressed();
    }

    public final int getMode() {
        return mode;
    }

    public final ArrayList<String> getSelectedPaths() {
        // Returns a copy, so callers cannot change the selection behind the count shown.
        return new ArrayList<>(selectedPaths);
    }

    private boolean isSingle() {
        return mode == 1;
    }

    /**
     * Receives the back and done taps from ImageSelectorUnbinder's shared listener and tells them
     * apart by id; any other id does nothing.
     */
    void onClick(View view) {
        if (view.getId() == R.id.selector_back) {
            onBackPressed();
        } else if (view.getId() == R.id.selector_done) {
            confirmSelection();
        }
    }

    @Override
    public void onImageClick(GalleryImage image, int position) {
        // The camera tile carries no path; it starts a capture whose result comes back through
        // onActivityResult.
        if (image.isCamera()) {
            startCamera();
            return;
        }
        pick(image.getPath(), position);
    }

    @Override
    public void onImageReduce(String path, int position) {
        GalleryBaseAdapter adapter = galleryView.getAdapter();
        GalleryImage selected = adapter.getSelectedItem(position);
        // There is nothing to undo when the tile has no selection. Returning here keeps the tile
        // counts and selectedPaths from drifting apart.
        if (selected == null || selected.getSelectCount() <= 0) {
            return;
        }
        selected.setSelectCount(selected.getSelectCount() - 1);
        adapter.removeSelectedItem(selected);
        // Only the last occurrence goes, one removal per reduce tap: [a, b, a] reduced on a
        // becomes [a, b].
        int index = selectedPaths.lastIndexOf(path);
        if (index >= 0) {
            selectedPaths.remove(index);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    /** position < 0: a photo not shown in the grid (just taken). */
    private void pick(String path, int position) {
        // An image that fails the check (non-zero code) is refused with a toast and is not added.
        if (ScreenUtils.checkImageUri(this, ScreenUtils.pathToUri(path)) != 0) {
            Toast.makeText(this, R.string.open_image_failed_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Single mode skips both the selection list and the limit, sending the one path straight
        // to the editor.
        if (isSingle()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            openEditor(paths);
            return;
        }
        // The limit counts entries, not distinct photos. With maxCount 18 and 18 entries, the
        // nineteenth tap only shows the toast.
        if (selectedPaths.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.picker_max_hint, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only grid tiles get their count raised; a camera photo (position -1) is added to the
        // list alone.
        if (position >= 0) {
            galleryView.getAdapter().increaseSelectCount(position);
            galleryView.getAdapter().notifyDataSetChanged();
        }
        selectedPaths.add(path);
        updateCount();
    }

    private void updateCount() {
        countText.setText(getString(R.string.picker_selected_count, selectedPaths.size()));
        // Done is enabled only while at least one pick exists.
        doneButton.setEnabled(!selectedPaths.isEmpty());
    }

    private void confirmSelection() {
        if (selectedPaths.isEmpty()) {
            Toast.makeText(this, R.string.picker_select_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // A free-editor caller gets a copy of the paths as the result and the picker closes; no
        // new editor is started.
        if (fromFree) {
            Intent data = new Intent();
            data.putStringArrayListExtra("ADD_PATHS", new ArrayList<>(selectedPaths));
            setResult(RESULT_ADD_PATHS, data);
            finish();
            return;
        }
        openEditor(new ArrayList<>(selectedPaths));
    }

    private void openEditor(ArrayList<String> paths) {
        // By name, as EditorPresenter opens the picker: the editors are built on their own.
        String editor;
        // Modes 16 and 32 pick their own editors; 1, 2 and any other mode fall to the default.
        switch (mode) {
            case 16:
                editor = "com.jalralin.collagemaker.activity.BatchEditActivity";
                break;
            case 32:
                editor = "com.jalralin.collagemaker.activity.ImageFreeActivity";
                break;
            default:
                editor = "com.jalralin.collagemaker.activity.ImageEditActivity";
                break;
        }
        Intent intent = new Intent().setClassName(this, editor);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        Intent source = getIntent();
        // Sticker extras from the intent that opened the picker are passed through; a missing type
        // defaults to 1.
        if (source.hasExtra("STORE_STICKER_NAME")) {
            intent.putExtra("STORE_STICKER_NAME", source.getStringExtra("STORE_STICKER_NAME"));
            intent.putExtra("STORE_STICKER_TYPE", source.getIntExtra("STORE_STICKER_TYPE", 1));
        }
        // The mode goes to AppState and the shown folder to the media manager before leaving.
        // finish then removes the picker from the back stack.
        AppState.setEditorMode(mode);
        GalleryMediaManager.getInstance(null).setSelection(galleryView.getShownFolder());
        Logger.info(TAG, "open " + editor + " with " + paths.size() + " photos");
        startActivity(intent);
        finish();
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the capture intent, this shows a toast and stops before any
        // MediaStore row is created.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.picker_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The display name is built from the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // The row is created first so the camera writes into a known Uri. An insert that
            // throws or returns null leaves cameraUri null, and the method stops below.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        if (cameraUri == null) {
            Toast.makeText(this, R.string.picker_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result with no pending Uri, are ignored.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        Uri taken = cameraUri;
        // The Uri is cleared before use so a later result cannot reuse it.
        cameraUri = null;
        String path = resultCode == RESULT_OK ? ScreenUtils.getPathFromUri(this, taken) : null;
        // On cancel, or when the path cannot be resolved, the empty row is deleted; an exception
        // from the delete is swallowed.
        if (TextUtils.isEmpty(path)) {
            try {
                getContentResolver().delete(taken, null, null);
            } catch (RuntimeException ignored) {
            }
            return;
        }
        GalleryMediaManager.getInstance(null).open("image/*");
        // Position -1 tells pick that the photo has no grid tile to update.
        pick(path, -1);
    }
}
