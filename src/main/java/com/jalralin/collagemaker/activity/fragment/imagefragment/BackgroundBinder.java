/*
 * Ties a BackgroundFragment to seventeen views: fifteen background tiles plus the apply and cancel
 * buttons. Each view gets its own listener object, built from this binder and the target, and is
 * kept in its own field so unbind can detach and forget it. Nothing is stored on the fragment, so
 * unbind only touches this binder's fields. Unbind may run once; a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import com.POTO.PhotoCollage.Editor.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds BackgroundFragment's tiles to onClickView and its apply and cancel buttons to onClick;
 * keeps the views so unbind can take the listeners off.
 */
public final class BackgroundBinder<T extends BackgroundFragment> implements Unbinder {
    /**
     * Null after unbind, which checks it to reject a second call.
     */
    protected T target;
    /**
     * One field per bound view; each stays non-null from construction until unbind clears it.
     */
    private View colorView;
    private View blurView;
    private View gradientView;
    private View patternbasicView;
    private View patternb1View;
    private View patternc1View;
    private View patterne1View;
    private View patternf1View;
    private View patternh1View;
    private View patternemojiView;
    private View patternornamentsView;
    private View patternhalloweenView;
    private View patternthanksgivingView;
    private View patternxmasView;
    private View galleryView;
    private View applyView;
    private View cancelView;

    public BackgroundBinder(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredView throws if the id is missing, so every view listed here must exist in
        // the layout; the description string only feeds that error message.
        colorView = finder.findRequiredView(source, R.id.bg_color, "method 'onClickView'");
        // The listener gets the binder as well as the target. Which fragment call it makes is set
        // by its own class, so swapping two classes here swaps what two tiles do.
        colorView.setOnClickListener(new BackgroundViewClickListenerFirst(this, target));
        blurView = finder.findRequiredView(source, R.id.bg_blur, "method 'onClickView'");
        blurView.setOnClickListener(new BackgroundViewClickListenerSecond(this, target));
        gradientView = finder.findRequiredView(source, R.id.bg_gradient, "method 'onClickView'");
        gradientView.setOnClickListener(new BackgroundViewClickListenerThird(this, target));
        patternbasicView = finder.findRequiredView(source, R.id.bg_pattern_basic, "method 'onClickView'");
        patternbasicView.setOnClickListener(new BackgroundViewClickListenerFourth(this, target));
        patternb1View = finder.findRequiredView(source, R.id.bg_pattern_b1, "method 'onClickView'");
        patternb1View.setOnClickListener(new BackgroundViewClickListenerFifth(this, target));
        patternc1View = finder.findRequiredView(source, R.id.bg_pattern_c1, "method 'onClickView'");
        patternc1View.setOnClickListener(new BackgroundViewClickListenerSixth(this, target));
        patterne1View = finder.findRequiredView(source, R.id.bg_pattern_e1, "method 'onClickView'");
        patterne1View.setOnClickListener(new BackgroundViewClickListenerSeventh(this, target));
        patternf1View = finder.findRequiredView(source, R.id.bg_pattern_f1, "method 'onClickView'");
        patternf1View.setOnClickListener(new BackgroundViewClickListenerTenth(this, target));
        patternh1View = finder.findRequiredView(source, R.id.bg_pattern_h1, "method 'onClickView'");
        patternh1View.setOnClickListener(new BackgroundViewClickListenerEleventh(this, target));
        patternemojiView = finder.findRequiredView(source, R.id.bg_pattern_emoji, "method 'onClickView'");
        patternemojiView.setOnClickListener(new BackgroundViewClickListenerTwelfth(this, target));
        patternornamentsView = finder.findRequiredView(source, R.id.bg_pattern_ornaments, "method 'onClickView'");
        patternornamentsView.setOnClickListener(new BackgroundViewClickListenerThirteenth(this, target));
        patternhalloweenView = finder.findRequiredView(source, R.id.bg_pattern_halloween, "method 'onClickView'");
        patternhalloweenView.setOnClickListener(new BackgroundViewClickListenerFourteenth(this, target));
        patternthanksgivingView = finder.findRequiredView(source, R.id.bg_pattern_thanksgiving, "method 'onClickView'");
        patternthanksgivingView.setOnClickListener(new BackgroundViewClickListenerFifteenth(this, target));
        patternxmasView = finder.findRequiredView(source, R.id.bg_pattern_xmas, "method 'onClickView'");
        patternxmasView.setOnClickListener(new BackgroundViewClickListenerSixteenth(this, target));
        // The gallery tile is the last view routed to onClickView; the two views after it go to
        // onClick.
        galleryView = finder.findRequiredView(source, R.id.bg_gallery, "method 'onClickView'");
        galleryView.setOnClickListener(new BackgroundViewClickListenerSeventeenth(this, target));
        // Apply and cancel are bound last, each with its own listener class.
        applyView = finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyView.setOnClickListener(new BackgroundClickListenerEighth(this, target));
        cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView.setOnClickListener(new BackgroundClickListenerNinth(this, target));
    }

    @Override
    public void unbind() {
        // Checked before any field is read, because after a first unbind every view field is null
        // and the detaching below would fail with NullPointerException.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Each view loses its listener before its field is dropped, so a view that lives on no
        // longer calls a listener built with the target.
        colorView.setOnClickListener(null);
        colorView = null;
        blurView.setOnClickListener(null);
        blurView = null;
        gradientView.setOnClickListener(null);
        gradientView = null;
        patternbasicView.setOnClickListener(null);
        patternbasicView = null;
        patternb1View.setOnClickListener(null);
        patternb1View = null;
        patternc1View.setOnClickListener(null);
        patternc1View = null;
        patterne1View.setOnClickListener(null);
        patterne1View = null;
        patternf1View.setOnClickListener(null);
        patternf1View = null;
        patternh1View.setOnClickListener(null);
        patternh1View = null;
        patternemojiView.setOnClickListener(null);
        patternemojiView = null;
        patternornamentsView.setOnClickListener(null);
        patternornamentsView = null;
        patternhalloweenView.setOnClickListener(null);
        patternhalloweenView = null;
        patternthanksgivingView.setOnClickListener(null);
        patternthanksgivingView = null;
        patternxmasView.setOnClickListener(null);
        patternxmasView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        // Cleared last; this is what the next unbind call checks.
        this.target = null;
    }
}
