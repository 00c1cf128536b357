package com.jalralin.collagemaker.mvp.view;

import android.text.Layout;

/**
 * What the text being typed tells the text screen: whether it can be applied, and its line count
 * and alignment for the alignment buttons.
 */
public interface TextEditCallback {
    void setApplyEnabled(boolean enabled);

    void setAlignment(int lineCount, Layout.Alignment alignment);
}
