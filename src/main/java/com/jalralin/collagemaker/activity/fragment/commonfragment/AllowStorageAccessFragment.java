package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

/**
 * Explains why the app needs storage before the system asks again: "Allow" retries the request
 * through the callback, the close button dismisses it.
 */
public class AllowStorageAccessFragment extends CommonDialogFragment {

    /** What the screen that opened the explanation does on each button. */
    public interface StorageAccessCallback {
        void onRetryPermission();

        void onDismissed();
    }

    View mBtnOK;
    AppCompatImageView mBtnClose;
    private StorageAccessCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allow_storage_access;
    }

    public void setStorageAccessCallback(StorageAccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (callback != null) {
                    callback.onRetryPermission();
                }
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
    }
}
