package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.POTO.PhotoCollage.Editor.R;
import com.jalralin.collagemaker.activity.fragment.panel.BaseFragment;
import com.jalralin.collagemaker.activity.gallery.cache.ThumbWorker;
import com.jalralin.collagemaker.activity.widget.HeaderGridView;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.CloudBodyStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerHandler;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerGraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TransformableItem;
import com.jalralin.collagemaker.store.CloudStickerManager;
import com.jalralin.collagemaker.utils.EventLogger;
import com.jalralin.collagemaker.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the sticker panels and their pages. The four static lists describe the tabs of the open
 * sticker or body panel (entry i of each is tab i): icon resource (0 for a downloaded pack), page
 * kind, label (the pack key for packs) and a flag that disables the tab. A tapped sticker is put
 * on the picture as a sticker item, a body sticker as a photo item.
 */
public abstract class BaseStickerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final List<Integer> stickerIcons = new ArrayList<>();
    public static final List<String> stickerPanels = new ArrayList<>();
    public static final List<String> stickerLabels = new ArrayList<>();
    public static final List<Boolean> stickerFlags = new ArrayList<>();

    private static final List<String> PAGE_KINDS = Arrays.asList("TwitterStickerPanel",
            "HotStickerPanel", "CloudStickerPanel", "GeneralStickerPanel", "DarkForcesStickerPanel");
    private static final float DEFAULT_SCALE = 0.13f;

    /** The editor's presenter, when the host activity offers one that follows the sticker panel. */
    protected StickerEditing presenter;
    protected HeaderGridView gridView;
    protected ThumbWorker thumbWorker;

    public static int getPageId(int position) {
        return PAGE_KINDS.indexOf(stickerPanels.get(position));
    }

    public static Fragment createPageFragment(int position, int pageId, int pageType) {
        switch (pageId) {
            case 1:
                return new HotStickerFragment();
            case 2:
                CloudStickerFragment fragment = new CloudStickerFragment();
                fragment.setStoreSticker(CloudStickerManager.getInstance().findSticker(position, pageType));
                return fragment;
            case 3:
                return new GeneralStickerPanel();
            case 4:
                return new DarkForcesStickerPanel();
            default:
                return new TwitterStickerFragment();
        }
    }

    public static int getPageType(int position) {
        return stickerIcons.get(position);
    }

    public static String getStickerId(int position) {
        return stickerLabels.get(position);
    }

    public static boolean isPageEnabled(int position) {
        return !stickerFlags.get(position);
    }

    public static int getPageCount() {
        return stickerPanels.size();
    }

    public static String getPanelLabel(int position) {
        return position >= 0 && position < stickerLabels.size() ? stickerLabels.get(position) : "Unknown";
    }

    /** The Hot tab shows when seasonal stickers have been fetched. */
    public static boolean isHotEnabled(Context context) {
        return !StickerHandler.getSeasonalStickers("seasonal").isEmpty();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StickerEditing) {
            presenter = (StickerEditing) context;
        }
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    protected String getLogTag() {
        return getFragmentName();
    }

    protected String getStickerName(int position) {
        return "";
    }

    protected BaseStickerModel getStickerModel(int index) {
        return null;
    }

    protected String getRecentStickerKey(int shapeMode) {
        return null;
    }

    protected BaseStickerModel getRecentSticker(int index) {
        return null;
    }

    /** A tap in the sticker grid adds that sticker; elsewhere (the recent list) a recent one. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridView != null && parent == gridView) {
            onStickerClick(view, position, getStickerModel(position));
        } else {
            onStickerClick(view, position, getRecentSticker(position));
        }
    }

    protected void onStickerClick(View view, int position, BaseStickerModel model) {
        if (model == null || mContext == null) {
            return;
        }
        Uri uri = model.resolveUri(mContext);
        if (uri == null) {
            return;
        }
        trackSelection(getLogTag(), getStickerName(position));
        if (model instanceof CloudBodyStickerModel) {
            addBodySticker(uri, ((CloudBodyStickerModel) model).getEnabled());
        } else {
            addSticker(model.resolveSource(mContext), uri, model.getScale());
        }
    }

    protected void trackSelection(String panel, String name) {
        EventLogger.logEvent(mContext, "ImageEdit", "StickerSelect", panel + "/" + name);
    }

    /**
     * Puts a sticker on the picture, selected; a scale of 0 or less takes the default size. A tab
     * page hands it to its panel, which shows it in the recent row.
     */
    protected StickerGraphicsItem addSticker(String path, Uri uri, float scale) {
        if (getParentFragment() instanceof BaseStickerFragment) {
            return ((BaseStickerFragment) getParentFragment()).addSticker(path, uri, scale);
        }
        if (uri == null) {
            return null;
        }
        StickerGraphicsItem item = new StickerGraphicsItem(null, path, uri);
        if (!place(item, uri, scale > 0 ? scale : DEFAULT_SCALE)) {
            return null;
        }
        StickerHandler.addRecentUri(uri);
        return item;
    }

    /** Puts a body sticker on the photo, selected, for the adjust screen to work on. */
    protected PhotoItem addBodySticker(Uri uri, boolean multiply) {
        PhotoItem item = new PhotoItem(null, uri);
        item.setMultiply(multiply);
        return place(item, uri, 0.5f) ? item : null;
    }

    private boolean place(TransformableItem item, Uri uri, float scale) {
        View canvas = findCanvas();
        int width = canvas != null && canvas.getWidth() > 0 ? canvas.getWidth()
                : getResources().getDisplayMetrics().widthPixels;
        int height = canvas != null && canvas.getHeight() > 0 ? canvas.getHeight() : width;
        Bitmap bitmap = loadBitmap(uri, Math.max(width, height));
        if (bitmap == null) {
            return false;
        }
        item.setBitmap(bitmap);
        item.place(width, height, scale);
        ItemManager.getInstance().addItem(item);
        ItemManager.getInstance().select(item);
        if (canvas != null) {
            canvas.invalidate();
        }
        return true;
    }

    /** The built-in body stickers are app assets (file:///android_asset/...); others go through the sticker cache. */
    private Bitmap loadBitmap(Uri uri, int maxSize) {
        String asset = FileUtils.getAssetName(uri.toString());
        if (asset != null) {
            try (InputStream in = mContext.getAssets().open(asset)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return StickerHandler.loadStickerBitmap(uri, maxSize);
    }

    /** The editor's canvas: the view with id item_view, else the free editor's item view. */
    protected View findCanvas() {
        if (activity == null) {
            return null;
        }
        View canvas = activity.findViewById(R.id.item_view);
        return canvas != null ? canvas : findItemView(activity.getWindow().getDecorView());
    }

    private static View findItemView(View view) {
        if (view instanceof FreeItemView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findItemView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void releaseResources() {
        if (thumbWorker != null) {
            StickerHandler.releaseThumbWorker();
            thumbWorker = null;
        }
    }

    /** An editor that wants to know while the sticker panel is open. */
    public interface StickerEditing {
        void setStickerEditing(boolean editing);
    }
}
