/*
 * Horizontal layout of a SeekBar that takes all spare width and a TextView that shows the bar's
 * current value as digits. Seek bar changes go to a SeekBarForwardListener built with this view.
 * setProgress writes the bar and refreshes the text at once. The outside listener is stored in a
 * package-private field rather than on the bar.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar with its value shown as text beside it.
 */
public class SeekBarWithTextView extends LinearLayout {
    /**
     * Package-private so same-package code can read it; null until a listener is set.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private final SeekBar seekBar;
    private final TextView textView;

    public SeekBarWithTextView(Context context) {
        this(context, null);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        textView = new TextView(context);
        // A minimum of two ems keeps the text's width from changing between one- and two-digit
        // values.
        textView.setMinEms(2);
        textView.setGravity(Gravity.CENTER);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBarForwardListener(this));
        // Shows the bar's starting value from the start.
        updateText();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Refreshes the text directly, so it matches the bar right after this call.
        updateText();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    final void updateText() {
        textView.setText(String.valueOf(getProgress()));
    }
}
