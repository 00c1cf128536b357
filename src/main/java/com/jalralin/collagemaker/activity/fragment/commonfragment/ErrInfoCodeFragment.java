package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;

/**
 * An error with a code that the user may report: the message, the code, a text box for the
 * report, "Not now" and "Submit" (enabled once something is written). The caller's click wrapper
 * hears the buttons, the cancel and the dismissal.
 */
public class ErrInfoCodeFragment extends CommonDialogFragment {
    TextView mErrDescription;
    TextView mErrCode;
    EditText editText;
    TextView mBtnNotNow;
    TextView mBtnSubmit;

    FragmentFactory.AbsViewClickWrapper clickWrapper;
    private int code;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_err_info_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            clickWrapper = args.getParcelable("AbsViewClickWrapper");
            code = args.getInt("error info code", 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        mErrDescription.setText(args != null ? args.getString("error report description") : null);
        mErrCode.setText(getString(R.string.error_code_format, code));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtnNotNow.setOnClickListener(new NotNowClickListener(this, imm));
        mBtnSubmit.setOnClickListener(new SubmitClickListener(this, imm));
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setClickable(false);
        editText.addTextChangedListener(new SubmitTextWatcher(this, mBtnSubmit));
    }

    /** The mail subject of the report: the feedback subject with the error code. */
    public String getReportSubject() {
        return context.getString(R.string.feedback_subject) + " " + code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (clickWrapper != null && clickWrapper.getCancelListener() != null) {
            clickWrapper.getCancelListener().onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (clickWrapper != null && clickWrapper.getDismissListener() != null) {
            clickWrapper.getDismissListener().onDismiss(dialog);
        }
    }
}
