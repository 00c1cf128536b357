package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The batch editor's tool row (background tiles, filter, scale); panels hide it and show it again
 * when they close.
 */
public class BatchToolsMenuLayout extends LinearLayout {

    public BatchToolsMenuLayout(Context context) {
        super(context);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchToolsMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
