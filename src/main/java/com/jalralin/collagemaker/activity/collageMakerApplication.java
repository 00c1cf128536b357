/*
 * Application start-up. It starts an ad initialisation task, swaps AsyncTask's default executor
 * through reflection, and initialises crash reporting, the Facebook SDK and the promote library.
 * It also stores the application context, a main-looper handler and the main thread id in static
 * fields, which the static getters expose.
 */
package com.jalralin.collagemaker.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.cc.promote.PromoteConfig;
import com.cc.promote.config.ConfigStore;
import com.jalralin.collagemaker.utils.ScreenUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class collageMakerApplication extends MultiDexApplication {
    private static Context context;
    private static Handler mainHandler;
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        // The task is executed before the executor swap, so it runs on whatever executor was the
        // default at that moment.
        AsyncTask<Void, Void, Void> task = new AdInitTask(this).execute();

        // Replace AsyncTask's default executor with a fixed pool of five threads
        try {
            Class<?>[] parames = {Executor.class};
            // setDefaultExecutor is looked up by reflection on the task's class; any failure is
            // printed and start-up goes on with the previous executor.
            Method m = task.getClass().getMethod("setDefaultExecutor", parames);
            m.setAccessible(true);
            // The method is static, so the receiver is null; afterwards, execute() calls without
            // an explicit executor use this pool of five threads.
            m.invoke(null, Executors.newFixedThreadPool(5));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        com.facebook.FacebookSdk.sdkInitialize(this);
        com.facebook.FacebookSdk.setGraphApiVersion("v2.7");
        // The static context is assigned only here, so getContext returns null if it is read
        // before onCreate reaches this line.
        context = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        PromoteConfig.applyConfig(new PromoteConfig.ConfigBuilder().withKeys("YOUR_TRACKING_ID", "YOUR_TRACKING_ID"));
        ConfigStore.prepare(this);
        // A second ad initialisation runs on a plain new thread, separate from the AsyncTask
        // started above.
        new Thread(new AdInitRunnable(this)).start();
        mainThreadId = android.os.Process.myTid();
        ScreenUtils.initialize(this);
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
