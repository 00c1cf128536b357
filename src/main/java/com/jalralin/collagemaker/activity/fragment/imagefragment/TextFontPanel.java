/*
 * Panel that lists fonts for the selected text item. onViewCreated builds a FontListAdapter, marks
 * the current item's font as selected and posts a scroll to it. It then attaches the adapter, a
 * vertical layout manager and the tap binder. refreshFromItem selects a given item's font and
 * smooth-scrolls the list to it.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.FontListAdapter;
import com.jalralin.collagemaker.activity.fragment.panel.BaseMvpPanel;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.base.EmptyPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;

public class TextFontPanel extends BaseMvpPanel {
    @BindView(R.id.font_recyclerView)
    RecyclerView mRecyclerView;
    FontListAdapter fontAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_font_layout;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new EmptyPresenter<>();
    }

    @Override
    protected final String getFragmentTag() {
        return "TextFontPanel";
    }

    @Override
    protected final boolean isFullScreen()
    {
        return false;
    }

    @Override
    protected final boolean isToolbarShown()
    {
        return false;
    }

    @Override
    protected final boolean isClippable()
    {
        return false;
    }

    @Override
    protected final boolean keepsSelection()
    {
        // The panel edits the selected text item, so the selection must stay.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fontAdapter = new FontListAdapter(mContext);
        // The current item is read from ItemManager here, while the color and snap panels read it
        // from GraphicItemHolder.
        BackgroundItem textItem = ItemManager.getInstance().getCurrentItem();
        if (textItem != null) {
            String currFontId = textItem.getFontName();
            // With no font name, nothing is marked as selected and no scroll is posted.
            if (!TextUtils.isEmpty(currFontId)) {
                fontAdapter.setSelectedFont(currFontId);
                // The scroll is posted rather than run now because the adapter and layout manager
                // are only attached below; the post runs after this method returns.
                mRecyclerView.post(new TextFontScrollRunnable(this));
            }

        }
        mRecyclerView.setAdapter(fontAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Built only for its effect on the list; the reference is not kept.
        new TextFontItemBinder(this, mRecyclerView);
    }

    public final void refreshFromItem(BackgroundItem backgroundItem)
    {
        if (backgroundItem != null)
        {
            String fontName = backgroundItem.getFontName();
            if (!TextUtils.isEmpty(fontName))
            {
                fontAdapter.setSelectedFont(fontName);
                // The adapter is attached by now, so the scroll can run at once instead of being
                // posted.
                mRecyclerView.smoothScrollToPosition(fontAdapter.getSelectedPosition());
            }
        }
    }
}
