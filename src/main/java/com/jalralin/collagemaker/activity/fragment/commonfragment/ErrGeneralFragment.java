/*
 * Dialog showing an error message and code taken from its arguments; the OK button dismisses it.
 * Its three view fields are assigned by ErrGeneralFragmentUnbinder.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

/**
 * A general error: its message and code, closed by the OK button.
 */
public class ErrGeneralFragment extends CommonDialogFragment {
    TextView mErrDescription;
    TextView mErrCode;
    TextView mBtnOk;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_err_general;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String description = args != null ? args.getString("error report description") : null;
        // Without arguments the description is null and the code 0, so the dialog still opens and
        // shows code 0.
        int code = args != null ? args.getInt("error info code", 0) : 0;
        mErrDescription.setText(description);
        // The code is formatted through the error_code_format string resource.
        mErrCode.setText(getString(R.string.error_code_format, code));
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }
}
