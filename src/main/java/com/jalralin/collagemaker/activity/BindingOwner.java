/*
 * Fills every view field of the batch edit screen from the inflated layout, gives fifteen
 * background tiles each a new click forwarder, and keeps those tiles so unbind can take their
 * listeners off again. Each tile has a separate label TextView bound next to it. unbind undoes the
 * constructor: it nulls every field it set, removes the tile listeners and drops the target, after
 * which the screen must not touch these fields.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Butter Knife bindings of BatchEditActivity (layout activity_multi): its views, and the
 * background tiles whose debounced taps go to onClickView.
 */
public final class BindingOwner<T extends BatchEditActivity> implements Unbinder {
  /**
   * The screen whose fields are bound; null once unbind has run.
   */
  protected T target;
  /**
   * Exactly the views given a click listener here, in binding order, so unbind clears no others.
   */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * Each required lookup throws with a message naming the described field when the id is missing
   * from the layout or the view has another type, so a layout change surfaces here at bind time.
   */
  public BindingOwner(T target, Finder finder, Object source) {
    this.target = target;
    // Reused for each tile: it holds the raw view so the same object gets both the typed field and
    // the listener.
    View view;
    // The title where BatchScrollListener writes the page counter.
    target.mEditPage = finder.findRequiredViewAsType(source, R.id.edit_page, "field 'mEditPage'", TextView.class);
    target.mFitLayoutView = finder.findRequiredViewAsType(source, R.id.showbgview, "field 'mFitLayoutView'", BatchLayoutView.class);
    target.mBatchToolsMenuLayout = finder.findRequiredViewAsType(source, R.id.img_batchtoolsmenulayout, "field 'mBatchToolsMenuLayout'", BatchToolsMenuLayout.class);
    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    // Tiles are looked up untyped first, because the listener goes on the view itself while
    // castView checks the type for the field.
    view = finder.findRequiredView(source, R.id.background_blur, "field 'mBtnBlur' and method 'onClickView'");
    target.mBtnBlur = finder.castView(view, R.id.background_blur, "field 'mBtnBlur'", ImageBorderView.class);
    // Blur, color, white and c1 each get their own new forwarder A, built from this binding and
    // the screen.
    view.setOnClickListener(new BatchEditClickForwarderA(this, target));
    clickViews.add(view);
    // Labels are bound as fields only and get no listener.
    target.mTvBlur = finder.findRequiredViewAsType(source, R.id.background_blur_text, "field 'mTvBlur'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_color, "field 'mBtnColor' and method 'onClickView'");
    target.mBtnColor = finder.castView(view, R.id.background_color, "field 'mBtnColor'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderA(this, target));
    clickViews.add(view);
    target.mTvColor = finder.findRequiredViewAsType(source, R.id.background_color_text, "field 'mTvColor'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_white, "field 'mBtnWhite' and method 'onClickView'");
    target.mBtnWhite = finder.castView(view, R.id.background_white, "field 'mBtnWhite'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderA(this, target));
    clickViews.add(view);
    target.mTvWhite = finder.findRequiredViewAsType(source, R.id.background_white_text, "field 'mTvWhite'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_c1, "field 'mBtnC1' and method 'onClickView'");
    target.mBtnC1 = finder.castView(view, R.id.background_c1, "field 'mBtnC1'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderA(this, target));
    clickViews.add(view);
    target.mTvC1 = finder.findRequiredViewAsType(source, R.id.background_c1_text, "field 'mTvC1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_a1, "field 'mBtnA1' and method 'onClickView'");
    target.mBtnA1 = finder.castView(view, R.id.background_a1, "field 'mBtnA1'", ImageBorderView.class);
    // A1, b1, h1 and g1 use forwarder B instead.
    view.setOnClickListener(new BatchEditClickForwarderB(this, target));
    clickViews.add(view);
    target.mTvA1 = finder.findRequiredViewAsType(source, R.id.background_a1_text, "field 'mTvA1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_b1, "field 'mBtnB1' and method 'onClickView'");
    target.mBtnB1 = finder.castView(view, R.id.background_b1, "field 'mBtnB1'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderB(this, target));
    clickViews.add(view);
    target.mTvB1 = finder.findRequiredViewAsType(source, R.id.background_b1_text, "field 'mTvB1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_h1, "field 'mBtnH1' and method 'onClickView'");
    target.mBtnH1 = finder.castView(view, R.id.background_h1, "field 'mBtnH1'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderB(this, target));
    clickViews.add(view);
    target.mTvH1 = finder.findRequiredViewAsType(source, R.id.background_h1_text, "field 'mTvH1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_g1, "field 'mBtnG1' and method 'onClickView'");
    target.mBtnG1 = finder.castView(view, R.id.background_g1, "field 'mBtnG1'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderB(this, target));
    clickViews.add(view);
    target.mTvG1 = finder.findRequiredViewAsType(source, R.id.background_g1_text, "field 'mTvG1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_e1, "field 'mBtnE1' and method 'onClickView'");
    target.mBtnE1 = finder.castView(view, R.id.background_e1, "field 'mBtnE1'", ImageBorderView.class);
    // E1, f1, emoji and ornaments use forwarder C.
    view.setOnClickListener(new BatchEditClickForwarderC(this, target));
    clickViews.add(view);
    target.mTvE1 = finder.findRequiredViewAsType(source, R.id.background_e1_text, "field 'mTvE1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_f1, "field 'mBtnF1' and method 'onClickView'");
    target.mBtnF1 = finder.castView(view, R.id.background_f1, "field 'mBtnF1'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderC(this, target));
    clickViews.add(view);
    target.mTvF1 = finder.findRequiredViewAsType(source, R.id.background_f1_text, "field 'mTvF1'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_emoji, "field 'mBtnEmoji' and method 'onClickView'");
    target.mBtnEmoji = finder.castView(view, R.id.background_emoji, "field 'mBtnEmoji'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderC(this, target));
    clickViews.add(view);
    target.mTvEmoji = finder.findRequiredViewAsType(source, R.id.background_emoji_text, "field 'mTvEmoji'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_ornaments, "field 'mBtnOrnaments' and method 'onClickView'");
    target.mBtnOrnaments = finder.castView(view, R.id.background_ornaments, "field 'mBtnOrnaments'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderC(this, target));
    clickViews.add(view);
    target.mTvOrnaments = finder.findRequiredViewAsType(source, R.id.background_ornaments_text, "field 'mTvOrnaments'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_xmas, "field 'mBtnXmas' and method 'onClickView'");
    target.mBtnXmas = finder.castView(view, R.id.background_xmas, "field 'mBtnXmas'", ImageBorderView.class);
    // The last three tiles, xmas, halloween and thanksgiving, use forwarder D.
    view.setOnClickListener(new BatchEditClickForwarderD(this, target));
    clickViews.add(view);
    target.mTvXmas = finder.findRequiredViewAsType(source, R.id.background_xmas_text, "field 'mTvXmas'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_halloween, "field 'mBtnHalloween' and method 'onClickView'");
    target.mBtnHalloween = finder.castView(view, R.id.background_halloween, "field 'mBtnHalloween'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderD(this, target));
    clickViews.add(view);
    target.mTvHalloween = finder.findRequiredViewAsType(source, R.id.background_halloween_text, "field 'mTvHalloween'", TextView.class);
    view = finder.findRequiredView(source, R.id.background_thanksgiving, "field 'mBtnThanksgiving' and method 'onClickView'");
    target.mBtnThanksgiving = finder.castView(view, R.id.background_thanksgiving, "field 'mBtnThanksgiving'", ImageBorderView.class);
    view.setOnClickListener(new BatchEditClickForwarderD(this, target));
    clickViews.add(view);
    target.mTvThanksgiving = finder.findRequiredViewAsType(source, R.id.background_thanksgiving_text, "field 'mTvThanksgiving'", TextView.class);
    // The remaining views are bound as fields only; no listener is set on them here, so clickViews
    // does not hold them.
    target.mNewIcon = finder.findRequiredViewAsType(source, R.id.new_icon, "field 'mNewIcon'", AppCompatImageView.class);
    // btn_save must be a FrameLayout and btn_back a LinearLayout; changing those containers in the
    // layout means changing the types here too.
    target.mBtnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", FrameLayout.class);
    target.mTvSave = finder.findRequiredViewAsType(source, R.id.save_tv, "field 'mTvSave'", TextView.class);
    target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", LinearLayout.class);
    target.mBtnFilter = finder.findRequiredViewAsType(source, R.id.btn_filter, "field 'mBtnFilter'", AppCompatImageView.class);
    target.mTvFilter = finder.findRequiredViewAsType(source, R.id.text_filter, "field 'mTvFilter'", TextView.class);
    // Bound as SpeedRecyclerView, so a plain RecyclerView at this id fails the type check;
    // BatchScrollListener also relies on this subclass.
    target.mSpeedRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mSpeedRecyclerView'", SpeedRecyclerView.class);
  }

  /**
   * May run only once; a second call throws because target is already null.
   */
  @Override
  public void unbind() {
    T t = this.target;
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulls every field the constructor set, in the same order, so the screen holds no views after
    // unbind.
    t.mEditPage = null;
    t.mFitLayoutView = null;
    t.mBatchToolsMenuLayout = null;
    t.mSeekBar = null;
    t.mBtnBlur = null;
    t.mTvBlur = null;
    t.mBtnColor = null;
    t.mTvColor = null;
    t.mBtnWhite = null;
    t.mTvWhite = null;
    t.mBtnC1 = null;
    t.mTvC1 = null;
    t.mBtnA1 = null;
    t.mTvA1 = null;
    t.mBtnB1 = null;
    t.mTvB1 = null;
    t.mBtnH1 = null;
    t.mTvH1 = null;
    t.mBtnG1 = null;
    t.mTvG1 = null;
    t.mBtnE1 = null;
    t.mTvE1 = null;
    t.mBtnF1 = null;
    t.mTvF1 = null;
    t.mBtnEmoji = null;
    t.mTvEmoji = null;
    t.mBtnOrnaments = null;
    t.mTvOrnaments = null;
    t.mBtnXmas = null;
    t.mTvXmas = null;
    t.mBtnHalloween = null;
    t.mTvHalloween = null;
    t.mBtnThanksgiving = null;
    t.mTvThanksgiving = null;
    t.mNewIcon = null;
    t.mBtnSave = null;
    t.mTvSave = null;
    t.mBtnBack = null;
    t.mBtnFilter = null;
    t.mTvFilter = null;
    t.mSpeedRecyclerView = null;
    // Taking the listeners off lets the tiles drop their forwarders; only views recorded in
    // clickViews are touched.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Emptied so the binding keeps no view references once cleared.
    clickViews.clear();
    // Marks the binding cleared; set only after all fields and listeners are reset.
    this.target = null;
  }
}
