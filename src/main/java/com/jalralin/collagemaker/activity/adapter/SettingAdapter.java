/*
 * Feeds the settings list from two parallel arrays, TYPES and TITLES, whose entries at the same
 * index describe one row, so both must keep the same order and length. getView reuses a convert
 * view and shows the title. Under it, it shows a summary from getSummary, which reads the current
 * language, the storage folder or the NetworkPhotoConfig sign-in flag.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LanguageUtils;

/**
 * Rows of the settings screen. Each row has a type the click handler acts on: 1 language, 3 save
 * folder, 6 feedback, 7 share the app, 8 rate it, 17 Instagram account, 18 Facebook account.
 */
public final class SettingAdapter extends BaseAdapter {
    public static final int TYPE_LANGUAGE = 1;
    public static final int TYPE_FOLDER = 3;
    public static final int TYPE_FEEDBACK = 6;
    public static final int TYPE_SHARE = 7;
    public static final int TYPE_RATE = 8;
    public static final int TYPE_INSTAGRAM = 17;
    public static final int TYPE_FACEBOOK = 18;

    private static final int[] TYPES = {TYPE_LANGUAGE, TYPE_FOLDER, TYPE_FEEDBACK, TYPE_SHARE, TYPE_RATE,
            TYPE_INSTAGRAM, TYPE_FACEBOOK};
    private static final int[] TITLES = {R.string.settings_language, R.string.settings_save_folder,
            R.string.settings_feedback, R.string.settings_share_app, R.string.settings_rate,
            R.string.login_instagram, R.string.login_facebook};

    private final Context context;

    public SettingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 for a position outside the rows, a value no row type uses.
     */
    public int getItemType(int position) {
        return position >= 0 && position < TYPES.length ? TYPES[position] : 0;
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the row's title text, resolved from its string resource.
        return context.getString(TITLES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row's current value: the language, the folder, the account state; null for none. */
    String getSummary(int position) {
        switch (getItemType(position)) {
            case TYPE_LANGUAGE:
                return LanguageUtils.getLanguage(context);
            case TYPE_FOLDER:
                return AppPreferences.getStorageDir(context);
            case TYPE_INSTAGRAM:
            case TYPE_FACEBOOK:
                // Both account rows read the same NetworkPhotoConfig.enabled flag, so they always
                // show the same state.
                return context.getString(NetworkPhotoConfig.enabled ? R.string.settings_signed_in
                        : R.string.settings_not_signed_in);
            default:
                return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convert view is reused when given; every field is set again below, so no earlier row's
        // values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.settings_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.setting_title);
        TextView summary = (TextView) convertView.findViewById(R.id.setting_summary);
        title.setText(TITLES[position]);
        String value = getSummary(position);
        summary.setText(value);
        // A row with no value hides its summary with GONE, so the summary takes no space and the
        // title stands alone.
        summary.setVisibility(value == null ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
