package com.jalralin.collagemaker.imageedit.collagemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.ShareAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;

import java.io.File;

/**
 * The result screens' share and rate logic: a share target sends the saved picture through
 * ACTION_SEND (to the target's app when it is installed, else through the chooser), and the rate
 * prompt shows once, after enough saves.
 */
public class ShareStateHandler extends BasePresenter<Activity> {

    /** Saves counted before the rate prompt shows. */
    public static final int SAVES_BEFORE_RATE = 3;

    /** The FileProvider authority that shares the app's saved pictures. */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * Sends the saved picture to the share target in the tapped row. Nothing is sent while the row
     * is disabled (a save still running) or when the file does not exist.
     */
    public final void shareImage(Activity activity, RecyclerView.ViewHolder holder, String path) {
        if (activity == null || !(holder instanceof ShareAdapter.ShareHolder) || !holder.itemView.isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Toast.makeText(activity, R.string.result_no_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareAdapter.ShareItem item = ((ShareAdapter.ShareHolder) holder).getItem();
        String pkg = item != null ? item.getPackageName() : null;
        Intent intent = toAppOrChooser(activity, createShareIntent(activity, new File(path)), pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(getTag(), "no app to share with: " + pkg);
            Toast.makeText(activity, R.string.result_no_share_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** The share, for the app of pkg when it is installed, else offered in the chooser. */
    public static Intent toAppOrChooser(Activity activity, Intent send, String pkg) {
        if (pkg != null && activity.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            return send.setPackage(pkg);
        }
        return Intent.createChooser(send, activity.getString(R.string.result_share_to));
    }

    /** An ACTION_SEND of the picture, readable by the receiving app through the FileProvider. */
    public static Intent createShareIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, getAuthority(context), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Shows the rate prompt when it has not been shown yet and enough saves were counted.
     *
     * @param hasPopupRate whether this screen already showed it
     * @return whether this screen has shown it now
     */
    public final boolean checkPopupRate(boolean hasPopupRate, final Activity activity) {
        if (hasPopupRate || activity == null || activity.isFinishing()
                || AppPreferences.isRateShown(activity)
                || AppPreferences.getSaveCount(activity) < SAVES_BEFORE_RATE) {
            return hasPopupRate;
        }
        AppPreferences.getPreferences(activity).edit().putBoolean("RateShown", true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.result_rate_title)
                .setMessage(R.string.result_rate_message)
                .setPositiveButton(R.string.result_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(activity);
                    }
                })
                .setNegativeButton(R.string.result_rate_later, null)
                .show();
        return true;
    }

    static void openStorePage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("ShareStateHandler", "no store app");
        }
    }

    @Override
    public final String getTag() {
        return "ShareStateHandler";
    }
}
