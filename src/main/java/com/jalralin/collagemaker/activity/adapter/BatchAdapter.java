/*
 * Shows the batch editor's photos as pages of a RecyclerView, each page sized to one render
 * rectangle computed when the adapter is made. The page count comes from
 * GlItemManager.getItemCount, while each page's photo path comes from GlItemManager.getImagePaths
 * and is loaded by BatchPhotosManager into the page's GlItemView along with its progress bar. A
 * tap on a page's delete view removes the item through GlItemManager2. Then either
 * BatchEditActivity is told that no images are left, or every page is rebound and the pager and
 * page counter are moved.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager2;
import com.jalralin.collagemaker.photoproc.glitems.GlItemView;

import java.util.ArrayList;

/**
 * The pages of the batch editor: one GlItemView a photo, tagged with its position, whose photo is
 * loaded through BatchPhotosManager; the delete button removes the page.
 */
public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.PageHolder> {
    private final BatchEditActivity activity;
    private final Rect pageRect;

    public BatchAdapter(BatchEditActivity activity) {
        this.activity = activity;
        // Computed once, and every bound page takes this width and height, so a change of render
        // size needs a new adapter.
        this.pageRect = GlItemManager.getRenderRect(activity);
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(final PageHolder holder, int position) {
        FrameLayout.LayoutParams pageParams = (FrameLayout.LayoutParams) holder.pageView.getLayoutParams();
        pageParams.width = pageRect.width();
        pageParams.height = pageRect.height();
        holder.pageView.setLayoutParams(pageParams);

        // deletePage's full rebind refreshes this position tag after a removal, and the load call
        // below also receives the position.
        holder.pageView.setTag(position);
        ArrayList<String> paths = GlItemManager.getImagePaths();
        // The page count and the path list come from different calls, so a position with no path
        // is still sized and tagged but gets no photo.
        if (position < paths.size()) {
            BatchPhotosManager.getInstance().loadImageInto(holder.pageView, holder.progressBar,
                    paths.get(position), pageRect.width(), pageRect.height(), position);
        }
        holder.pageView.invalidate();
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind, because earlier
                // deletes shift positions. NO_POSITION means the holder is no longer bound.
                deletePage(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Removes the page; with none left the editor is told that the images are gone.
     */
    void deletePage(int position) {
        // A false result from removeItem means the list did not change, so nothing is rebound or
        // moved.
        if (position == RecyclerView.NO_POSITION || !GlItemManager2.getInstance().removeItem(position)) {
            return;
        }
        if (GlItemManager.getItemCount() == 0) {
            activity.onImagesDeleted();
        } else {
            // Positions are the views' tags, so every page is bound again.
            notifyDataSetChanged();
            // The pager stays at its page, or goes to the last one; the title's counter follows.
            SpeedRecyclerView pager = (SpeedRecyclerView) activity.findViewById(R.id.recyclerview);
            // Example: three pages with the pager on index 2. After a delete two remain, so page =
            // min(2, 1) = 1, and the counter is given 2 and 2.
            int page = Math.min(pager.getCurrentPage(), GlItemManager.getItemCount() - 1);
            pager.setCurrentPage(page);
            pager.scrollToPosition(page);
            ((TextView) activity.findViewById(R.id.edit_page)).setText(activity.getString(
                    R.string.batch_page_counter, page + 1, GlItemManager.getItemCount()));
        }
    }

    @Override
    public int getItemCount() {
        return GlItemManager.getItemCount();
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final GlItemView pageView;
        final ProgressBar progressBar;
        final View deleteView;

        PageHolder(View itemView) {
            super(itemView);
            pageView = (GlItemView) itemView.findViewById(R.id.gl_item_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.page_progress);
            deleteView = itemView.findViewById(R.id.page_delete);
        }
    }
}
