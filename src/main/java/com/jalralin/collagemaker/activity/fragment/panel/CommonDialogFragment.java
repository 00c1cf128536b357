/*
 * Subclasses supply only a layout id, and the context kept from onAttach stays available to them.
 * View bindings live from onCreateView until onDestroyView releases them. show and dismissDialog
 * catch IllegalStateException, which fragment transactions throw once the host has saved its
 * state, and print it, so the dialog is then not shown rather than crashing the app.
 */
package com.jalralin.collagemaker.activity.fragment.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: inflates getLayoutId() with no title, binds its views through the
 * dialog's view binder, and shows itself under its class name.
 */
public abstract class CommonDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    public Context context;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is kept so that onDestroyView can release these bindings when the view
        // goes.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check also covers a view that was never created and a second call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void show(FragmentManager manager) {
        try {
            // Using the class name as the tag lets a lookup by that name find the shown dialog.
            show(manager, getClass().getName());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
