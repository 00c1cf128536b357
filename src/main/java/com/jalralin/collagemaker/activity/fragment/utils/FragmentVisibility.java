/*
 * Tells whether the fragment tagged with a class name is visible, found through either an
 * activity's support manager or a given manager. A missing fragment counts as not visible;
 * isVisible also requires the fragment to be added, with a view attached, and not hidden.
 */
package com.jalralin.collagemaker.activity.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public final class FragmentVisibility {
    public static boolean isFragmentVisible(AppCompatActivity activity, Class fClass) {
        Fragment fragment = FragmentFactory.findFragmentByActivity(activity, fClass);
        return fragment != null && fragment.isVisible();
    }

    public static boolean isFragmentVisibleIn(FragmentManager fragmentManager, Class fClass) {
        Fragment fragment = FragmentFactory.findFragmentByManager(fragmentManager, fClass);
        return fragment != null && fragment.isVisible();
    }
}
