/*
 * Shows the media of one folder in a grid, with a header whose title and arrow open an animated
 * list of folders. Each constructor runs initView, which reads the styled attributes and calls
 * prepareLayout so a subclass sets layoutId before inflation. It then calls bindViews so the
 * subclass can attach the title, arrow, folder list, grid and adapter. onResume registers this
 * view with GalleryMediaManager and loads media; onFoldersLoaded stores the folders and opens the
 * remembered or first one. Picks are kept per folder across folder switches, and the scroll
 * callbacks hide the folder list and post BackgroundEvents that ask for more network photos.
 */
package com.jalralin.collagemaker.activity.gallery.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.listener.GroupStateListener;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryBaseAdapter;
import com.jalralin.collagemaker.activity.gallery.adapter.GalleryMediaManager;
import com.jalralin.collagemaker.activity.gallery.adapter.ImageLoader2;
import com.jalralin.collagemaker.activity.gallery.util.GalleryLayoutUtils;
import com.jalralin.collagemaker.activity.gallery.util.ImageCache;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.activity.gallery.networkphoto.NetworkPhotoConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.GalleryImage;
import com.jalralin.collagemaker.event.BackgroundEvent;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.utils.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class GalleryBaseGroupView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, GalleryMediaManager.GalleryMediaCallback, GalleryViewCallback {
    /**
     * Still 0 when initView inflates unless prepareLayout assigns it, since inflation happens
     * right after that call.
     */
    protected int layoutId;

    protected ImageLoader2 loader;
    private Animation showAnimation;
    private Animation hideAnimation;

    protected TextView titleText;
    protected View headerView;
    protected ImageView arrowView;
    protected MediaFoldersView folderListView;
    protected GridView gridView;
    protected GalleryBaseAdapter adapter;


    /**
     * Read only from the styled attributes: 100 px when the attribute is missing from a given set,
     * and left at 0 when no AttributeSet is passed.
     */
    protected int itemSize;
    protected int columnWidth;
    protected int thumbnailSpacing;
    protected String mimeType;
    protected String recentName;

    /**
     * Written by setSelectedFolder, which onResume calls when GalleryMediaManager reports a
     * selected folder.
     */
    protected String selectedFolder = "";
    protected TreeMap<String, List<GalleryImage>> folderMap;

    protected boolean showTitle = true;
    protected boolean autoScroll = false;

    /**
     * Selected items keyed by folder path: saved when leaving a folder in onFolderSelected and
     * handed back to the adapter in showFolder. Its key set also tells the folder list which
     * folders hold picks.
     */
    protected Map<String, List<GalleryImage>> folderImages = new HashMap<>();
    protected ArrayList<String> folderNames = new ArrayList<>();

    protected GroupStateListener stateListener;

    //for network photo loadMore
    private int lastVisiblePosition = 0;
    /**
     * Together with lastVisiblePosition, this holds the bottom item's position and screen top from
     * a previous idle scroll state, so load-more fires only when the list rests at the same end
     * twice.
     */
    private int lastItemTop = 0;

    public GalleryBaseGroupView(Context context) {
        super(context);
        initView(context, null);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(21)
    public GalleryBaseGroupView(Context context,
                                AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Opening sets the up arrow and refreshes the folder marks before notifying the listener;
     * closing sets the down arrow itself and then defers to hideFolderList.
     */
    public final void toggleFolderList() {
        if (!ViewUtils.isVisible(folderListView)) {
            ViewUtils.setVisibility(folderListView, View.VISIBLE);
            ViewUtils.startAnimation(folderListView, showAnimation);
            arrowView.setImageResource(R.drawable.ic_icon_arrow_up);
            folderListView.setSelectedFolders(folderImages.keySet());

            if (stateListener != null) {
                stateListener.onFolderListVisibilityChanged(true);
            }
        } else {
            arrowView.setImageResource(R.drawable.ic_icon_arrow_down);
            hideFolderList();
        }
    }

    /**
     * Does nothing when the list is already hidden, so the listener is not told twice.
     */
    public final void hideFolderList() {
        if (ViewUtils.isVisible(folderListView)) {
            ViewUtils.setImageResource(arrowView, R.drawable.ic_icon_arrow_down);
            ViewUtils.setVisibility(folderListView, View.GONE);
            ViewUtils.startAnimation(folderListView, hideAnimation);

            if (stateListener != null) {
                stateListener.onFolderListVisibilityChanged(false);
            }
        }
    }

    public final boolean isFolderListShown() {
        return ViewUtils.isVisible(folderListView);
    }

    /**
     * The title keeps only the text after the last '/', so "DCIM/Camera" shows as "Camera", while
     * a name without '/' is shown whole. The stored selection is null for a folder never left
     * before. The full name is saved as the recent folder for the next onFoldersLoaded.
     */
    protected void showFolder(String folderName, List<GalleryImage> data) {
        String title = folderName;
        //find last '/'
        if (title.contains("/")) {
            title = title.substring(title.lastIndexOf("/") + 1);
        }
        titleText.setText(title);
        adapter.setData(folderName, data);
        List<GalleryImage> selected = folderImages.get(folderName);
        adapter.setSelectedItems(selected);
        AppPreferences.setRecentFolder(getContext(), folderName);
    }


    public final ImageLoader2 getLoader() {
        return loader;
    }

    /**
     * The callback is set before loadMedia so the loaded folders reach onFoldersLoaded on this
     * view; pausing on scroll is then turned off.
     */
    public final void onResume() {
        if (GalleryMediaManager.hasSelectedFolder()) {
            setSelectedFolder(GalleryMediaManager.getSelectedFolder());
        }
        GalleryMediaManager.getInstance(this).setCallback(this);
        GalleryMediaManager.getInstance(this).loadMedia(mimeType);
        adapter.notifyDataSetChanged();
        loader.setPauseOnScroll(false);
    }

    public void startLoading() {
        loader.release();
        loader.setPauseOnScroll(true);
    }

    /**
     * Cancelling and clearing the callback keeps the manager from calling back into a released
     * view; the loader is stopped only if it exists.
     */
    public void release() {
        if (loader != null) {
            loader.stop();
        }
        GalleryMediaManager.getInstance(this).cancel();
        GalleryMediaManager.getInstance(this).setCallback(null);
    }

    public final void setMode(int mode) {
        if (adapter != null) {
            adapter.setSelectMode(mode);
        }
    }

    /**
     * Attribute indexes 0 and 1 are read positionally from the GalleryGroupView styleable. If
     * loading the animations throws, they stay null and are still passed to
     * ViewUtils.startAnimation later.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.GalleryGroupView);

            itemSize = a.getDimensionPixelSize(0, 100);
            showTitle = a.getBoolean(1, true);
            a.recycle();
        }
        prepareLayout();
        View view = inflater.inflate(layoutId, this);

        columnWidth = GalleryLayoutUtils.calculateColumnWidth(context);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        // The mime type sent to loadMedia follows the video flag of the image cache parameters.
        if (ImageCache.ImageCacheParams.isVideo()) {
            mimeType = "video/*";
        } else {
            mimeType = "image/*";
        }
        recentName = context.getResources().getString(R.string.recent);

        loader = new ImageLoader2(getContext());

        try{
            showAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.picker_folder_show);
            hideAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.picker_folder_hide);

        }catch (Exception e){
            e.printStackTrace();
        }

        bindViews(view);
    }

    @Override
    public void onFoldersLoaded(TreeMap<String, List<GalleryImage>> lists) {
        folderMap = lists;

        folderListView.setFolders(lists);
        folderListView.setCallback(this);

        if (lists.size() > 0) {
            String name = AppPreferences.getPreferences(getContext())
                    .getString("RecentFolder", null);
            if (TextUtils.isEmpty(name) || !lists.containsKey(name)) {
                name = lists.firstKey();
            }
            showFolder(name, lists.get(name));

        }

        ViewUtils.setVisibility(headerView, View.VISIBLE);
    }


    public final void setSelectedFolder(String folder) {
        selectedFolder = folder;
    }

    @Override
    public void onFolderSelected(String folder) {
        String oldFolder = adapter.getBucketPath();
        if (oldFolder != null) {
            folderImages.put(oldFolder, adapter.getSelectedItems());
        }
        arrowView.setImageResource(R.drawable.ic_icon_arrow_down);
        showFolder(folder, folderMap.get(folder));
    }

    @Override
    public final void onFolderListClosed() {
        arrowView.setImageResource(R.drawable.ic_icon_arrow_down);
        if (stateListener != null) {
            stateListener.onFolderListVisibilityChanged(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hide the folder list when the user starts scrolling

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                hideFolderList();
                break;
        }

        //for network photo loadMore
        if(NetworkPhotoConfig.enabled){
            if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)){
                if(view.getLastVisiblePosition() == view.getCount()-1){
                    View lastItem = view.getChildAt(view.getChildCount()-1);
                    int itemTop[] = new int[2];
                    lastItem.getLocationOnScreen(itemTop);
                    int listItemTop = itemTop[1];
                    if(view.getLastVisiblePosition()!=lastVisiblePosition && lastItemTop!=listItemTop){
                        lastVisiblePosition = view.getLastVisiblePosition();
                        lastItemTop = listItemTop;
                        return;
                    }
                    if(view.getLastVisiblePosition()==lastVisiblePosition && lastItemTop==listItemTop){
                        EventBus.getInstance().post(getContext(), new BackgroundEvent(2));
                    }
                }
                lastVisiblePosition = 0;
                lastItemTop = 0;
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //check out network photo
        if (totalItemCount - view.getLastVisiblePosition() - 1 <= 12) {
            EventBus.getInstance().post(getContext(), new BackgroundEvent(totalItemCount, (byte) 0));
        }
    }

    /**
     * Does nothing unless autoScroll is on and a grid exists; without an adapter the target is
     * position 0.
     */
    public final void scrollToFolder(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        if (autoScroll && gridView != null) {
            int scrollPosition = 0;
            if (adapter != null) {
                scrollPosition = adapter.indexOfPath(folderName);
            }
            if (gridView instanceof HeaderGridView) {
                //should plus header count
                HeaderGridView headerGridView = ((HeaderGridView) gridView);
                scrollPosition += headerGridView.getHeaderViewCount() * headerGridView.getNumColumns();
            }
            gridView.smoothScrollToPosition(scrollPosition);
        }
    }

    public final void setStateListener(GroupStateListener stateListener) {
        this.stateListener = stateListener;
    }


    /**
     * Runs before inflation in initView and must set layoutId; the views are not bound yet.
     */
    protected abstract void prepareLayout();

    /**
     * Receives the inflated root and must assign the views and adapter that the other methods use.
     */
    protected abstract void bindViews(View view);
}
