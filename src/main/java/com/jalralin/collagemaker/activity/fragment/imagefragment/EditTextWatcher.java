package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;

/**
 * Puts what is typed in the editor's text field on the selected text item, shows apply only
 * while there is text, and keeps the alignment buttons in line with the item's lines.
 */
final class EditTextWatcher implements TextWatcher {
    final ImageTextFragment fragment;

    EditTextWatcher(ImageTextFragment fragment) {
        this.fragment = fragment;
        if (fragment.mEditText != null) {
            fragment.mEditText.addTextChangedListener(this);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!fragment.isAdded()) {
            return;
        }
        String text = editable != null ? editable.toString() : "";
        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        fragment.setApplyEnabled(!TextUtils.isEmpty(text));
        if (item != null) {
            item.setText(text);
            fragment.updateAlignmentState(item);
            fragment.setAlignment(item.getLineCount(), item.getTextAlignment());
            fragment.requestRender(1);
        }
    }
}
