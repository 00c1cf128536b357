/*
 * Wires the dialog's two buttons in onViewCreated, after the base class has handled the view.
 * Cancel only dismisses the dialog. Settings dismisses it and then launches the system's per-app
 * details screen for this package.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

/**
 * Shown when storage access was refused for good: it asks the user to allow it in the app's
 * system settings, which "Settings" opens; "Cancel" closes it.
 */
public class WaitDialogFragment extends CommonDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wait_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.wait_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.wait_settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the launch keeps the dialog from still showing when the user
                // comes back from settings.
                dismissDialog();
                // The "package" URI built from this app's own package name picks which app's
                // details page opens.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
