/*
 * Fills the ratio list with one text button per NAMES entry and marks the one matching the ratio
 * held in FreeBackgroundState. A tap moves the mark and passes the matching RATIOS value to the
 * RatioBorderPresenter. The two arrays are parallel: a button's tag is the shared index into both.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RatioBorderPresenter;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundState;
import com.jalralin.collagemaker.utils.ScreenUtils;

/**
 * The Ratio tab of the free editor: the canvas shape, free (fill the editor) or a fixed
 * width:height.
 */
public class FreeRatioFragment extends BaseFragment implements View.OnClickListener {
    static final String[] NAMES = {"Free", "1:1", "4:5", "3:4", "2:3", "9:16", "4:3", "3:2", "16:9"};
    /**
     * Values are width divided by height; for example, 9:16 is 0.5625. 0 stands for the Free
     * entry, and a new ratio must be added at the same index in both arrays.
     */
    static final float[] RATIOS = {0f, 1f, 4f / 5f, 3f / 4f, 2f / 3f, 9f / 16f, 4f / 3f, 3f / 2f, 16f / 9f};

    private LinearLayout ratioList;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_ratio_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new RatioBorderPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final String getFragmentTag() {
        return "FreeRatioFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ratioList = (LinearLayout) view.findViewById(R.id.ratio_list);
        int pad = ScreenUtils.dpToPx(mContext, 12);
        for (int i = 0; i < NAMES.length; i++) {
            TextView item = new TextView(mContext);
            item.setText(NAMES[i]);
            item.setTag(i);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, 0, pad, 0);
            item.setTextColor(getResources().getColorStateList(R.color.free_menu_text));
            item.setBackgroundResource(R.drawable.free_menu_button);
            item.setOnClickListener(this);
            ratioList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Restores the mark from shared state each time the view is built, so reopening the tab
        // shows the current ratio.
        select(indexOf(FreeBackgroundState.getInstance().getRatio()));
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        select(index);
        ((RatioBorderPresenter) mPresenter).setRatio(RATIOS[index]);
    }

    private void select(int index) {
        for (int i = 0; i < ratioList.getChildCount(); i++) {
            ratioList.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Matches within 0.001, so a stored value that is close but not bit-equal still finds its
     * entry; for example, 0.8 matches 4:5 at index 2. A ratio with no entry falls back to index 0,
     * Free.
     */
    static int indexOf(float ratio) {
        for (int i = 0; i < RATIOS.length; i++) {
            if (Math.abs(RATIOS[i] - ratio) < 0.001f) {
                return i;
            }
        }
        return 0;
    }
}
