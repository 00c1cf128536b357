/*
 * The slider writes the selected photo item's alpha and redraws the canvas. The eraser button
 * switches the shared TattooEditorHelper into eraser mode. Apply and cancel go to TattooPresenter,
 * which reacts through the TattooViewCallback methods here (mask, toolbar clickability, canvas
 * touch). The view's lifetime bounds the presenter's attachment, the helper's state and the
 * takeover of the activity's toolbars.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;
import com.jalralin.collagemaker.mvp.presenter.TattooPresenter;
import com.jalralin.collagemaker.mvp.view.TattooViewCallback;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.utils.TattooEditorHelper;
import com.jalralin.collagemaker.utils.ViewUtils;

/**
 * The body-sticker adjust screen: the opacity of the selected body sticker, the eraser, and a way
 * back to the body stickers to add another. The activity's body toolbar applies or cancels.
 */
public class ImageTattooFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TattooViewCallback {
    SeekBarWithTextView mSeekBar;
    LinearLayout mBtnEraser;
    LinearLayout mBtnOpacity;
    AppCompatImageView mBtnAdd;

    /**
     * Created once with the fragment, but attached only between onViewCreated and onDestroyView.
     */
    private final TattooPresenter presenter = new TattooPresenter();
    /**
     * Found in showToolBar; it stays null if that ran without an activity.
     */
    private View toolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_tattoo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        // The slider works in percent, 0 to 100.
        mSeekBar.setMax(100);
        PhotoItem item = getSelectedTattoo();
        // Alpha runs 0 to 255, so an alpha of 128 shows as round(50.2) = 50; with no photo item
        // selected the slider starts at 100.
        mSeekBar.setProgress(item != null ? Math.round(item.getAlpha() * 100 / 255f) : 100);
        // The listener is attached after the progress is seeded, so seeding does not call
        // onProgressChanged and rewrite the item's alpha.
        mSeekBar.setOnSeekBarChangeListener(this);
        mBtnEraser.setOnClickListener(this);
        mBtnOpacity.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        // Each new view starts in opacity mode with the slider visible.
        selectTool(false);
        showToolBar();
    }

    /** Shows the activity's body toolbar and routes its buttons here. */
    public final void showToolBar() {
        if (getActivity() == null) {
            return;
        }
        toolBar = getActivity().findViewById(R.id.tattoo_tool_bar_layout);
        // The top toolbar is hidden while the body toolbar shows; onDestroyView brings it back.
        ViewUtils.setVisible(getActivity().findViewById(R.id.top_tool_bar_layout), false);
        ViewUtils.setVisible(toolBar, true);
        // Apply and cancel clicks arrive in onClick below, next to this fragment's own buttons.
        ViewUtils.setOnClickListener(getActivity().findViewById(R.id.btn_tattoo_apply), this);
        ViewUtils.setOnClickListener(getActivity().findViewById(R.id.btn_tattoo_cancel), this);
    }

    public final void refreshItemView() {
        if (getActivity() != null) {
            // Only the view with id item_view is redrawn.
            View canvas = getActivity().findViewById(R.id.item_view);
            if (canvas != null) {
                canvas.invalidate();
            }
        }
    }

    private PhotoItem getSelectedTattoo() {
        GraphicsItem item = ItemManager.getInstance().getSelectedItem();
        // A selection that is not a PhotoItem, such as a sticker item, counts as none.
        return item instanceof PhotoItem ? (PhotoItem) item : null;
    }

    private void selectTool(boolean eraser) {
        // The eraser flag lives in the TattooEditorHelper instance, not in this fragment, and
        // onDestroyView resets it.
        TattooEditorHelper.getInstance(getContext()).setEraserMode(eraser);
        mBtnEraser.setSelected(eraser);
        mBtnOpacity.setSelected(!eraser);
        // The slider is hidden in eraser mode because it only sets opacity.
        ViewUtils.setVisible(mSeekBar, !eraser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tattoo_eraser:
                selectTool(true);
                break;
            case R.id.btn_tattoo_opacity:
                selectTool(false);
                break;
            case R.id.btn_add_tattoo:
                // Opens the body sticker list to add another; while it is shown, onDestroyView
                // leaves the body toolbar in place.
                FragmentFactory.showFragment((AppCompatActivity) getActivity(), TattooFragment.class, null, true, true);
                break;
            case R.id.btn_tattoo_apply:
                presenter.applyTattoo();
                break;
            case R.id.btn_tattoo_cancel:
                presenter.cancelTattoo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PhotoItem item = getSelectedTattoo();
        if (item != null) {
            // The reverse of the seeding step: 50 percent becomes round(127.5) = 128, so 128
            // survives the round trip.
            item.setAlpha(Math.round(progress * 255 / 100f));
            refreshItemView();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void showBackgroundMask() {
        ViewUtils.setVisible(getActivity().findViewById(R.id.background_view), true);
    }

    @Override
    public void hideBackgroundMask() {
        ViewUtils.setVisible(getActivity().findViewById(R.id.background_view), false);
    }

    @Override
    public void setToolBarClickable(boolean clickable) {
        if (toolBar != null) {
            toolBar.setClickable(clickable);
        }
    }

    @Override
    public void setItemViewTouchable(boolean touchable) {
        // Touchability is set as the canvas's enabled state; with no activity or no canvas nothing
        // changes.
        View canvas = getActivity() == null ? null : getActivity().findViewById(R.id.item_view);
        if (canvas != null) {
            canvas.setEnabled(touchable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached first, so the presenter no longer calls back into a view that is gone.
        presenter.detachView();
        // Resetting the helper keeps eraser mode from carrying over to the next screen.
        TattooEditorHelper.getInstance(getContext()).reset();
        // When the add button opened the body sticker list, the toolbars stay as they are;
        // otherwise the top toolbar comes back.
        if (getActivity() != null && !isFragmentShown(TattooFragment.class)) {
            ViewUtils.setVisible(toolBar, false);
            ViewUtils.setVisible(getActivity().findViewById(R.id.top_tool_bar_layout), true);
        }
    }

    private boolean isFragmentShown(Class cls) {
        // A non-null lookup means the activity currently holds a fragment of that class.
        return FragmentFactory.findFragmentByActivity((AppCompatActivity) getActivity(), cls) != null;
    }
}
