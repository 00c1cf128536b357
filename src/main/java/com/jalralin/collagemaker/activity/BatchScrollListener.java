/*
 * Acts only when scrolling stops on a SpeedRecyclerView, then stores the centre page on the pager,
 * where others read it back with getCurrentPage.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.RecyclerView;

import com.POTO.PhotoCollage.Editor.R;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.photoproc.glitems.GlItemManager;

/**
 * When the pager comes to rest, records the page in the centre and shows "page / pages" in the
 * title.
 */
final class BatchScrollListener extends RecyclerView.OnScrollListener {
  final BatchEditActivity activity;

  BatchScrollListener(BatchEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView instanceof SpeedRecyclerView)) {
      return;
    }
    SpeedRecyclerView pager = (SpeedRecyclerView) recyclerView;
    int page = pager.findCentrePage();
    // -1 means no attached child has an adapter position; page and title stay as they were.
    if (page < 0) {
      return;
    }
    pager.setCurrentPage(page);
    if (activity.mEditPage != null) {
      // Shown one-based: resting on index 2 with 5 items passes 3 and 5 to the string.
      activity.mEditPage.setText(activity.getString(R.string.batch_page_counter, page + 1,
          GlItemManager.getItemCount()));
    }
  }
}
