/*
 * Static helpers that show, find and remove fragments and dialogs through an activity's support
 * FragmentManager. showFragmentInContainer instantiates a class and uses its name as both tag and
 * back-stack entry name, which is what removeFragment and the find helpers look up. A class
 * therefore needs to be shown that way for those lookups to find it. The error dialogs are built
 * by instantiateDialog and shown through CommonDialogFragment.show; the info-code and general
 * variants first call removeFragment for their class. Several calls catch and print exceptions
 * instead of throwing.
 */
package com.jalralin.collagemaker.activity.fragment.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrGeneralFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrInfoCodeFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.ErrorDialogFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.WaitDialogFragment;
import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

public final class FragmentFactory {
    public static CommonDialogFragment instantiateDialog(Context context, Class clazz, Bundle args) {
        // The cast fails with ClassCastException unless clazz is a CommonDialogFragment subclass;
        // args become the dialog's arguments.
        return (CommonDialogFragment) DialogFragment.instantiate(context, clazz.getName(), args);
    }

    public static BaseFragment showFragment(AppCompatActivity activity, Class clazz, Bundle args, boolean fullscreen, boolean useAnimation) {
        int containerId;
        // Fullscreen places the fragment in full_screen_fragment_container; otherwise it replaces
        // whatever is in bottom_layout.
        if (fullscreen) {
            containerId = R.id.full_screen_fragment_container;
        } else {
            containerId = R.id.bottom_layout;
        }
        return showFragmentInContainer(activity, clazz, args, containerId, useAnimation);
    }

    public static BaseFragment showFragmentInContainer(AppCompatActivity activity, Class clazz, Bundle args, int containerId, boolean useAnimation) {
        // Fragment.instantiate needs a public no-arg constructor and throws if it cannot create
        // the class; the cast then requires a BaseFragment.
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(activity, clazz.getName());
        if (fragment != null) {
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Below API 21 the bottom slide animation is always applied, even when useAnimation is
            // false.
            if (useAnimation || Build.VERSION.SDK_INT < 21) {
                fragmentTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
            }
            // The class name is both the tag and the back-stack entry name, which removeFragment
            // relies on to pop this entry later.
            fragmentTransaction.replace(containerId, fragment, clazz.getName());
            fragmentTransaction.addToBackStack(clazz.getName());
            try {
                // The commit is scheduled, not run at once, so the returned fragment may not be
                // attached yet when the caller gets it.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    /**
     * Does nothing when no fragment carries the class tag. Otherwise it pops the back stack down
     * to, and including, the entry that added that fragment.
     */
    public static void removeFragment(AppCompatActivity activity, Class clazz) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(clazz.getName());
        if (fragmentByTag != null) {
            try {
                // popBackStack is queued rather than run immediately, so the fragment can still be
                // found by tag right after this returns.
                supportFragmentManager.popBackStack(clazz.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    // pops every entry of the back stack (POP_BACK_STACK_INCLUSIVE with no name)
    public static void clearBackStack(AppCompatActivity activity) {
        try {
            activity.getSupportFragmentManager().popBackStack(null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // pops the top entry of the back stack
    public static void popBackStack2(AppCompatActivity activity) {
        try {
            activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getBackStackCount(AppCompatActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Logger.debug("FragmentFactory", "COUNT=" + manager.getBackStackEntryCount());
        return manager.getBackStackEntryCount();
    }

    public static Fragment findFragmentByActivity(AppCompatActivity activity, Class clazz) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(clazz.getName());
        if (fragment == null) {
            return null;
        }
        return fragment;
    }

    public static Fragment findFragmentByManager(FragmentManager fragmentManager, Class clazz) {
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            return null;
        }
        return fragment;
    }

    public static void showErrorInfoFragment(AppCompatActivity activity, String errorReport, int code, AbsViewClickWrapper viewClickWrapper) {
        // An earlier dialog of this class is cleared by tag before a new one is shown. The bundle
        // keys below must match what ErrInfoCodeFragment reads.
        removeFragment(activity, ErrInfoCodeFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("error report description", errorReport);
        bundle.putInt("error info code", code);
        bundle.putParcelable("AbsViewClickWrapper", viewClickWrapper);
        instantiateDialog(activity, ErrInfoCodeFragment.class, bundle).show(activity.getSupportFragmentManager());
    }

    public static void showErrorGeneralFragment(AppCompatActivity activity, String errorReport, int code) {
        // Same flow as the info-code dialog, but without a click wrapper.
        removeFragment(activity, ErrGeneralFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("error report description", errorReport);
        bundle.putInt("error info code", code);
        instantiateDialog(activity, ErrGeneralFragment.class, bundle).show(activity.getSupportFragmentManager());
    }

    public static void showErrorDialog(AppCompatActivity activity, String errorReport) {
        // Unlike the two methods above, this one does not remove an earlier instance of the dialog
        // first.
        Bundle bundle = new Bundle();
        bundle.putString("error report description", errorReport);
        instantiateDialog(activity, ErrorDialogFragment.class, bundle).show(activity.getSupportFragmentManager());
    }

    public static DialogFragment showWaitDialog(AppCompatActivity activity) {
        // The wait dialog is created directly and shown with DialogFragment.show, using its class
        // name as tag. A failing show is only printed, and the fragment is returned either way so
        // the caller can dismiss it later.
        DialogFragment waitFragment = new WaitDialogFragment();
        try {
            waitFragment.show(activity.getSupportFragmentManager(), WaitDialogFragment.class.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return waitFragment;
    }

    public static AllowStorageAccessFragment showAllowStorageAccess(AppCompatActivity activity) {
        // Passes null args, and any exception from show propagates to the caller.
        AllowStorageAccessFragment fragment = (AllowStorageAccessFragment) instantiateDialog(activity, AllowStorageAccessFragment.class, null);
        fragment.show(activity.getSupportFragmentManager());
        return fragment;
    }

    /**
     * Carries dialog listeners inside a Bundle as a Parcelable. Subclasses override only the
     * getters they need, and every default returns null. writeToParcel writes no fields.
     */
    public static abstract class AbsViewClickWrapper implements Parcelable {
        /**
         * Because it is static, one Bundle is shared by every wrapper and caller in the process; a
         * putExtra with an existing name overwrites the old value.
         */
        private static final Bundle extras = new Bundle();

        public View.OnClickListener getPositiveClickListener() {
            return null;
        }

        public View.OnClickListener getNegativeClickListener() {
            return null;
        }

        public DialogInterface.OnCancelListener getCancelListener() {
            return null;
        }

        public DialogInterface.OnDismissListener getDismissListener() {
            return null;
        }

        public static void putExtra(String name, String value) {
            extras.putString(name, value);
        }

        public static String getExtra(String name) {
            // Returns null for a name that was never put.
            return extras.getString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
