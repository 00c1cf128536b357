/*
 * Shows one store image in an ImageView and keeps its two status views in step with the Glide
 * load. On failure the reload view is made clickable, and a tap runs the same load again into this
 * same target, so the same views switch back to loading. Either status view may be null.
 */
package com.jalralin.collagemaker.store;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Loads a store image into its view: the loading view shows while it loads, the reload view when
 * it fails, and a tap on the reload view loads the same address again.
 */
public class ImageLoadTarget extends GlideDrawableImageViewTarget implements View.OnClickListener {
    /**
     * Shown from load start until the image arrives or fails.
     */
    private final View loadingView;
    /**
     * Shown only after a failure, and it is also the view that starts the reload.
     */
    private final View reloadView;
    private final String url;

    public ImageLoadTarget(ImageView imageView, View loadingView, View reloadView, String url) {
        super(imageView);
        this.loadingView = loadingView;
        this.reloadView = reloadView;
        this.url = url;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setVisible(loadingView, true);
        setVisible(reloadView, false);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        setVisible(loadingView, false);
        setVisible(reloadView, false);
    }

    /**
     * The reload listener is attached here, so it is active only while the last load has failed.
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        setVisible(loadingView, false);
        setVisible(reloadView, true);
        if (reloadView != null) {
            reloadView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is cleared first, so further taps do nothing until the next failure adds it
        // again.
        v.setOnClickListener(null);
        // The view here is the ImageView held by the Glide base target. The source data is kept in
        // the disk cache.
        Glide.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate().into(this);
    }

    /**
     * Hides with GONE rather than INVISIBLE, and does nothing for a null view.
     */
    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
