/*
 * Activity for browsing directories and choosing one as the save folder. It starts from a restored
 * path or the stored setting, and climbs to the nearest existing directory. showFolder sets
 * current and refills the names list that backs the adapter, with ".." first when a parent exists,
 * then the non-hidden subfolders in case-insensitive order. Taps on list items go through
 * showFolder. OK returns current only if it is writable, and Cancel returns RESULT_CANCELED.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LanguageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the folder saved pictures go to: it starts at the current save folder, walks into
 * sub-folders and up (".."), and returns the shown folder under EXTRA_KEY_FOLDER_PATH.
 */
public class FolderSelector extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Key for both the result intent's extra and the saved instance state.
     */
    public static final String EXTRA_KEY_FOLDER_PATH = "EXTRA_KEY_FOLDER_PATH";
    private static final String PARENT = "..";

    private File current;
    private TextView pathText;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter holds this list object, so showFolder changes it in place and then notifies.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with LanguageUtils so this screen uses the app's chosen language.
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_folder_selector);
        pathText = (TextView) findViewById(R.id.folder_path);
        ListView list = (ListView) findViewById(R.id.folder_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.folder_ok).setOnClickListener(this);
        findViewById(R.id.folder_cancel).setOnClickListener(this);

        // After recreation, browsing resumes at the folder last shown instead of the stored
        // setting.
        String start = savedInstanceState != null ? savedInstanceState.getString(EXTRA_KEY_FOLDER_PATH) : null;
        File dir = new File(start != null ? start : AppPreferences.getStorageDir(this));
        // The save folder may not exist yet: start at its nearest existing parent.
        while (dir != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        // If no ancestor exists, as with a relative path that runs out of parents, the root is
        // used.
        showFolder(dir != null ? dir : new File("/"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // current is set in onCreate, so it is non-null here.
        outState.putString(EXTRA_KEY_FOLDER_PATH, current.getAbsolutePath());
    }

    public final File getCurrentFolder() {
        return current;
    }

    void showFolder(File folder) {
        current = folder;
        pathText.setText(folder.getAbsolutePath());
        names.clear();
        // The root has no parent, so it gets no ".." entry.
        if (folder.getParentFile() != null) {
            names.add(PARENT);
        }
        // listFiles returns null for an unreadable folder or an I/O error, and that case is
        // treated as having no subfolders.
        File[] children = folder.listFiles();
        List<String> folders = new ArrayList<>();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    folders.add(child.getName());
                }
            }
        }
        String[] sorted = folders.toArray(new String[0]);
        Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        names.addAll(Arrays.asList(sorted));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = names.get(position);
        // ".." goes to the parent and any other name to a child of current; the isDirectory check
        // skips entries that have since gone.
        File next = PARENT.equals(name) ? current.getParentFile() : new File(current, name);
        if (next != null && next.isDirectory()) {
            showFolder(next);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_ok) {
            // Writability is checked only on confirming, so read-only folders can still be browsed
            // through.
            if (!current.canWrite()) {
                Toast.makeText(this, R.string.settings_folder_not_writable, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_KEY_FOLDER_PATH, current.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.folder_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
