/*
 * Shows a fixed list of share targets, each a label resource and an app package, with a null
 * package for the chooser entry placed last. setShareEnabled rebinds every row, which switches
 * each item view's enabled state and alpha together. Each bound holder keeps its ShareItem so a
 * click handler can read it.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.POTO.PhotoCollage.Editor.R;

/**
 * The share targets of the result screens: apps by package, and "More" (the chooser). While the
 * picture is being saved the targets are disabled.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    /**
     * Array order is the display order; getItem and the holders return these shared instances.
     */
    private static final ShareItem[] ITEMS = {
            new ShareItem(R.string.result_share_instagram, "com.instagram.android"),
            new ShareItem(R.string.result_share_facebook, "com.facebook.katana"),
            new ShareItem(R.string.result_share_whatsapp, "com.whatsapp"),
            new ShareItem(R.string.result_share_messenger, "com.facebook.orca"),
            new ShareItem(R.string.result_share_twitter, "com.twitter.android"),
            new ShareItem(R.string.result_share_more, null),
    };

    private final Context context;
    private boolean shareEnabled = true;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
        // A full rebind, since every row's enabled state and alpha depend on this flag.
        notifyDataSetChanged();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for positions outside 0 to 5.
     */
    public ShareItem getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position) {
        // The holder stores the item so a click on it can find its target without looking up the
        // position.
        holder.item = ITEMS[position];
        holder.name.setText(holder.item.getNameRes());
        holder.itemView.setEnabled(shareEnabled);
        // Disabled rows are dimmed to 40% opacity, in addition to no longer reacting to clicks.
        holder.itemView.setAlpha(shareEnabled ? 1f : 0.4f);
    }

    @Override
    public int getItemCount() {
        return ITEMS.length;
    }

    /** A share target: its label and the package of its app (null: the chooser). */
    public static class ShareItem {
        private final int nameRes;
        private final String packageName;

        ShareItem(int nameRes, String packageName) {
            this.nameRes = nameRes;
            this.packageName = packageName;
        }

        public int getNameRes() {
            return nameRes;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static class ShareHolder extends RecyclerView.ViewHolder {
        final TextView name;
        ShareItem item;

        ShareHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.share_name);
        }

        public ShareItem getItem() {
            return item;
        }
    }
}
