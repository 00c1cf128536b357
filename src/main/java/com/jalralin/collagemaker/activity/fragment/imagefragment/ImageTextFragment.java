/*
 * Runs the text-editing screen for the selected text item of a collage, with a TextPresenter
 * handling input and applying the text. The bottom area switches between the soft keyboard and one
 * child panel at a time: font, color, background or snap. The enableRemove flag ties these
 * together: it is true while the keyboard owns the bottom area, so a keyboard close then removes
 * the fragment, and it is false while a panel is shown, so hiding the keyboard to open a panel
 * keeps the screen. onViewCreated attaches keyboard listeners and click handlers, and
 * onDestroyView detaches them and restores the shared toolbar and margins. Alignment buttons are
 * shown only for text of two or more lines.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.utils.KeyboardHelper;
import com.jalralin.baseutils.log.Logger;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentTransactions;
import com.jalralin.collagemaker.appdata.BundleUtils;
import com.jalralin.collagemaker.ga.GaTracker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.imageedit.collagemenu.TextPresenter;
import com.jalralin.collagemaker.mvp.view.TextEditCallback;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.utils.AnalyticsUtils2;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.ScreenUtils;
import com.jalralin.collagemaker.utils.StatUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

public class ImageTextFragment extends BaseEditFragment implements KeyboardHelper.KeyboardStateListener, TextEditCallback {

    /**
     * When true, a soft-keyboard close reported to onSoftKeyboardChanged removes this fragment.
     * Each panel opener sets it to false so that the keyboard hiding for a panel switch does not
     * end the edit.
     */
    boolean enableRemove = false;

    /**
     * Mode 4 is also what getEditTextMode returns when no mode was passed, or after
     * onSoftKeyboardChanged has removed the mode argument.
     */
    protected final boolean isAddingNewText() {
        return getEditTextMode() == 4;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The presenter is built from mEditText, so that field must already be set when the base
        // class calls this.
        return new TextPresenter(mEditText);
    }

    @Override
    protected final Rect getContentRect(int width, int height) {
        return null;
    }

    @Override
    protected final String getFragmentTag() {
        return "ImageTextFragment";
    }

    protected final boolean isSoftKeyboardEnabled() {
        return false;
    }

    protected final boolean isPanelVisible() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInst) {
        super.onViewCreated(view, savedInst);

        // Modes 1, 2 and 3 open the keyboard, the font color panel and the font panel. Any other
        // value, including the default 4, leaves the layout as it is.
        int input_mode = getEditTextMode();

        if (input_mode == 1) {
            showKeyboardPanel();
        } else if (input_mode == 2) {
            showFontColorPanel();
        } else if (input_mode == 3) {
            showFontPanel();
        }

        // With no selected text item there is nothing to edit, so the fragment removes itself
        // before any listener is attached.
        if (GraphicItemHolder.getSelectedTextItem() == null) {
            Logger.log(getFragmentTag(), "ItemUtils.getSelectedTextItem() == null");
            FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
            return;
        }


        Logger.log(this.getFragmentTag(), ("editTextMode=" + input_mode));
        // These attachments are undone in the same order of concerns in onDestroyView.
        // globalLayoutListener is kept in a field for that reason.
        this.keyboardHelper.attach(this.mActivity, this);
        this.setEditing(true);
        GraphicItemHolder.getSelectedTextItem().setEditing(true);
        this.refreshEditState();

        this.globalLayoutListener = KeyboardUtil.attach(this.mActivity, this.mBottomChildLayout);
        // The watcher is not stored here; it is built with this fragment so it can call back into
        // it.
        new EditTextWatcher(this);
        KPSwitchConflictUtil.attach(this.mBottomChildLayout, this.mEditText);

        BackgroundItem item = GraphicItemHolder.getSelectedTextItem();
        if (item != null) {
            item.refreshText();
        }
        this.refreshAlignmentButtons();

        // Both edit buttons are looked up in the activity, not in this fragment's view.
        View viewById = mActivity.findViewById(R.id.btn_cancel_edit);
        this.applyEditView = mActivity.findViewById(R.id.btn_apply_edit);
        ViewUtils.setOnClickListener(viewById, editClickListener);
        ViewUtils.setOnClickListener(this.applyEditView, editClickListener);
        EditText editText = this.mEditText;
        Editable text = editText != null ? editText.getText() : null;
        // An absent EditText or Editable counts as empty text, so the apply button starts hidden.
        String content = text != null ? text.toString() : "";
        ViewUtils.setVisible(this.applyEditView, !TextUtils.isEmpty(content));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.restoreEditState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard status is recorded while the keyboard may still be open. Hiding it first
        // would leave only a closed state to record.
        this.mBottomChildLayout.recordKeyboardStatus(mActivity.getWindow());
        KeyboardUtil.hideKeyboard(this.mEditText);
    }

    @Override
    public void onDestroyView() {
        // The presenter finishes and stops input before the layout is reset, so no input reaches
        // an item that is no longer being edited.
        super.onDestroyView();
        ((TextPresenter) this.mPresenter).onEditFinished();
        ((TextPresenter) this.mPresenter).setEditState(false, false);
        ((TextPresenter) this.mPresenter).stopInput();
        // 60 dp is the gap the panel openers leave between their 325 dp margin and their 265 dp
        // panel height. It becomes the align layout's margin once no panel is shown.
        this.setBottomMargin(ScreenUtils.dp2px(this.mContext, 60.0F));
        this.clearEditState();
        // Detaches the listener saved in onViewCreated. Without this, global layout callbacks
        // would keep referring to a destroyed view.
        KeyboardUtil.detach(this.mActivity, this.globalLayoutListener);
        this.keyboardHelper.detach(this.mActivity);
        this.setEditing(false);
        Activity activity = this.mActivity;
        View alignLayout = activity != null ? activity.findViewById(R.id.text_align_layout) : null;
        ViewUtils.setVisible(alignLayout, false);
        GaTracker.trackScreenExit("ImageTextScreen");

        ViewUtils.setVisibility(getBottomToolbar(), View.VISIBLE);
        ViewUtils.setVisibility(mKeyboardLayout, View.GONE);
        refreshEditState();
    }


    /**
     * Reads the mode from the arguments and falls back to 4 when there are no arguments or the key
     * is absent. For example, arguments holding mode 2 give 2 until onSoftKeyboardChanged removes
     * the key, and then give 4.
     */
    private int getEditTextMode() {
        if (getArguments() != null) {
            return getArguments().getInt("EXTRA_KEY_EDIT_TEXT_MODE", 4);
        } else {
            return 4;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                ((TextPresenter) mPresenter).stopInput();
                ((TextPresenter) mPresenter).applyText();
                FragmentFactory.removeFragment(mActivity, ImageTextFragment.class);
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "Apply");
                break;

            // Same layout steps as showFontPanel, with the background tab selected and
            // TextBackgroundPanel placed in the bottom child.
            case R.id.btn_background:
                setBottomChildHeight(ScreenUtils.dp2px(mContext, 265.0F));
                setBottomMargin(ScreenUtils.dp2px(mContext, 325.0F));

                enableRemove = false;
                setToolbarVisible(false);
                setPanelsVisible(false);

                ViewUtils.setSelectedTab(mTextTabLayout, mBtnBackground);
                ViewUtils.setVisible(mBottomChildLayout, true);
                ViewUtils.setVisible(mKeyboardLayout, false);
                ViewUtils.setVisible(mSpace, false);
                ViewUtils.setVisibility(getBottomToolbar(), View.GONE);

                TextBackgroundPanel backgroundPanel = new TextBackgroundPanel();
                FragmentTransactions.replaceBottomChild(getChildFragmentManager(), backgroundPanel, TextBackgroundPanel.class);
                ((TextPresenter) mPresenter).stopInput();
                Logger.log("TesterLog-Text", "点击字体背景Tab");
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "FontBackground");
                break;

            case R.id.btn_keyboard:
                showKeyboardPanel();
                Logger.log("TesterLog-Text", "点击打字键盘Tab");
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "SoftKeyBoard");
                break;

            case R.id.btn_font:
                showFontPanel();
                Logger.log("TesterLog-Text", "点击字体样式Tab");
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "FontStyle");
                break;
            case R.id.btn_font_color:
                showFontColorPanel();
                Logger.log("TesterLog-Text", "点击改变字体颜色Tab");
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "FontColor");
                break;
            // Same layout steps as showFontPanel, with the snap tab selected and TextSnapPanel
            // placed in the bottom child.
            case R.id.btn_snap:
                setBottomChildHeight(ScreenUtils.dp2px(mContext, 265.0F));
                setBottomMargin(ScreenUtils.dp2px(mContext, 325.0F));

                enableRemove = false;
                setToolbarVisible(false);
                setPanelsVisible(false);

                ViewUtils.setSelectedTab(mTextTabLayout, mBtnSnap);
                ViewUtils.setVisible(mBottomChildLayout, true);
                ViewUtils.setVisible(mKeyboardLayout, false);
                ViewUtils.setVisible(mSpace, false);
                ViewUtils.setVisibility(getBottomToolbar(), View.GONE);

                TextSnapPanel snapPanel = new TextSnapPanel();
                FragmentTransactions.replaceBottomChild(getChildFragmentManager(), snapPanel, TextSnapPanel.class);
                ((TextPresenter) mPresenter).stopInput();
                Logger.log("TesterLog-Text", "点击字体Snap Tab");
                AnalyticsUtils2.trackEvent(this.mContext, "ImageEdit", "Text", "FontSnap");
                break;

            default:
                break;
        }
    }

    private void showFontPanel() {
        // The panel is 265 dp tall and the align layout sits at a 325 dp bottom margin, 60 dp
        // above the panel's top.
        setBottomChildHeight(ScreenUtils.dp2px(mContext, 265.0F));
        setBottomMargin(ScreenUtils.dp2px(mContext, 325.0F));

        // The keyboard will hide when this panel appears. A false flag stops that hide from
        // removing the fragment.
        enableRemove = false;
        setToolbarVisible(false);
        setPanelsVisible(false);

        ViewUtils.setSelectedTab(mTextTabLayout, mBtnFont);
        ViewUtils.setVisible(mBottomChildLayout, true);
        ViewUtils.setVisible(mKeyboardLayout, false);
        ViewUtils.setVisible(mSpace, false);
        ViewUtils.setVisibility(getBottomToolbar(), View.GONE);

        TextFontPanel fontPanel = new TextFontPanel();
        // replaceBottomChild swaps out whichever panel was there, so only one panel class sits in
        // the bottom child at a time.
        FragmentTransactions.replaceBottomChild(getChildFragmentManager(), fontPanel, TextFontPanel.class);
        ((TextPresenter) mPresenter).stopInput();
    }

    /**
     * Same steps as showFontPanel, with the font color tab selected and TextColorPanel as the
     * panel.
     */
    private void showFontColorPanel() {
        setBottomChildHeight(ScreenUtils.dp2px(mContext, 265.0F));
        setBottomMargin(ScreenUtils.dp2px(mContext, 325.0F));

        enableRemove = false;
        setToolbarVisible(false);
        setPanelsVisible(false);

        ViewUtils.setSelectedTab(mTextTabLayout, mBtnFontColor);
        ViewUtils.setVisible(mBottomChildLayout, true);
        ViewUtils.setVisible(mKeyboardLayout, false);
        ViewUtils.setVisible(mSpace, false);
        ViewUtils.setVisibility(getBottomToolbar(), View.GONE);

        TextColorPanel colorPanel = new TextColorPanel();
        FragmentTransactions.replaceBottomChild(getChildFragmentManager(), colorPanel, TextColorPanel.class);
        ((TextPresenter) mPresenter).stopInput();
    }

    private void showKeyboardPanel() {
        // Sizing the bottom child to the stored keyboard height lets the area stand in for the
        // keyboard without the layout jumping.
        setBottomChildHeight(KeyboardUtil.getKeyboardHeight(mContext));

        // From here on, a keyboard close means the user left the editor, so onSoftKeyboardChanged
        // will remove the fragment.
        enableRemove = true;
        setToolbarVisible(false);
        setPanelsVisible(false);

        ViewUtils.setVisible(mBottomChildLayout, true);
        ViewUtils.setVisible(mKeyboardLayout, true);
        ViewUtils.setVisible(mSpace, false);
        ViewUtils.setSelectedTab(mTextTabLayout, mBtnKeyboard);

        ViewUtils.setVisibility(mTextAlignLayout, View.GONE);
        ViewUtils.setVisibility(mTextLayout, View.GONE);
        ViewUtils.setVisibility(getBottomToolbar(), View.GONE);

        // All four panel classes are removed, so none stays under the keyboard. A class that is
        // not present is presumably skipped by removeAndPop.
        FragmentTransactions.removeAndPop(getChildFragmentManager(), TextFontPanel.class);
        FragmentTransactions.removeAndPop(getChildFragmentManager(), TextColorPanel.class);
        FragmentTransactions.removeAndPop(getChildFragmentManager(), TextBackgroundPanel.class);
        FragmentTransactions.removeAndPop(getChildFragmentManager(), TextSnapPanel.class);

        ((TextPresenter) mPresenter).startInput();
    }

    // Entry points used by the listeners of this screen.
    static void setBottomMargin(ImageTextFragment fragment, int bottomMargin) {
        fragment.setBottomMargin(bottomMargin);
    }

    static void onAlignmentClick(ImageTextFragment fragment, View view) {
        // Stays null for an unknown view id. In that case only the selected-item check below runs,
        // and the item is left unchanged.
        Layout.Alignment alignment = null;
        switch (view.getId()) {
            case R.id.btn_align_left:
                // ALIGN_NORMAL and ALIGN_OPPOSITE depend on text direction: in left-to-right text
                // they map to left and right.
                alignment = Layout.Alignment.ALIGN_NORMAL;
                EventLogger.logEvent(fragment.mContext, "Text", "ImageTextFragment", "TextAlignmentLeft");
                StatUtils.onEvent("TextAlignmentLeft");
                ViewUtils.setSelectedAlignment(fragment.mTextAlignLayout, Layout.Alignment.ALIGN_NORMAL);
                Logger.log("TesterLog-Text", "点击字体Left对齐");
                break;
            case R.id.btn_align_middle:
                alignment = Layout.Alignment.ALIGN_CENTER;
                EventLogger.logEvent(fragment.mContext, "Text", "ImageTextFragment", "TextAlignmentMiddle");
                StatUtils.onEvent("TextAlignmentMiddle");
                ViewUtils.setSelectedAlignment(fragment.mTextAlignLayout, Layout.Alignment.ALIGN_CENTER);
                Logger.log("TesterLog-Text", "点击字体Middle对齐按钮");
                break;
            case R.id.btn_align_right:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                EventLogger.logEvent(fragment.mContext, "Text", "ImageTextFragment", "TextAlignmentRight");
                StatUtils.onEvent("TextAlignmentRight");
                ViewUtils.setSelectedAlignment(fragment.mTextAlignLayout, Layout.Alignment.ALIGN_OPPOSITE);
                Logger.log("TesterLog-Text", "点击字体Right对齐");
                break;
            default:
                break;
        }
        // The item is taken from ItemManager here, not GraphicItemHolder, and must pass isTextItem
        // before its alignment is changed.
        BackgroundItem textItem = ItemManager.getInstance().getSelectedTextItem();
        if (GraphicItemHolder.isTextItem(textItem) && alignment != null) {
            textItem.setTextAlignment(alignment);
            fragment.requestRender(1);
        }
    }

    /**
     * Always returns false, after clearing the flag so the next keyboard close does not remove the
     * fragment.
     */
    static boolean resetEnableRemove(ImageTextFragment fragment) {
        fragment.enableRemove = false;
        return false;
    }

    public final void refreshAlignmentButtons() {
        // Skips the work when the fragment is detached, since the views it looks up belong to a
        // live fragment.
        if (!this.isAdded() || this.mActivity == null) {
            return;
        }
        // A new listener replaces any earlier one on the three buttons each time this runs.
        AlignmentClickListener alignmentClickListener = new AlignmentClickListener(this);

        View middleView = ViewUtils.findViewById(this.mTextAlignLayout, R.id.btn_align_middle);
        View leftView = ViewUtils.findViewById(this.mTextAlignLayout, R.id.btn_align_left);
        View rightView = ViewUtils.findViewById(this.mTextAlignLayout, R.id.btn_align_right);

        ViewUtils.setOnClickListener(middleView, alignmentClickListener);
        ViewUtils.setOnClickListener(leftView, alignmentClickListener);
        ViewUtils.setOnClickListener(rightView, alignmentClickListener);

        BackgroundItem textItem = GraphicItemHolder.getSelectedTextItem();
        // One line gives no visible alignment choice, so the row is hidden and the selection
        // cleared. With 3 lines the row shows and the item's alignment is selected.
        boolean isMultiLine = (textItem != null && textItem.getLineCount() >= 2);
        ViewUtils.setVisible(mTextAlignLayout, isMultiLine);

        Layout.Alignment alignment = (textItem != null && isMultiLine) ? textItem.getTextAlignment() : null;
        ViewUtils.setSelectedAlignment(mTextAlignLayout, alignment);
    }

    /**
     * Same visibility and selection rules as refreshAlignmentButtons, for a given item, without
     * rebinding the listeners.
     */
    public final void updateAlignmentState(BackgroundItem textItem) {
        boolean isMultiLine = (textItem != null && textItem.getLineCount() >= 2);
        ViewUtils.setVisible(mTextAlignLayout, isMultiLine);

        Layout.Alignment alignment = (textItem != null && isMultiLine) ? textItem.getTextAlignment() : null;
        ViewUtils.setSelectedAlignment(mTextAlignLayout, alignment);
    }


    /**
     * A null align layout is skipped. The params are cast to MarginLayoutParams, which the parent
     * layout must supply.
     */
    private void setBottomMargin(int value) {
        if (mTextAlignLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTextAlignLayout.getLayoutParams();
            // Layout params are set again only on a real change, which avoids a relayout when the
            // same margin is applied twice.
            if (layoutParams.bottomMargin != value) {
                layoutParams.bottomMargin = value;
                mTextAlignLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Unlike setBottomMargin this assumes mBottomChildLayout is bound. Params are only set again
     * when the height actually changes.
     */
    private void setBottomChildHeight(int value) {
        ViewGroup.LayoutParams layoutParams = mBottomChildLayout.getLayoutParams();
        if (layoutParams.height != value) {
            layoutParams.height = value;
            mBottomChildLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each of the four panel classes is looked up in the child manager, and every one found is
     * refreshed from the item. Missing panels are skipped.
     */
    public final void updatePanels(BackgroundItem item) {
        Fragment fragmentFrIdWithTag = FragmentFactory.findFragmentByManager(getChildFragmentManager(), TextColorPanel.class);
        if (fragmentFrIdWithTag != null) {
            ((TextColorPanel) fragmentFrIdWithTag).refreshFromItem(item);
        }

        fragmentFrIdWithTag = FragmentFactory.findFragmentByManager(getChildFragmentManager(), TextBackgroundPanel.class);
        if (fragmentFrIdWithTag != null) {
            ((TextBackgroundPanel) fragmentFrIdWithTag).updateFromItem(item);
        }

        fragmentFrIdWithTag = FragmentFactory.findFragmentByManager(getChildFragmentManager(), TextSnapPanel.class);
        if (fragmentFrIdWithTag != null) {
            ((TextSnapPanel) fragmentFrIdWithTag).refreshFromItem(item);
        }

        fragmentFrIdWithTag = FragmentFactory.findFragmentByManager(getChildFragmentManager(), TextFontPanel.class);
        if (fragmentFrIdWithTag != null) {
            ((TextFontPanel) fragmentFrIdWithTag).refreshFromItem(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // The saved flag is true only if it was true and the keyboard layout is not on screen. For
        // example, true with the keyboard layout shown saves false.
        enableRemove = enableRemove && !mKeyboardLayout.isShown();

        Logger.log("ImageTextBundle", "saveEnableRemove : " + enableRemove);
        outState.putBoolean("KEY_ENABLE_REMOVE", enableRemove);
    }

    @Override
    public void onViewStateRestored(Bundle savedInst) {
        super.onViewStateRestored(savedInst);
        // Restores the flag written under KEY_ENABLE_REMOVE in onSaveInstanceState, overriding
        // whatever the panel openers set before restoration.
        enableRemove = BundleUtils.getEnableRemove(savedInst);
    }

    /**
     * Returned by KeyboardUtil.attach in onViewCreated and needed to detach in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The activity's apply button. It is shown only while the edited text is non-empty.
     */
    private View applyEditView;
    private KeyboardHelper keyboardHelper = new KeyboardHelper();
    private View.OnClickListener editClickListener = new EditClickListener(this);

    @BindView(R.id.text_space)
    Space mSpace;

    @BindView(R.id.text_tab_layout)
    ViewGroup mTextTabLayout;

    @BindView(R.id.text_layout)
    ViewGroup mTextLayout;

    @BindView(R.id.btn_font)
    AppCompatImageView mBtnFont;

    @BindView(R.id.btn_font_color)
    AppCompatImageView mBtnFontColor;

    @BindView(R.id.btn_keyboard)
    AppCompatImageView mBtnKeyboard;

    @BindView(R.id.btn_snap)
    AppCompatImageView mBtnSnap;

    @BindView(R.id.btn_background)
    AppCompatImageView mBtnBackground;

    @BindView(R.id.bottom_child_layout)
    KPSwitchFSPanelFrameLayout mBottomChildLayout;

    @BindView(R.id.btn_apply)
    AppCompatImageView mBtnApply;

    @Override
    public final void setApplyEnabled(boolean checkApply) {
        ViewUtils.setVisible(this.applyEditView, checkApply);
    }

    @Override
    public final void setAlignment(int lineCount, Layout.Alignment alignment) {
        // Fewer than two lines clears the selection. For example, lineCount 1 passes null whatever
        // alignment is given.
        ViewUtils.setSelectedAlignment(this.mTextAlignLayout, lineCount < 2 ? null : alignment);
    }

    @Override
    public final void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen) {
        Logger.log(this.getFragmentTag(), ("Soft keyboard status: isOpen=" + isOpen + ", softKeyboardHeight = " + softKeyboardHeight));
        if (isOpen) {
            Logger.log(this.getFragmentTag(), "软键盘打开");
            ((TextPresenter) this.mPresenter).startInput();

            setBottomChildHeight(softKeyboardHeight);
            ViewUtils.setVisible(mTextLayout, false);
            ViewUtils.setVisible(mKeyboardLayout, true);
            ViewUtils.setVisible(mBottomChildLayout, true);
            ViewUtils.setVisible(mTextAlignLayout, false);
            ViewUtils.setVisible(mSpace, false);
            ViewUtils.setVisible(getBottomToolbar(), false);
            enableRemove = true;
            // The mode argument is removed once the keyboard has opened, so later getEditTextMode
            // calls fall back to 4.
            if (getArguments() != null) {
                setPanelsVisible(false);
                setToolbarVisible(false);
                getArguments().remove("EXTRA_KEY_EDIT_TEXT_MODE");
            }
        } else {
            Logger.log(this.getFragmentTag(), "软键盘关闭");
            // A close while the keyboard owned the bottom area ends the edit by removing this
            // fragment.
            if (this.enableRemove) {
                FragmentFactory.removeFragment(this.mActivity, ImageTextFragment.class);
            } else if (mKeyboardLayout.isShown()) {
                ViewUtils.setVisible(mBottomChildLayout, false);
                this.enableRemove = true;
                KeyboardUtil.showKeyboard(this.mEditText);
            }
        }
    }


}
