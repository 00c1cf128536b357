/*
 * Runs the doodle tool against the editor's canvas view. On view creation it finds the shared
 * doodle item or creates one, records its stroke count, turns doodling on through
 * ImageDoodlePresenter and takes over the canvas's touch listener. Touches become strokes through
 * onCanvasTouch, while the colour list, width slider and tool buttons change the item's colour,
 * brush index and eraser index. In this code -1 marks an index as unset, and the one slider edits
 * the eraser index when that is set and the brush index otherwise. onDestroyView hands touches
 * back to the canvas, trims this session's strokes unless apply was pressed, and turns doodling
 * off.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.ColorSelectorAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.imageedit.collagemenu.ImageDoodlePresenter;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.view.DoodleView;

/**
 * The doodle tool: while it is open, strokes drawn on the editor's canvas go to the doodle item,
 * in the colour and width chosen here, with a brush or an eraser. Clear removes every stroke,
 * cancel the strokes of this session, apply keeps them.
 */
public class ImageDoodleFragment extends BaseEditFragment implements DoodleView, View.OnClickListener {

    ColorSelectorAdapter colorAdapter;
    private RecyclerView colorList;
    private SeekBar widthSeekBar;
    /**
     * The editor's collage view, copied at creation; when it is null no item is created and no
     * touches are routed here.
     */
    private View canvasView;
    /**
     * Taken from GraphicItemHolder when one is held, otherwise created at the canvas's size and
     * added to ItemManager; it stays null only if neither is possible, and every use checks for
     * that.
     */
    private DoodleItem doodleItem;
    /** Strokes already there when the tool opened; cancel keeps only these. */
    private int strokesAtStart;
    /**
     * Set only by the apply button, so cancel or any other way of closing leaves it false and the
     * session's strokes are trimmed.
     */
    private boolean applied;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_doodle_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ImageDoodlePresenter();
    }

    @Override
    protected final String getFragmentTag() {
        return "ImageDoodleFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        canvasView = mCollageView;
        doodleItem = GraphicItemHolder.getDoodleItem();
        // A new item is created only when none is held and there is a canvas to size it from.
        if (doodleItem == null && canvasView != null) {
            doodleItem = new DoodleItem(canvasView.getWidth(), canvasView.getHeight());
            ItemManager.getInstance().addItem(doodleItem);
        }
        if (doodleItem != null) {
            // With no item this stays 0, but onDestroyView then skips the trim anyway.
            strokesAtStart = doodleItem.getStrokeCount();
        }
        // Paired with setDoodleEnabled(false) in onDestroyView, so doodling is on only while this
        // tool's view exists.
        ImageDoodlePresenter.setDoodleEnabled(true);

        colorList = (RecyclerView) view.findViewById(R.id.color_selector_recyclerview);
        colorList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorSelectorAdapter(mContext, false);
        colorList.setAdapter(colorAdapter);
        new DoodleColorSelectListener(this, colorList);
        if (doodleItem != null) {
            colorAdapter.setSelectedColor(doodleItem.getColor());
        }

        widthSeekBar = (SeekBar) view.findViewById(R.id.doodle_width_seekbar);
        // One slider step per width index: with five widths the slider runs 0..4.
        widthSeekBar.setMax(DoodleItem.WIDTHS.length - 1);
        // Math.max guards the case where both indices are -1; with no item the slider starts at
        // step 1.
        widthSeekBar.setProgress(doodleItem != null ? Math.max(0, currentIndex()) : 1);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the item; the setProgress call above arrives with
                // fromUser false and is ignored.
                if (fromUser) {
                    setWidthIndex(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // All five buttons share this fragment's onClick.
        for (int id : new int[]{R.id.btn_brush, R.id.btn_eraser, R.id.btn_clear, R.id.btn_apply, R.id.btn_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        if (canvasView != null) {
            // Replaces the canvas's own touch handling until onDestroyView restores it.
            canvasView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onCanvasTouch(event);
                }
            });
        }
        refreshToolButtons();
    }

    /**
     * The eraser index wins when set: eraser 2 and brush 1 gives 2; eraser -1 and brush 3 gives 3.
     */
    private int currentIndex() {
        return doodleItem.getEraserIndex() != -1 ? doodleItem.getEraserIndex() : doodleItem.getBrushIndex();
    }

    /** Feeds a touch on the canvas to the doodle item; true when it was taken. */
    final boolean onCanvasTouch(MotionEvent event) {
        // Returning false leaves the event to the view's own touch handling.
        if (doodleItem == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke the item refuses to start is not taken, so nothing is redrawn for it.
                if (!doodleItem.startStroke(event.getX(), event.getY())) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doodleItem.moveStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point is added before the stroke ends, so the stroke reaches where the
                // finger left.
                doodleItem.moveStroke(event.getX(), event.getY());
                doodleItem.endStroke();
                break;
            default:
                break;
        }
        // Every event taken here, including each move, redraws the canvas.
        requestRender();
        return true;
    }

    /** The colour of the strokes drawn from now on; a colour picks the brush again. */
    public final void setDoodleColor(int color) {
        // With no item nothing changes, not even the button states.
        if (doodleItem != null) {
            doodleItem.setColor(color);
            // An unset brush takes the eraser's width, or 0: eraser 3 gives brush 3, and both -1
            // gives brush 0.
            if (doodleItem.getBrushIndex() == -1) {
                doodleItem.setBrushIndex(Math.max(0, doodleItem.getEraserIndex()));
            }
            refreshToolButtons();
        }
    }

    /**
     * Routes the width to the same index that currentIndex reads, so the slider and the active
     * tool stay in step.
     */
    final void setWidthIndex(int index) {
        if (doodleItem != null) {
            if (doodleItem.getEraserIndex() != -1) {
                doodleItem.setEraserIndex(index);
            } else {
                doodleItem.setBrushIndex(index);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_brush) {
            if (doodleItem != null) {
                // Both tool buttons take the slider's current position as the width of the tool
                // they pick.
                doodleItem.setBrushIndex(widthSeekBar.getProgress());
            }
        } else if (id == R.id.btn_eraser) {
            if (doodleItem != null) {
                doodleItem.setEraserIndex(widthSeekBar.getProgress());
            }
        } else if (id == R.id.btn_clear) {
            ((ImageDoodlePresenter) mPresenter).clearDoodle();
        } else if (id == R.id.btn_apply) {
            // Set before removal so that onDestroyView sees it and keeps the strokes.
            applied = true;
            FragmentFactory.removeFragment(mActivity, ImageDoodleFragment.class);
        } else if (id == R.id.btn_cancel) {
            // Cancel leaves applied false, so onDestroyView trims back to the starting stroke
            // count.
            FragmentFactory.removeFragment(mActivity, ImageDoodleFragment.class);
        }
        // This runs after every button, including apply and cancel, and does nothing once the view
        // or presenter is gone.
        refreshToolButtons();
    }

    private void refreshToolButtons() {
        View root = getView();
        if (root == null || mPresenter == null) {
            return;
        }
        // The button states come from the presenter, not from the item's indices.
        root.findViewById(R.id.btn_brush).setSelected(((ImageDoodlePresenter) mPresenter).hasBrush());
        root.findViewById(R.id.btn_eraser).setSelected(((ImageDoodlePresenter) mPresenter).hasEraser());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (canvasView != null) {
            // the editor's view is its own touch listener; touches go back to it
            canvasView.setOnTouchListener(mCollageView);
        }
        // Trims back to the starting count: 3 strokes at start and 5 now leaves 3.
        if (doodleItem != null && !applied) {
            doodleItem.trimStrokes(strokesAtStart);
        }
        ImageDoodlePresenter.setDoodleEnabled(false);
        ViewUtils.setVisible(colorList, false);
        // Redraws so the trimmed strokes and the finished tool leave the canvas.
        requestRender();
    }

    @Override
    public final void requestRender() {
        if (canvasView != null) {
            canvasView.invalidate();
        }
    }
}
