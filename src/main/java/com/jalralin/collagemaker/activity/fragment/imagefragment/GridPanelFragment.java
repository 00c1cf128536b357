package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.EmptyPresenter;

/**
 * A one-row panel of the grid editor: a title, a row of choices and an apply button that closes
 * it; an optional slider. The ratio, rotate, filter and frame panels fill it.
 */
public abstract class GridPanelFragment extends BaseEditFragment {
    protected LinearLayout mItemsLayout;
    protected SeekBar mSeekBar;

    protected abstract int getTitleResId();

    /** Adds the panel's choices with addItem. */
    protected abstract void addItems();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grid_panel_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.panel_title)).setText(getTitleResId());
        mItemsLayout = (LinearLayout) view.findViewById(R.id.panel_items);
        mSeekBar = (SeekBar) view.findViewById(R.id.panel_seekbar);
        view.findViewById(R.id.btn_panel_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment(GridPanelFragment.this.getClass());
            }
        });
        addItems();
    }

    /** One choice of the row: a text button that runs the action and marks itself selected. */
    protected final TextView addItem(CharSequence title, final Runnable action) {
        final TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_edit_menu, mItemsLayout, false);
        item.setText(title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
                    mItemsLayout.getChildAt(i).setSelected(mItemsLayout.getChildAt(i) == v);
                }
                action.run();
                requestRender();
            }
        });
        mItemsLayout.addView(item);
        return item;
    }
}
