/*
 * Frame that stacks a full-size ImageView and a centred message box. loadImage decodes a file
 * sampled down to about the view or screen width and shows it. showMessage shows text over it.
 * clear removes only the message, and hides the frame unless an image is showing. reset removes
 * both. The constructor ends in reset, so the overlay starts hidden.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Overlay over the batch pages: shows one photo fitted in it (loadImage) or a message
 * (showMessage); reset and clear hide it again.
 */
public class BatchLayoutView extends FrameLayout {
    private final ImageView imageView;
    private final TextView messageView;

    public BatchLayoutView(Context context) {
        this(context, null);
    }

    public BatchLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image view is added first, so the message is drawn above it.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(0xAA000000);
        messageView.setGravity(Gravity.CENTER);
        // 8 dp of padding, e.g. 24 px at density 3.
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(pad, pad, pad, pad);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        reset();
    }

    /**
     * Shows the picture at filePath, sampled to about the view's size.
     */
    public void loadImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the size into options, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Before layout the width is 0, so the screen width sets the target.
        int target = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        int sample = 1;
        // Halves while the halved width still meets the target, e.g. 4000 px against 1080: 2000 >=
        // 1080 gives sample 2, then 1000 < 1080 stops, decoding 2000 px wide; height is not
        // checked.
        while (options.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
        imageView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void clear() {
        messageView.setText(null);
        messageView.setVisibility(View.GONE);
        // With an image still shown, the frame stays visible and only the message goes.
        if (imageView.getVisibility() != View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public void reset() {
        imageView.setImageDrawable(null);
        // The image is hidden before clear, so clear also hides the whole frame.
        imageView.setVisibility(View.GONE);
        clear();
    }
}
