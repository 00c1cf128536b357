/*
 * Forwards a SeekBar's events to the optional seekBarChangeListener of the SeekBarWithTextView
 * that owns it, and keeps that view's text in step.
 */
package com.jalralin.collagemaker.activity.widget;

import android.widget.SeekBar;

final class SeekBarForwardListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarWithTextView textView;

	SeekBarForwardListener(SeekBarWithTextView view) {
		textView = view;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		if (this.textView.seekBarChangeListener != null)
			this.textView.seekBarChangeListener.onStopTrackingTouch(seekbar);
		this.textView.updateText();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
		if (this.textView.seekBarChangeListener != null)
			this.textView.seekBarChangeListener.onStartTrackingTouch(seekbar);
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// Changes that do not come from the user are neither forwarded nor used to update the
		// text.
		if (fromUser) {
			this.textView.updateText();
			if (this.textView.seekBarChangeListener != null)
				this.textView.seekBarChangeListener.onProgressChanged(seekbar, this.textView.getProgress(), fromUser);
		}
	}
}
