/*
 * Works on the process-wide FreeBackgroundState reached through getInstance. The constructor
 * snapshots its background fields. Most setters call clearChoice first, write their own fields,
 * persist through store and then redraw. deleteCustomImage only clears the picture source and
 * redraws. cancel writes the snapshot back and takes the same store and redraw path.
 */
package com.jalralin.collagemaker.mvp.freepresenter;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.background.BackgroundData;
import com.jalralin.collagemaker.model.background.GradientItem;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.drawable.GradientFactory;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.view.BackgroundView;

/**
 * The free editor's background choices. Each choice replaces the others in FreeBackgroundState,
 * is kept in the preferences the editor starts from, and redraws the canvas. Cancel puts back
 * the background this presenter found.
 */
public class BackgroundPresenter extends BasePresenter<BackgroundView> {
    /**
     * May be null; store and redraw then do nothing, while the state changes still apply.
     */
    private final ImageFreeActivity activity;
    /**
     * Snapshot of the state when the presenter was made, for cancel; creating the presenter after
     * a choice would make cancel return to that choice.
     */
    private final int savedColor;
    private final int savedPatternType;
    private final int savedPatternPos;
    private final int savedGradient;
    private final Drawable savedDrawable;
    private final String savedPath;
    private final String savedPathSrc;
    private final boolean savedRepeat;
    private final int savedBlur;

    public BackgroundPresenter(ImageFreeActivity activity) {
        this.activity = activity;
        FreeBackgroundState s = FreeBackgroundState.getInstance();
        savedColor = s.getBgColor();
        savedPatternType = s.getPatternType();
        savedPatternPos = s.getPatternPos();
        savedGradient = s.getGradientIndex();
        savedDrawable = s.getBackgroundDrawable();
        savedPath = s.getBgPath();
        savedPathSrc = s.getBgPathSrc();
        savedRepeat = s.isBgPathRepeat();
        savedBlur = s.getBlurLevel();
    }

    /**
     * Restores all nine snapshot fields, including the pattern, blur and picture source that
     * clearChoice leaves alone.
     */
    public void cancel() {
        FreeBackgroundState s = FreeBackgroundState.getInstance();
        s.setBgColor(savedColor);
        s.setPatternType(savedPatternType);
        s.setPatternPos(savedPatternPos);
        s.setGradientIndex(savedGradient);
        s.setBackgroundDrawable(savedDrawable);
        s.setBgPath(savedPath);
        s.setBgPathSrc(savedPathSrc);
        s.setBgPathRepeat(savedRepeat);
        s.setBlurLevel(savedBlur);
        store(s);
        redraw();
    }

    public void selectWhite() {
        setBackgroundColor(0xffffffff);
    }

    public void setBackgroundColor(int color) {
        FreeBackgroundState s = clearChoice();
        s.setBgColor(color);
        store(s);
        redraw();
    }

    /**
     * A pattern tile, repeated over the canvas.
     *
     * @param patternType the pattern set, 2..12
     */
    public void setBackgroundPattern(int patternType, int position, Uri uri) {
        // clearChoice set repeat to false, so it is set back to true here for the tile to repeat.
        FreeBackgroundState s = clearChoice();
        s.setPatternType(patternType);
        s.setPatternPos(position);
        s.setBgPath(uri == null ? null : uri.toString());
        s.setBgPathRepeat(true);
        store(s);
        redraw();
    }

    /**
     * An out-of-range position makes getGradientItem return null, so nothing changes and there is
     * no redraw.
     */
    public void setGradient(int position) {
        GradientItem item = BackgroundData.getGradientItem(position);
        if (item == null) {
            return;
        }
        FreeBackgroundState s = clearChoice();
        s.setGradientIndex(position);
        // The drawable is built from the colour array's copy; the index is stored as well so that
        // store can persist it.
        s.setBackgroundDrawable(GradientFactory.createGradient(item.getOrientation(), item.getColors()));
        store(s);
        redraw();
    }

    /**
     * Blurs the custom picture, or the first photo when there is none.
     */
    public void setBlurLevel(int level) {
        FreeBackgroundState s = clearChoice();
        s.setBlurLevel(level);
        store(s);
        redraw();
    }

    /**
     * A picture of the user's, shown blurred.
     */
    public void setCustomImage(Uri uri) {
        FreeBackgroundState s = clearChoice();
        s.setBgPathSrc(uri == null ? null : uri.toString());
        store(s);
        redraw();
    }

    /**
     * Leaves the other choices and the stored preferences as they are.
     */
    public void deleteCustomImage() {
        FreeBackgroundState.getInstance().setBgPathSrc(null);
        redraw();
    }

    /**
     * Resets colour, drawable, gradient, path and repeat; pattern type and position, blur level
     * and picture source stay.
     */
    private FreeBackgroundState clearChoice() {
        FreeBackgroundState s = FreeBackgroundState.getInstance();
        s.setBgColor(FreeBackgroundState.NO_COLOR);
        s.setBackgroundDrawable(null);
        s.setGradientIndex(-1);
        s.setBgPath(null);
        s.setBgPathRepeat(false);
        return s;
    }

    /**
     * Only colour, pattern type, pattern position and gradient index are persisted; the path,
     * picture source and blur level are kept in memory only.
     */
    private void store(FreeBackgroundState s) {
        if (activity == null) {
            return;
        }
        SharedPreferences.Editor editor = AppPreferences.getPreferences(activity).edit();
        editor.putInt("FreeBgColor", s.getBgColor());
        editor.putInt("FreeBgPatternType", s.getPatternType());
        editor.putInt("FreeBgPatternPos", s.getPatternPos());
        editor.putInt("FreeBgGradientPosition", s.getGradientIndex());
        // apply writes asynchronously; a read from the same preferences object right after still
        // sees the new values.
        editor.apply();
    }

    private void redraw() {
        if (activity != null) {
            activity.requestRedraw();
        }
    }
}
