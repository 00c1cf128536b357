/*
 * Both buttons stop input first and then cancel or apply the text. Each then redraws with reason 1
 * and removes ImageTextFragment from the activity. Other ids, and taps before a presenter exists,
 * do nothing.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.imageedit.collagemenu.TextPresenter;

/**
 * The editor's cancel and apply buttons while text is edited: cancel puts the text back, apply
 * keeps it; both close the text screen.
 */
final class EditClickListener implements View.OnClickListener {
    final ImageTextFragment fragment;

    EditClickListener(ImageTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TextPresenter presenter = (TextPresenter) fragment.mPresenter;
        if (presenter == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_cancel_edit) {
            presenter.stopInput();
            presenter.cancelText();
        } else if (id == R.id.btn_apply_edit) {
            presenter.stopInput();
            presenter.applyText();
        } else {
            // Other views return before the redraw and the removal, so the text screen stays open.
            return;
        }
        fragment.requestRender(1);
        // The fragment's activity must be an AppCompatActivity for this cast.
        FragmentFactory.removeFragment((AppCompatActivity) fragment.getActivity(), ImageTextFragment.class);
    }
}
