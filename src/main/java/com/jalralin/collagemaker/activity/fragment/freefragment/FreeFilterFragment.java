/*
 * Builds one text button per entry of FilterTypes.FILTER_NAMES when the view is created, tagging
 * each with its index, which doubles as the filter type stored on the photo. A tap looks up the
 * selected item through ItemManager and, when the type differs, writes it into the item's data and
 * asks ImageFreeActivity to update the item. refresh then re-marks the buttons. The apply button,
 * when the layout has one, removes this panel.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RatioBorderPresenter;
import com.jalralin.collagemaker.photoproc.filter.FilterTypes;
import com.jalralin.collagemaker.photoproc.freeitem.FreeImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.utils.ScreenUtils;

/**
 * The free editor's filter panel: the filters of the selected photo. A tap sets the filter on
 * that photo, which is then loaded again with it.
 */
public class FreeFilterFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout filterList;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_free_filter_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new RatioBorderPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final String getFragmentTag() {
        return "FreeFilterFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches that land on empty parts of the panel, so they do not
        // reach the views behind it.
        view.setClickable(true);
        filterList = (LinearLayout) view.findViewById(R.id.filter_list);
        int pad = ScreenUtils.dpToPx(mContext, 10);
        for (int i = 0; i < FilterTypes.FILTER_NAMES.length; i++) {
            TextView item = new TextView(mContext);
            item.setText(FilterTypes.FILTER_NAMES[i]);
            // The tag is the index into FILTER_NAMES and is read back in onClick as the filter
            // type, so the order of the names must match the type numbers.
            item.setTag(i);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, 0, pad, 0);
            item.setTextColor(getResources().getColorStateList(R.color.free_menu_text));
            item.setBackgroundResource(R.drawable.free_menu_button);
            item.setOnClickListener(this);
            filterList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        View apply = view.findViewById(R.id.free_apply);
        // A layout without free_apply is allowed; then only the filter buttons take taps.
        if (apply != null) {
            apply.setOnClickListener(this);
        }
        refresh();
    }

    private FreeImageItem getSelectedPhoto() {
        GraphicsItem item = ItemManager.getInstance().getSelectedItem();
        return item instanceof FreeImageItem ? (FreeImageItem) item : null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.free_apply) {
            FragmentFactory.removeFragment(mActivity, FreeFilterFragment.class);
            return;
        }
        FreeImageItem item = getSelectedPhoto();
        // With no photo selected, or a selected item of another kind, the tap changes nothing.
        if (item == null) {
            return;
        }
        int type = (Integer) v.getTag();
        // Tapping the current filter again skips the update, so the photo is only reloaded on a
        // real change.
        if (item.getItemData().getFilterType() != type) {
            item.getItemData().setFilterType(type);
            ((ImageFreeActivity) mActivity).updateItem(item);
        }
        refresh();
    }

    /**
     * Marks the filter of the photo now selected; none when no photo is.
     */
    public void refresh() {
        // Guards calls made before onViewCreated has built the list.
        if (filterList == null) {
            return;
        }
        FreeImageItem item = getSelectedPhoto();
        // -1 matches no button index, so with no photo selected nothing is marked and every button
        // is disabled.
        int type = item == null ? -1 : item.getItemData().getFilterType();
        for (int i = 0; i < filterList.getChildCount(); i++) {
            View child = filterList.getChildAt(i);
            child.setSelected(i == type);
            child.setEnabled(item != null);
        }
    }
}
