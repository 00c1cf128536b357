package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

/**
 * An error with a feedback box: "Not now" closes it, "Submit" (enabled once something is written)
 * closes it and mails the feedback; a tap outside the card closes it too.
 */
public class ErrorDialogFragment extends CommonDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_error_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView description = (TextView) view.findViewById(R.id.err_description);
        description.setText(args != null ? args.getString("error report description") : null);
        EditText editText = (EditText) view.findViewById(R.id.err_report_edit);
        TextView notNow = (TextView) view.findViewById(R.id.not_now_btn);
        TextView submit = (TextView) view.findViewById(R.id.submit_btn);
        notNow.setOnClickListener(new ButtonClickListener(this));
        submit.setOnClickListener(new SendFeedbackClickListener(this, editText));
        submit.setEnabled(false);
        submit.setClickable(false);
        editText.addTextChangedListener(new ClickableTextWatcher(this, submit));
        view.findViewById(R.id.err_dialog_outside).setOnClickListener(new DismissClickListener(this));
    }
}
