// Stand-in for the Facebook Login SDK (Facebook and Instagram sign-in): no sign-in service here, so it never signs in.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class LoginManager {
    /** Outcome of a sign-in request. */
    public interface LoginListener {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String message);
    }

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Asks to sign in with the given permissions; the answer comes on the main thread. */
    public void logIn(Activity activity, Collection<String> permissions, final LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError("Sign-in service not available");
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return false;
    }
}
