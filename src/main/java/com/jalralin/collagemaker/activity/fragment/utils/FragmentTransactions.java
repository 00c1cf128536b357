/*
 * Shorthands for single-fragment transactions on a given FragmentManager. Each one tags or looks
 * up by class name and commits with commitAllowingStateLoss, printing an IllegalStateException
 * from the commit instead of throwing it. None of the transactions built here adds itself to the
 * back stack.
 */
package com.jalralin.collagemaker.activity.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.POTO.PhotoCollage.Editor.R;

public final class FragmentTransactions {
    public static void replaceBottomChild(FragmentManager fragmentManager, Fragment fragment, Class clazz) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes every fragment currently in bottom_child_layout before adding this one.
        fragmentTransaction.replace(R.id.bottom_child_layout, fragment, clazz.getName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public static void addToGrid(FragmentManager fragmentManager, Fragment fragment, Class clazz) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add keeps existing fragments in grid_fragment, so calling this twice leaves two
        // fragments under the same tag.
        fragmentTransaction.add(R.id.grid_fragment, fragment, clazz.getName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public static void setFragmentShown(FragmentManager fragmentManager, Class clazz, boolean isShown) {
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        // A class with no tagged fragment is ignored without error.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isShown) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void removeAndPop(FragmentManager fragmentManager, Class clazz) {
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            try {
                fragmentTransaction.commitAllowingStateLoss();
                // popBackStackImmediate runs synchronously and pops the current top entry, which
                // need not be the one that added this fragment. The catch also covers the
                // IllegalStateException it throws once state is saved.
                fragmentManager.popBackStackImmediate();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }
}
