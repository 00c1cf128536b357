/*
 * Bottom toolbar for the free editor with five equal-width text buttons. Each button is built from
 * index i of the parallel arrays TYPES, LABELS and IDS. A click finds its button's index and posts
 * a ToolbarEvent with TYPES[i] through the app's EventBus, unless setClickable(false) has blocked
 * posting. setAddEnabled and setItemEnabled address buttons 0 and 2 by index, so reordering the
 * arrays changes which buttons they switch.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.event.ToolbarEvent;
import com.jalralin.collagemaker.utils.EventBus;

/**
 * The free editor's bottom menu. Each button posts a ToolbarEvent of its type: 10 add photos,
 * 4 background/ratio/border, 3 filter, 5 stickers, 6 text.
 */
public class FreeBottomMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Parallel to LABELS and IDS: the same index describes one button.
     */
    private static final int[] TYPES = {10, 4, 3, 5, 6};
    private static final int[] LABELS = {R.string.free_menu_add, R.string.free_menu_background,
            R.string.free_menu_filter, R.string.free_menu_sticker, R.string.free_menu_text};
    private static final int[] IDS = {R.id.free_menu_add, R.id.free_menu_background,
            R.id.free_menu_filter, R.id.free_menu_sticker, R.id.free_menu_text};

    /**
     * Kept in TYPES order, so a button's index is also its event type's index.
     */
    private final TextView[] buttons = new TextView[TYPES.length];
    /**
     * Separate flag because the layout's own clickable state does not stop its children's clicks.
     */
    private boolean menuClickable = true;

    public FreeBottomMenu(Context context) {
        super(context);
        init(context);
    }

    public FreeBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TYPES.length; i++) {
            TextView button = new TextView(context);
            button.setId(IDS[i]);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColorStateList(R.color.free_menu_text));
            button.setBackgroundResource(R.drawable.free_menu_button);
            button.setOnClickListener(this);
            // Width 0 with weight 1 gives each button an equal share of the row.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            buttons[i] = button;
        }
    }

    @Override
    public void onClick(View v) {
        if (!menuClickable) {
            return;
        }
        // Identity comparison recovers which button was tapped.
        for (int i = 0; i < buttons.length; i++) {
            if (v == buttons[i]) {
                EventBus.getInstance().post(getContext(), new ToolbarEvent(TYPES[i]));
                return;
            }
        }
    }

    /**
     * The add button goes off once the canvas holds the most photos it may.
     */
    public void setAddEnabled(boolean enabled) {
        buttons[0].setEnabled(enabled);
    }

    /**
     * The filter button needs a photo on the canvas.
     */
    public void setItemEnabled(boolean enabled) {
        buttons[2].setEnabled(enabled);
    }

    /**
     * While false, no button posts its event.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        menuClickable = clickable;
    }
}
