/*
 * Shows the settings list and carries out the actions its items lead to. onCreate fills the
 * ListView through SettingAdapter and hands item taps and the back view's clicks to listener
 * objects built with this activity. The back key always returns to the home screen. A folder
 * choice arriving in onActivityResult is saved to the preferences, and the sign-in callbacks show
 * their outcome; both refresh the list.
 */
package com.jalralin.collagemaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.adapter.SettingAdapter;
import com.jalralin.collagemaker.activity.fragment.commonfragment.PromptDialogFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;
import com.jalralin.collagemaker.activity.widget.FolderSelector;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.utils.LanguageUtils;

/**
 * The settings screen: language, save folder, feedback, sharing and rating the app, and the
 * photo-account sign-ins. Back returns to the home screen.
 */
public class SettingActivity extends AppCompatActivity {
    private static final String TAG = "SettingActivity";
    /**
     * This is the web store address prefix; the package name is appended to form the app's page.
     */
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    ListView settingListView;
    final NetworkPhotoConfig.LoginWatcher loginHandler = NetworkPhotoConfig.getLoginWatcher();
    /**
     * The two callbacks are separate instances of AccountCallback, which treats both accounts
     * alike.
     */
    final NetworkPhotoConfig.LoginCallback instagramCallback = new AccountCallback();
    final NetworkPhotoConfig.LoginCallback facebookCallback = new AccountCallback();
    private SettingAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        settingListView = (ListView) findViewById(R.id.setting_list);
        adapter = new SettingAdapter(this);
        settingListView.setAdapter(adapter);
        settingListView.setOnItemClickListener(new SettingItemClickListener(this));
        findViewById(R.id.setting_back).setOnClickListener(new SettingBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The back key never falls through to the default finish: goBack starts the home screen
        // and then finishes.
        goBack();
    }

    /** Back to the home screen, made anew so it shows the language chosen here. */
    void goBack() {
        Intent intent = new Intent().setClassName(this, "com.jalralin.collagemaker.activity.MainActivity");
        // CLEAR_TOP removes any activities above an existing home screen in the task, instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** The feedback dialog: its Submit stays off while the text is empty, and mails the text. */
    void sendFeedback() {
        FragmentFactory.showErrorDialog(this, getString(R.string.settings_feedback_message));
    }

    void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The shared text is the localized message, a space, then the store address with this
        // app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.settings_share_text) + " " + STORE_URL + getPackageName());
        startIntent(Intent.createChooser(intent, getString(R.string.settings_share_app)));
    }

    void rateApp() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Prefers an app that handles the market scheme and falls back to the web page when none
        // is installed.
        if (market.resolveActivity(getPackageManager()) != null) {
            startIntent(market);
        } else {
            startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + getPackageName())));
        }
    }

    void showAccountPrompt(NetworkPhotoConfig.ShareTarget target) {
        // One target gets its own label and every other target gets the second one; the label
        // fills both the title and the prompt message.
        String account = getString(target == NetworkPhotoConfig.ShareTarget.Instagram
                ? R.string.login_instagram : R.string.login_facebook);
        PromptDialogFragment prompt = PromptDialogFragment.newInstance(account,
                getString(R.string.settings_account_prompt, account));
        // The button listener is given the dialog and the target it was shown for.
        prompt.setOnButtonClickListener(new FeedbackButtonClickListener(this, prompt, target));
        prompt.show(getSupportFragmentManager());
    }

    private void startIntent(Intent intent) {
        // A missing handler is logged rather than crashing the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn(TAG, "no app for " + intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data counts as a folder choice. An empty
        // path leaves the stored folder unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String folder = data.getStringExtra(FolderSelector.EXTRA_KEY_FOLDER_PATH);
            if (!TextUtils.isEmpty(folder)) {
                AppPreferences.setStorageDir(this, folder);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** Shows whether the account sign-in worked. */
    private final class AccountCallback implements NetworkPhotoConfig.LoginCallback {
        @Override
        public void onLoginResult(NetworkPhotoConfig.ShareTarget target, boolean signedIn) {
            // Runs for either account. The toast reports only whether sign-in succeeded, and the
            // adapter check covers a callback arriving before onCreate sets the adapter.
            Toast.makeText(SettingActivity.this, signedIn ? R.string.settings_signed_in
                    : R.string.settings_not_signed_in, Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
