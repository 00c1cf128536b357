package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.photoproc.drawable.GradientFactory;

import java.io.File;
import java.util.List;

/**
 * The text item: its text laid out in lines with a font, colour, alignment, outline, shadow and
 * opacity, over an optional background colour or gradient. Snapped text spans the canvas width
 * and moves only up and down.
 */
public class BackgroundItem extends GraphicsItem {

    /** The first text-background swatch: it stands for "no background". */
    public static final int DEFAULT_BG_COLOR = 0xffffffec;
    public static final int SNAP_ON = 1;
    public static final int SNAP_OFF = 2;

    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int canvasWidth;
    private final int canvasHeight;
    private final float padding;

    private String text = "";
    private String fontName;
    private String fontPath;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.WHITE;
    /** Text transparency in percent: 0 is opaque. */
    private int opacity;
    private boolean shadowEnabled;
    private boolean outlineEnabled;
    private int bgColor = DEFAULT_BG_COLOR;
    private int gradientIndex = -1;
    /** Background transparency in percent: 0 is opaque. */
    private int transparency;
    private int snapMode = SNAP_OFF;
    /** The text box width as a share of the canvas width (free text only). */
    private float widthScale = 0.8f;
    private StaticLayout layout;

    public BackgroundItem(Context context, int canvasWidth, int canvasHeight) {
        this.context = context;
        this.canvasWidth = Math.max(1, canvasWidth);
        this.canvasHeight = Math.max(1, canvasHeight);
        this.padding = this.canvasWidth / 40f;
        textPaint.setTextSize(this.canvasWidth / 12f);
        refreshText();
        matrix.setTranslate((this.canvasWidth - srcPoints[4]) / 2f, (this.canvasHeight - srcPoints[5]) / 2f);
        updateMappedPoints();
    }

