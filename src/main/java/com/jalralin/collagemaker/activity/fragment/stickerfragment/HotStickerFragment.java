/*
 * Shows the bundled seasonal stickers in a three-column grid. The models are loaded from
 * StickerHandler when the fragment is attached, before the grid adapter and getStickerModel need
 * them. A thumbnail worker for the seasonal folder is taken on each resume and released when the
 * view is destroyed. Adapter clicks are passed to the base class's onStickerClick together with
 * the matching model.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.adapter.HotStickerAdapter;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.udpate.SeasonalDirUtils;

import java.util.List;

public final class HotStickerFragment extends BaseStickerFragment implements StickerAdapter.OnStickerClickListener {
    /**
     * Filled in onAttach, so it is ready before onViewCreated builds the adapter from it.
     */
    private List<BaseStickerModel> seasonalModels;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Loading here, not in onViewCreated, makes the list available as soon as the fragment is
        // attached.
        seasonalModels = StickerHandler.getSeasonalStickers("seasonal");
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_emoji_sticker_layout;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (HeaderGridView) view.findViewById(R.id.sticker_gridView);
        gridView.setNumColumns(3);
        // A transparent selector removes the grid's default highlight on press.
        gridView.setSelector(new ColorDrawable(0));
        HotStickerAdapter hotStickerAdapter = new HotStickerAdapter(context, seasonalModels);
        hotStickerAdapter.setOnStickerClickListener(this);
        gridView.setAdapter(hotStickerAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The worker is set up on every resume for the seasonal folder, so thumbnails are
        // available again after the fragment comes back.
        thumbWorker = StickerHandler.getThumbWorker(SeasonalDirUtils.getDirPath(context, "seasonal"));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the worker only if one was taken, and nulls the field so a later release is not
        // attempted.
        if (thumbWorker != null) {
            StickerHandler.releaseThumbWorker();
            thumbWorker = null;
        }
    }

    @Override
    protected final String getStickerName(int pos) {
        // Every position returns the same name.
        return "HotSticker";
    }

    @Override
    protected final BaseStickerModel getStickerModel(int index) {
        // Returns null for out-of-range positions, and onItemClick passes that null on.
        return (-1 < index && index < seasonalModels.size()) ? seasonalModels.get(index) : null;
    }

    @Override
    protected final String getLogTag() {
        return "HotStickerPanel";
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Looks up the model at the clicked adapter position and hands it to the base class's
        // click handling.
        onStickerClick(view, position, getStickerModel(position));
    }
}
