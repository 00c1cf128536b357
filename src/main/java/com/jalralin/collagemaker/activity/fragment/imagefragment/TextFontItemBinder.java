/*
 * Applies a tapped font to the current item: it gets the font pair for the position, marks it
 * selected, saves the position and font name in app preferences, sets the item's font path and
 * name, lets a parent text fragment update alignment, then refreshes the panel.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.FontPathUtils;
import com.jalralin.collagemaker.activity.adapter.FontListAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.utils.ItemClickAdapter;

final class TextFontItemBinder extends ItemClickAdapter {
    final TextFontPanel panel;

    TextFontItemBinder(TextFontPanel panel, RecyclerView recyclerView) {
        super(recyclerView);
        this.panel = panel;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
        BackgroundItem currentBackgroundItem = ItemManager.getInstance().getCurrentItem();
        Pair font = FontListAdapter.getFont(i);
        // When no item is current or the position has no font, nothing changes, not even the
        // selection.
        if (currentBackgroundItem != null && font != null) {
            this.panel.fontAdapter.setSelectedPosition(i);
            // The position is saved whatever the font name is.
            AppPreferences.getPreferences(this.panel.getContext()).edit().putInt("SelectFontPosition", i).apply();
            Context context = this.panel.getContext();
            String str = (String) font.second;
            // An empty or null name is not saved, so the previously stored font name stays.
            if (!TextUtils.isEmpty(str)) {
                AppPreferences.getPreferences(context).edit().putString("KEY_TEXT_FONT", str).apply();
            }
            // The path is resolved from the same name that is set on the item next.
            currentBackgroundItem.setFontPath(FontPathUtils.getFontPath(this.panel.getContext(), (String) font.second));
            currentBackgroundItem.setFontName((String) font.second);
            Fragment parentFragment = this.panel.getParentFragment();
            // Alignment is updated only when the panel sits inside an ImageTextFragment.
            if (parentFragment != null && (parentFragment instanceof ImageTextFragment)) {
                ((ImageTextFragment) parentFragment).updateAlignmentState(currentBackgroundItem);
            }
            this.panel.refreshPanel();
        }
    }
}