    // ---- text and layout ----

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        refreshText();
    }

    /**
     * Lays the text out again for the current font, size, width and alignment, keeping the item's
     * centre where it was.
     */
    public void refreshText() {
        float centreX = mappedPoints[8];
        float centreY = mappedPoints[9];
        boolean placed = layout != null;
        int width = Math.max(1, Math.round(getBoxWidth() - 2 * padding));
        String shown = TextUtils.isEmpty(text) ? " " : text;
        layout = new StaticLayout(shown, textPaint, width, alignment, 1.0f, 0f, false);
        setSourceSize(width + 2 * padding, layout.getHeight() + 2 * padding);
        if (placed) {
            matrix.postTranslate(centreX - mappedPoints[8], centreY - mappedPoints[9]);
            updateMappedPoints();
        }
    }

    /** Lays out the text and puts snapped text back across the full width. */
    public void refresh() {
        refreshText();
        if (isSnapEnabled()) {
            float top = mappedPoints[1];
            matrix.reset();
            matrix.postTranslate(0, Math.max(0, Math.min(top, canvasHeight - srcPoints[5])));
            scale = 1.0f;
            angle = 0;
            updateMappedPoints();
        }
    }

    private float getBoxWidth() {
        return isSnapEnabled() ? canvasWidth : canvasWidth * widthScale;
    }

    public int getLineCount() {
        return layout == null || TextUtils.isEmpty(text) ? 0 : layout.getLineCount();
    }

    public Layout.Alignment getTextAlignment() {
        return alignment;
    }

    public void setTextAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        refreshText();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    /** Loads the typeface from an asset path or a file; an unreadable font keeps the old one. */
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
        Typeface typeface = null;
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                if (new File(fontPath).isFile()) {
                    typeface = Typeface.createFromFile(fontPath);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                }
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        refreshText();
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    // ---- text style ----

    public int[] getColors() {
        return new int[]{textColor};
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getOpacity() {
        return opacity;
    }

    /** @param opacity the text transparency in percent, 0 (opaque) to 100 */
    public void setOpacity(int opacity) {
        this.opacity = Math.max(0, Math.min(100, opacity));
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadow(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    public boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    public void setOutline(boolean enabled) {
        this.outlineEnabled = enabled;
    }

    // ---- background ----

    public int getBgColor() {
        return bgColor;
    }

    /** A plain background colour; DEFAULT_BG_COLOR removes the background. */
    public void setBgColor(int color) {
        this.bgColor = color;
        this.gradientIndex = -1;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    /** A gradient background, by its index in BackgroundData's gradients. */
    public void setGradientIndex(int index) {
        this.gradientIndex = index;
    }

    public int getTransparency() {
        return transparency;
    }

    /** @param transparency the background transparency in percent, 0 (opaque) to 100 */
    public void setTransparency(int transparency) {
        this.transparency = Math.max(0, Math.min(100, transparency));
    }

    public boolean isDefaultBackground() {
        return gradientIndex < 0 && bgColor == DEFAULT_BG_COLOR;
    }

    // ---- snap and width ----

    public boolean isSnapEnabled() {
        return snapMode == SNAP_ON;
    }

    /** @param snapMode SNAP_ON (1) or SNAP_OFF (2) */
    public void setSnapMode(int snapMode) {
        this.snapMode = snapMode;
    }

    /** 1 when the text is snapped across the canvas (no width handle), else 0. */
    public int getOrientation() {
        return isSnapEnabled() ? 1 : 0;
    }

    public boolean isVerticalOnly() {
        return isSnapEnabled();
    }

    public void moveVertically(float dy) {
        postTranslate(0, dy);
    }

    public float getWidthScale() {
        return widthScale;
    }

    /** The narrowest text box in view pixels. */
    public float getMinWidth() {
        return canvasWidth / 6f;
    }

    /**
     * Widens (or narrows) the text box by a distance in view pixels, keeping its left edge.
     */
    public void adjustWidth(float delta) {
        float s = getScale() > 0 ? getScale() : 1f;
        float newWidth = Math.max(getMinWidth() / s, canvasWidth * widthScale + delta / s);
        widthScale = newWidth / canvasWidth;
        float left = mappedPoints[0];
        float top = mappedPoints[1];
        refreshText();
        matrix.postTranslate(left - mappedPoints[0], top - mappedPoints[1]);
        updateMappedPoints();
    }

    public void onWidthAdjustFinished() {
        modified = true;
    }

    // ---- drawing ----

    @Override
    public void draw(Canvas canvas) {
        if (!visible || layout == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        RectF box = new RectF(0, 0, srcPoints[4], srcPoints[5]);
        int bgAlpha = Math.round(255 * (100 - transparency) / 100f);
        if (gradientIndex >= 0) {
            Drawable gradient = createGradient(gradientIndex);
            if (gradient != null) {
                gradient.setBounds(0, 0, Math.round(box.right), Math.round(box.bottom));
                gradient.setAlpha(bgAlpha);
                gradient.draw(canvas);
            }
        } else if (bgColor != DEFAULT_BG_COLOR) {
            bgPaint.setColor(bgColor);
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRect(box, bgPaint);
        }
        canvas.translate(padding, padding);
        int textAlpha = Math.round(255 * (100 - opacity) / 100f);
        if (outlineEnabled) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(textPaint.getTextSize() / 8f);
            textPaint.setColor(isDark(textColor) ? Color.WHITE : Color.BLACK);
            textPaint.setAlpha(textAlpha);
            textPaint.clearShadowLayer();
            layout.draw(canvas);
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha);
        if (shadowEnabled) {
            float r = textPaint.getTextSize() / 10f;
            textPaint.setShadowLayer(r, r / 2f, r / 2f, Color.argb(textAlpha / 2, 0, 0, 0));
        } else {
            textPaint.clearShadowLayer();
        }
        layout.draw(canvas);
        canvas.restore();
        if (selected && editing) {
            drawBorder(canvas);
        }
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 < 96;
    }

    private static Drawable createGradient(int index) {
        List<GradientItem> items = BackgroundData.getGradientItems();
        if (items == null || index >= items.size() || items.get(index) == null) {
            return null;
        }
        GradientItem item = items.get(index);
        return GradientFactory.createGradient(item.getOrientation(), item.getColors());
    }
}
