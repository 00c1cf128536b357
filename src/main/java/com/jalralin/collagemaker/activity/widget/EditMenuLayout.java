package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor's bottom menu: one child per tool, of which one can be marked selected.
 */
public class EditMenuLayout extends LinearLayout {
    public EditMenuLayout(Context context) {
        super(context);
    }

    public EditMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the child at position selected and every other one not. */
    public void selectItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
