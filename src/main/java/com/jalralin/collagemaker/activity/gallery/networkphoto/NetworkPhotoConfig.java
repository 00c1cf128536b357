package com.jalralin.collagemaker.activity.gallery.networkphoto;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Photos from online accounts in the picker. They are shown only while enabled, which needs a
 * signed-in account; sign-in results reach the callbacks that watch for them.
 */
public final class NetworkPhotoConfig {
    public static boolean enabled = false;

    public enum ShareTarget {
        Instagram, Facebook
    }

    /** Told the outcome of a sign-in. */
    public interface LoginCallback {
        void onLoginResult(ShareTarget target, boolean signedIn);
    }

    private static final LoginWatcher LOGIN_WATCHER = new LoginWatcher();

    private NetworkPhotoConfig() {
    }

    /** The one place sign-in results are reported to and watched from. */
    public static LoginWatcher getLoginWatcher() {
        return LOGIN_WATCHER;
    }

    /**
     * Passes sign-in results to the callbacks watching for them; a result that came before any
     * watcher is kept for the next one.
     */
    public static final class LoginWatcher {
        private final List<LoginCallback> callbacks = new ArrayList<>();
        private final Set<ShareTarget> signedInTargets = EnumSet.noneOf(ShareTarget.class);
        private ShareTarget pendingTarget;
        private Boolean pendingResult;

        public void watch(LoginCallback callback) {
            if (callback == null) {
                return;
            }
            if (pendingResult != null) {
                ShareTarget target = pendingTarget;
                boolean result = pendingResult;
                pendingTarget = null;
                pendingResult = null;
                callback.onLoginResult(target, result);
                return;
            }
            callbacks.add(callback);
        }

        public void report(ShareTarget target, boolean signedIn) {
            if (target != null) {
                if (signedIn) {
                    signedInTargets.add(target);
                } else {
                    signedInTargets.remove(target);
                }
            }
            enabled = signedIn || !signedInTargets.isEmpty();
            if (callbacks.isEmpty()) {
                pendingTarget = target;
                pendingResult = signedIn;
                return;
            }
            List<LoginCallback> waiting = new ArrayList<>(callbacks);
            callbacks.clear();
            for (LoginCallback callback : waiting) {
                callback.onLoginResult(target, signedIn);
            }
        }
    }
}
