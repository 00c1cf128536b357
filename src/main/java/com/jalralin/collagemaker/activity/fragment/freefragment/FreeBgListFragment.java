/*
 * Lists the background choices for the free-layout editor: blur, a picked colour, white and
 * several pattern groups, each an ImageBorderView with a label beneath. On creation it reads the
 * current background from the FreeBackgroundState singleton and highlights the matching button. A
 * tap on white applies it at once through BackgroundPresenter. Most other taps open
 * FreeBackgroundFragment with a numeric BG_MODE and an anchor point taken from where the tapped
 * button sits in the window. Buttons and labels are kept in two lists that selectButton and
 * selectText walk to highlight one entry and reset the rest, and refresh clears everything before
 * re-reading the state.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.freepresenter.BackgroundPresenter;
import com.jalralin.collagemaker.view.BackgroundView;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class FreeBgListFragment
        extends BaseFragment
        implements BackgroundView {

    @BindView(R.id.background_blur)
    ImageBorderView mBtnBlur;
    @BindView(R.id.background_color)
    ImageBorderView mBtnColor;
    @BindView(R.id.background_white)
    ImageBorderView mBtnWhite;
    @BindView(R.id.background_a1)
    ImageBorderView mBtnA1;
    @BindView(R.id.background_b1)
    ImageBorderView mBtnB1;
    @BindView(R.id.background_c1)
    ImageBorderView mBtnC1;
    @BindView(R.id.background_e1)
    ImageBorderView mBtnE1;
    @BindView(R.id.background_f1)
    ImageBorderView mBtnF1;
    @BindView(R.id.background_h1)
    ImageBorderView mBtnH1;
    @BindView(R.id.background_g1)
    ImageBorderView mBtnG1;
    @BindView(R.id.background_emoji)
    ImageBorderView mBtnEmoji;
    @BindView(R.id.background_ornaments)
    ImageBorderView mBtnOrnaments;
    @BindView(R.id.background_halloween)
    ImageBorderView mBtnHalloween;
    @BindView(R.id.background_thanksgiving)
    ImageBorderView mBtnThanksgiving;
    @BindView(R.id.background_xmas)
    ImageBorderView mBtnXmas;

    @BindView(R.id.background_blur_text)
    TextView mTvBlur;
    @BindView(R.id.background_color_text)
    TextView mTvColor;
    @BindView(R.id.background_white_text)
    TextView mTvWhite;
    @BindView(R.id.background_a1_text)
    TextView mTvA1;
    @BindView(R.id.background_b1_text)
    TextView mTvB1;
    @BindView(R.id.background_c1_text)
    TextView mTvC1;
    @BindView(R.id.background_e1_text)
    TextView mTvE1;
    @BindView(R.id.background_f1_text)
    TextView mTvF1;
    @BindView(R.id.background_h1_text)
    TextView mTvH1;
    @BindView(R.id.background_g1_text)
    TextView mTvG1;
    @BindView(R.id.background_emoji_text)
    TextView mTvEmoji;
    @BindView(R.id.background_ornaments_text)
    TextView mTvOrnaments;
    @BindView(R.id.background_halloween_text)
    TextView mTvHalloween;
    @BindView(R.id.background_thanksgiving_text)
    TextView mTvThanksgiving;
    @BindView(R.id.background_xmas_text)
    TextView mTvXmas;
    @BindView(R.id.new_icon)
    AppCompatImageView mNewIcon;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    /**
     * Filled in onViewCreated, with mTextViews holding the labels in the same order; selectButton
     * and selectText loop over these lists instead of the individual fields.
     */
    private ArrayList<ImageBorderView> mBorderButtons = new ArrayList<>();
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    /**
     * Read from the CENTRE_X and CENTRE_Y arguments. Bundle.getInt gives 0 for a missing key, and
     * both stay 0 when the fragment has no arguments at all.
     */
    private int centreX;
    private int centreY;
    /**
     * Set by the first tap on apply or cancel and not cleared afterwards, so the removal request
     * is made once. Later cancel taps still reach the presenter.
     */
    private boolean applyClicked = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_background_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new BackgroundPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final String getFragmentTag() {
        return "BackgroundFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }
        super.onViewCreated(view, savedInstanceState);
        ScreenUtils.styleLabelText(mTvBlur, mContext);
        ScreenUtils.styleLabelText(mTvColor, mContext);
        ScreenUtils.styleLabelText(mTvWhite, mContext);
        // All fifteen buttons go in, blur included, so selectButton can reset every one in a
        // single loop. It picks out blur by identity.
        mBorderButtons.addAll(Arrays.asList(mBtnBlur, mBtnColor, mBtnWhite, mBtnG1,
                mBtnA1, mBtnB1, mBtnC1, mBtnE1, mBtnF1, mBtnH1, mBtnEmoji,
                mBtnOrnaments, mBtnHalloween, mBtnThanksgiving, mBtnXmas));
        mTextViews.addAll(Arrays.asList(mTvBlur,mTvColor,mTvWhite,mTvG1,mTvA1,mTvB1,
                mTvC1,mTvE1,mTvF1,mTvH1,mTvEmoji,mTvOrnaments,mTvHalloween,mTvThanksgiving,
                mTvXmas));

        // The title bar stays hidden in this list. The new-icon badge is shown only while
        // AppPreferences still reports it as unseen.
        ViewUtils.setVisible(mTitleLayout, false);
        ViewUtils.setVisible(mNewIcon, AppPreferences.shouldShowBgNewIcon(mContext));
        // Only adds a highlight and never clears one, so callers that may already have a
        // selection, such as refresh, must reset everything first.
        updateSelection();
    }


    /**
     * Checks FreeBackgroundState in priority order. A background drawable wins and selects G1.
     * Otherwise, any colour other than -20 selects white when it equals 0xffffffff (opaque white)
     * and the colour button when it does not. Otherwise the pattern type picks a button. For
     * example, no drawable with colour 0xff000000 highlights the colour button, while no drawable,
     * colour -20 and pattern type 7 highlights H1.
     */
    private void updateSelection() {
        FreeBackgroundState bgState = FreeBackgroundState.getInstance();
        if (bgState.getBackgroundDrawable() != null) {
            mBtnG1.setBorderSelected(true);
            mTvG1.setTextColor(mContext.getResources().getColor(R.color.white_color));
        } else if (bgState.getBgColor() != -20) {
            if (bgState.getBgColor() == 0xffffffff) {
                mBtnWhite.setBorderSelected(true);
                mTvWhite.setTextColor(mContext.getResources().getColor(R.color.white_color));
            } else {
                mBtnColor.setBorderSelected(true);
                mTvColor.setTextColor(mContext.getResources().getColor(R.color.white_color));
            }
        } else {
            // Pattern types 2 to 12 map in order to A1, B1, C1, E1, F1, H1, Emoji, Ornaments,
            // Halloween, Thanksgiving and Xmas, and any other type highlights nothing. G1 is
            // reached only through the drawable branch above.
            switch (bgState.getPatternType()) {
                case 2:
                    mBtnA1.setBorderSelected(true);
                    mTvA1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 3:
                    mBtnB1.setBorderSelected(true);
                    mTvB1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 4:
                    mBtnC1.setBorderSelected(true);
                    mTvC1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 5:
                    mBtnE1.setBorderSelected(true);
                    mTvE1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 6:
                    mBtnF1.setBorderSelected(true);
                    mTvF1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 7:
                    mBtnH1.setBorderSelected(true);
                    mTvH1.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 8:
                    mBtnEmoji.setBorderSelected(true);
                    mTvEmoji.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 9:
                    mBtnOrnaments.setBorderSelected(true);
                    mTvOrnaments.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 10:
                    mBtnHalloween.setBorderSelected(true);
                    mTvHalloween.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 11:
                    mBtnThanksgiving.setBorderSelected(true);
                    mTvThanksgiving.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
                case 12:
                    mBtnXmas.setBorderSelected(true);
                    mTvXmas.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    break;
            }
        }
    }

    /**
     * Turns a tap into a BG_MODE for FreeBackgroundFragment. Each choice maps to a power of two,
     * from 1 for colour to 16384 for Xmas, and mode keeps its starting 2 for blur. Blur takes two
     * taps: the first, while mBtnBlur is not selected, only highlights it and returns; the second
     * finds it selected, breaks with mode 2 and opens the fragment.
     */
    @OnClick
    public void onClickView(View v) {
        int mode = 2;
        switch (v.getId()) {
            case R.id.background_blur:
                if (!mBtnBlur.isSelected()) {
                    selectButton(v);
                    selectText(mTvBlur);
                    Logger.log("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    return;
                }
                break;
            case R.id.background_color:
                mode = 1;
                break;
            case R.id.background_white:
                Logger.log("TesterLog-Background", "选取白色");
                // White is applied in place: its button and label are highlighted, the presenter
                // applies it, and the method returns before any detail fragment opens.
                selectButton(mBtnWhite);
                selectText(mTvWhite);
                ((BackgroundPresenter) mPresenter).selectWhite();
                return;
            case R.id.background_a1:
                mode = 4;
                break;
            case R.id.background_b1:
                mode = 8;
                break;
            case R.id.background_c1:
                mode = 16;
                break;
            case R.id.background_e1:
                mode = 128;
                break;
            case R.id.background_f1:
                mode = 256;
                break;
            case R.id.background_h1:
                mode = 512;
                break;
            case R.id.background_g1:
                mode = 64;
                break;
            case R.id.background_emoji:
                mode = 1024;
                break;
            case R.id.background_ornaments:
                mode = 2048;
                break;
            case R.id.background_thanksgiving:
                mode = 8192;
                break;
            case R.id.background_halloween:
                mode = 4096;
                break;
            case R.id.background_xmas:
                mode = 16384;
                // Opening the Xmas set counts as seeing the badge. It is hidden now and the
                // preference is stored, so onViewCreated keeps it hidden next time.
                if (ViewUtils.isVisible(mNewIcon)) {
                    ViewUtils.setVisible(mNewIcon, false);
                    AppPreferences.markBgNewIconSeen(mContext);
                }
                break;
        }

        // CENTRE_X is the tapped button's left edge in window pixels plus 32.5dp, while CENTRE_Y
        // is a fixed 105.5dp whichever button was tapped. For example, if 32.5dp converts to 65px,
        // a button whose left edge is at x = 300 sends CENTRE_X = 365.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        Bundle args = new Bundle();
        args.putInt("BG_MODE",mode);
        args.putInt("CENTRE_X",location[0]+ScreenUtils.dp2px(mContext,32.5f));
        args.putInt("CENTRE_Y",ScreenUtils.dp2px(mContext,105.5f));

        // The detail fragment goes into the activity's free_full_bg_fragment container, not this
        // fragment's own layout, and carries the mode and anchor in its arguments.
        FragmentFactory.showFragmentInContainer(mActivity,
                FreeBackgroundFragment.class, args, R.id.free_full_bg_fragment, false);
    }

    /**
     * Cancel asks BackgroundPresenter to undo and then shares the removal step with apply; apply
     * on its own only removes this list.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                ((BackgroundPresenter) mPresenter).cancel();
                // falls through: cancelling also closes the list
            case R.id.btn_apply:
                if(!applyClicked) {
                    applyClicked = true;
                    FragmentFactory.removeFragment(mActivity, FreeBgListFragment.class);
                }
                break;
        }
    }

    @Override
    public final void onNothing() {

    }

    /**
     * Highlights v and resets every other button. Blur uses the plain View selected state, which
     * onClickView reads back through isSelected, while the rest use border selection. Passing null
     * resets them all.
     */
    private void selectButton(View v) {
        for (ImageBorderView button : mBorderButtons) {
            if (button == mBtnBlur) {
                button.setSelected(v == button);
            } else {
                button.setBorderSelected(v == button);
            }
        }
    }

    /**
     * Gives v the white label colour and every other label text_color; passing null resets every
     * label.
     */
    private void selectText(View v) {
        for (TextView tv : mTextViews) {
            if (tv == v) {
                tv.setTextColor(getResources().getColor(R.color.white_color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_color));
            }
        }
    }

    /**
     * Resets every button and label, then reapplies the highlight from FreeBackgroundState. The
     * reset is needed because updateSelection only ever sets a highlight, so the previous one
     * would otherwise stay on.
     */
    public final void refresh() {
        selectButton(null);
        selectText(null);
        updateSelection();
    }
}
