/*
 * A dialog that takes its title and message from the arguments newInstance stores, and sends taps
 * on both buttons to one listener. If no listener was set before the view is created, both buttons
 * just close the dialog; a caller's listener can tell the buttons apart by the view it receives.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.CommonDialogFragment;

/**
 * A yes/no prompt: its title and message come from the arguments ("title", "message"), and the
 * listener set by the caller hears both buttons (reject_btn, send_feedback_btn).
 */
public class PromptDialogFragment extends CommonDialogFragment {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";

    private View.OnClickListener buttonListener;

    public static PromptDialogFragment newInstance(String title, String message) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prompt_dialog;
    }

    /**
     * This takes effect only when called before the view is created, because onViewCreated hands
     * the listener to the buttons once.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the title and message are set to null and show empty.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.prompt_title)).setText(args != null ? args.getString(KEY_TITLE) : null);
        ((TextView) view.findViewById(R.id.prompt_message)).setText(args != null ? args.getString(KEY_MESSAGE) : null);
        // A caller's listener replaces the default, so it has to call close itself if the dialog
        // should go away.
        View.OnClickListener listener = buttonListener != null ? buttonListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        view.findViewById(R.id.reject_btn).setOnClickListener(listener);
        view.findViewById(R.id.send_feedback_btn).setOnClickListener(listener);
    }

    public void close() {
        dismissDialog();
    }
}
