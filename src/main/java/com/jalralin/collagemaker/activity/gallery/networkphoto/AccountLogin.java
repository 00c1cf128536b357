/*
 * Runs the login service's sign-in for one photo account with the permissions a subclass supplies.
 * It passes the outcome to the shared login watcher as signed in or not. The watcher updates its
 * signed-in accounts and the enabled flag.
 */
package com.jalralin.collagemaker.activity.gallery.networkphoto;

import android.app.Activity;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Signs in to one photo account through the login service and reports the outcome to
 * NetworkPhotoConfig's login watcher.
 */
abstract class AccountLogin {
    private final Activity activity;
    private final NetworkPhotoConfig.ShareTarget target;
    private final String[] permissions;

    AccountLogin(Activity activity, NetworkPhotoConfig.ShareTarget target, String... permissions) {
        this.activity = activity;
        this.target = target;
        this.permissions = permissions;
    }

    public void start() {
        // The listener calls back only into the static watcher, not into this object, so an
        // outcome is still reported after the activity has gone.
        LoginManager.getInstance().logIn(activity, Arrays.asList(permissions), new LoginManager.LoginListener() {
            @Override
            public void onSuccess(String accessToken) {
                // The access token is not kept here; only the account and success reach the
                // watcher.
                NetworkPhotoConfig.getLoginWatcher().report(target, true);
            }

            @Override
            public void onCancel() {
                NetworkPhotoConfig.getLoginWatcher().report(target, false);
            }

            @Override
            public void onError(String message) {
                // An error is reported like a cancel: the account is marked signed out, and the
                // message is not passed on.
                NetworkPhotoConfig.getLoginWatcher().report(target, false);
            }
        });
    }
}
