/*
 * Shows one card ad by trying ad sources in a configured order until one of them binds. start2
 * parses a JSON array of source tokens, and showNext takes the next token, sets stage and starts
 * that source's loader. Each loader's listeners check stage, then post a task to the handler. That
 * task either binds the ad through bindNativeAd or bindFanAd, or calls showNext again to move to
 * the next token. clearAds runs before each new load to release the previous source's views and
 * queued tasks. destroy releases everything and nulls config, so any showNext call after that
 * returns at once.
 */
package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.ad.AdConfig;
import com.cc.promote.ad.NativeAdHolder;
import com.cc.promote.admob.AdmobNativeAd;
import com.cc.promote.config.ConfigStore;
import com.cc.promote.altamob.NativeAdResult;
import com.cc.promote.model.CardAd;
import com.cc.promote.nativead.AdResult;
import com.cc.promote.nativead.NativeAdLoader;
import com.cc.promote.nativead2.NativeAdData;
import com.cc.promote.utils.AdLog;
import com.cc.promote.utils.DensityUtils;
import com.cc.promote.utils.SlideShineButton;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public final class CardAdManager {
    /**
     * WeakHandler's implicit super() is the no-argument Handler constructor, which binds to the
     * Looper of the thread that built this manager. Listener tasks posted here run on that thread,
     * and clearAds and destroy drop any still queued.
     */
    final WeakHandler handler;
    /**
     * Ad-source tokens parsed from the config's placement id; null when it is missing, empty or
     * not valid JSON.
     */
    private JSONArray adOrder;
    /**
     * Position of the next token showNext will read; it is reset only by start2 and otherwise only
     * grows.
     */
    private int index;
    /**
     * True only after viewHolder.toggleHeader accepted a switch to the portrait header; changed
     * only through setPortrait.
     */
    private boolean portrait;

    private NativeAd2 nativeLoader;
    private com.cc.promote.nativead2.NativeAdLoader releaser;
    private NativeAdData releaseToken;
    private NativeAdLoader fanLoader;
    AdResult fanAd;
    /**
     * Set to true by start2. It is passed to the FAN and Admob image loaders, and a cover image is
     * bound only while it is true.
     */
    boolean active;
    AdmobNativeAd nativeAd;
    private com.cc.promote.altamob.NativeAdLoader bannerLoader;
    private NativeAdResult bannerHandle;
    NativeAppInstallAdView appInstallView;
    NativeContentAdView contentAdView;
    NativeExpressAdView expressAdView;

    private AdConfig config;
    ViewGroup adContainer;        //广告容器
    NativeAdHolder viewHolder;          //广告展示视图

    /**
     * Each listener compares its own code with this value before acting, so callbacks from a
     * source that was already skipped are ignored.
     */
    byte stage;                   //广告阶段，0-idle,1-admob native,2-admob express,3-fan native,4-m,5-self,6-alt

    public CardAdManager() {
        handler = new WeakHandler(this);
        index = 0;
        portrait = false;
    }

    /**
     * The view is detached from any current parent first, because ViewGroup.addView throws
     * IllegalStateException for a view that already has one. A null container or view makes this a
     * no-op.
     */
    static void reparentView(ViewGroup container, View view) {
        if (container != null && view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
    }

    /**
     * 开始显示广告
     */
    public final void start2(final Context context, final ViewGroup adContainer, final AdConfig config, final NativeAdHolder holder) {
        // Does nothing unless context, container and config are all non-null; holder may be null.
        if (context != null && adContainer != null && config != null) {
            this.config = config;
            active = true;
            this.adContainer = adContainer;
            this.viewHolder = holder;
            // Index and order are reset so that a restart begins at the first token, and a list
            // from an earlier call isn't reused if the new string fails to parse.
            index = 0;
            adOrder = null;
            // The placement id holds a JSON array of source tokens, for example
            // ["a-a-h","f-h","s"].
            final String orders = this.config.getPlacementId(context);
            if (orders != null) {
                try {
                    if (!orders.equals("")) {
                        adOrder = new JSONArray(orders);
                        for (int i = 0; i < adOrder.length(); i++) {
                            Log.e("CardAds", adOrder.getString(i));
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is printed and leaves adOrder null, so the showNext call
                    // below returns without showing anything.
                    e.printStackTrace();
                }
            }
            // The chain starts before ConfigStore.prepare runs. Exceptions and Errors from prepare
            // are printed and do not affect loads already started.
            showNext(context);
            try {
                ConfigStore.prepare(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * 显示下一广告
     */
    void showNext(final Context context) {
        // After destroy, config is null, so late listener tasks that call this stop here.
        if (context == null || config == null) {
            return;
        }
        // When every token has been tried, this returns without showing anything. The container
        // stays as the last clearAds left it.
        if (adOrder == null || adOrder.length() == 0 || index >= adOrder.length())
            return;
        try {
            // Index moves forward before the source loads, so a loader that fails and calls
            // showNext again reads the following token. For ["a-r","s"], "a-r" sets index to 1 and
            // skips, and the nested call then reads "s".
            String order = adOrder.getString(index);
            index++;
            Log.e("CardAds", order);
            if (order.equals("a-a-h")) {
                stage = 1;
                // config.getAppId() is used as the Admob native ad unit id.
                loadAdmobNative(context, config.getAppId());
            } else if (order.equals("a-h")) {
                stage = 2;
                loadExpressAd(context, config.getAdUnitId());
            } else if (order.equals("m")) {
                // The "m" and "alt" tokens only record their stage and move straight on to the
                // next token.
                stage = 4;
                showNext(context);
            } else if (order.equals("f-h")) {
                stage = 3;//fan
                // config.getCreativeType() supplies the FAN placement id. The load happens only
                // when config.isInterstitial() is true and the id is non-empty; otherwise the next
                // token is tried.
                String placementId = config.getCreativeType();
                if (config.isInterstitial() && !TextUtils.isEmpty(placementId)) {
                    clearAds();
                    try {
                        // The loader is kept in fanLoader so clearAds and destroy can release its
                        // result; FanAdListener receives the outcome.
                        fanLoader = new NativeAdLoader();
                        fanLoader.load(context.getApplicationContext(), placementId, new FanAdListener(this, context), active);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        showNext(context);
                    }
                } else {
                    showNext(context);
                }
            } else if (order.equals("a-a-l")) {
                stage = 1;
                // Passing a null unit makes loadAdmobNative go straight to the next token; "a-r"
                // below does the same through loadExpressAd.
                loadAdmobNative(context, null);
            } else if (order.equals("a-r")) {
                stage = 2;
                loadExpressAd(context, null);
            } else if (order.equals("s")) {
                stage = 5;
                clearAds();
                // One NativeAd2 is kept across self-ad turns. It is released from the holder
                // before reuse, or created on first use.
                if (nativeLoader != null)
                    nativeLoader.release(viewHolder);
                else
                    nativeLoader = new NativeAd2();
                final String selfAdUnit = ConfigStore.getSelfAds(context);
                // When the self-ad unit is empty or nothing is shown, the next token is tried.
                boolean shown = false;
                // An empty self-ad unit from ConfigStore means no self ad, so the next token is
                // tried.
                if (!selfAdUnit.equals("")) {
                    nativeLoader.setListener(new PlayStoreOpener(this, context));
                    // Self ads always use the non-portrait header.
                    setPortrait(false);
                    NativeAd2 loader = nativeLoader;
                    ViewGroup container = adContainer;
                    NativeAdHolder holder = viewHolder;
                    if (holder != null && !selfAdUnit.equals("")) {
                        try {
                            // A null item leaves shown false, which moves on to the next token.
                            CardAd cardAd = NativeAd2.fetchItem(context, selfAdUnit);
                            if (cardAd != null) {
                                //绑定标题
                                TextView titleView = holder.getTitleView();
                                // An empty name or description hides its view instead of showing
                                // blank text.
                                if (cardAd.appName.equals("")) {
                                    titleView.setVisibility(View.GONE);
                                } else {
                                    titleView.setText(Html.fromHtml(cardAd.appName));
                                }
                                //绑定描述
                                TextView descView = holder.getBodyView();
                                if (cardAd.appDesc.equals("")) {
                                    descView.setVisibility(View.GONE);
                                } else {
                                    descView.setText(Html.fromHtml(cardAd.appDesc));
                                }
                                holder.getCallToActionView().setText(cardAd.action);
                                View adClickableView = holder.getClickableView();
                                if (adClickableView != null) {
                                    adClickableView.setVisibility(View.VISIBLE);
                                }
                                // Images load on a separate thread, given the loader, the ad and
                                // the holder.
                                new Thread(new NativeImageLoader(loader, cardAd, context, holder)).start();
                                holder.getRootView().setOnClickListener(new NativeClickListener(loader, cardAd, context));
                                // The container is emptied, then the holder's root view is moved
                                // into it.
                                container.removeAllViews();
                                reparentView(container, holder.getRootView());
                                holder.getAdChoicesView().setVisibility(View.VISIBLE);
                                AdLog.getInstance();
                                AdLog.logImpression(context, cardAd.packageName, "native\u63a8\u5e7f");
                                // A global-layout listener on the container handles exposure for
                                // this ad; a new one is added each time a self ad is shown.
                                container.getViewTreeObserver().addOnGlobalLayoutListener(new NativeExposureListener(loader, container, context, cardAd));
                                shown = true;
                            }
                        } catch (Exception e) {
                            // Exceptions and Errors are both caught. Either leaves shown false, so
                            // a failed bind falls through to the next token.
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!shown)
                    showNext(context);
            } else if (order.equals("alt")) {
                stage = 6;
                showNext(context);
            } else {
                //unknown type, try next
                showNext(context);
            }
        } catch (Throwable error) {
            // Anything thrown outside the inner catches, such as reading the token, is printed,
            // and no further token is tried from this call.
            error.printStackTrace();
        }
    }

    /**
     * 绑定FAN广告到视图
     */
    protected final boolean bindFanAd(Context context, AdResult fanAd) {
        // Stays false unless every binding step finishes without throwing; FanUpdateTask moves to
        // the next source on false.
        boolean result = false;
        try {
            NativeAd ad = fanAd.ad;
            View renderView = viewHolder.getRootView();
            //绑定图标
            ImageView logoView = viewHolder.getIconImageView();
            if (logoView != null) {
                // The bitmap preloaded by the FAN loader is used unless it has been recycled;
                // otherwise the icon is downloaded straight into the view.
                if (fanAd.icon != null && !fanAd.icon.isRecycled()) {
                    logoView.setImageBitmap(fanAd.icon);
                } else {
                    NativeAd.downloadAndDisplayImage(ad.getAdIcon(), logoView);
                }
            }
            //绑定标题
            TextView titleView = viewHolder.getTitleView();
            if (titleView != null)
                titleView.setText(ad.getAdTitle());
            //绑定描述
            TextView descView = viewHolder.getBodyView();
            if (descView != null) {
                String fanDesc = ad.getAdBody();
                // An empty body or call-to-action hides its view rather than leaving stale text
                // from an earlier ad.
                if (fanDesc != null && !fanDesc.equals("")) {
                    descView.setText(fanDesc);
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
            TextView actionView = viewHolder.getCallToActionView();
            if (actionView != null) {
                String fanAction = ad.getAdCallToAction();
                if (fanAction != null && !fanAction.equals("")) {
                    actionView.setText(fanAction);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
            View adClickableView = viewHolder.getClickableView();
            if (adClickableView != null) {
                adClickableView.setVisibility(View.VISIBLE);
            }
            ViewGroup root = (ViewGroup) viewHolder.getRootView();
            // Any AdChoicesView from an earlier bind is found by viewId11 and removed, so only one
            // stays on the root; clearAds removes it by the same id.
            View old = viewHolder.getRootView().findViewById(R.id.viewId11);
            if (old != null)
                root.removeView(old);
            AdChoicesView choicesView = new AdChoicesView(context, ad, true);
            choicesView.setId(R.id.viewId11);
            // The new AdChoicesView is 20dp wide, wraps its content height, and sits at the
            // top-right of the root.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 20.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            root.addView(choicesView, layoutParams);
            //绑定大图
            ImageView coverView = viewHolder.getCoverImageView();
            // A cover is bound only while active. It forces the landscape header, then uses the
            // preloaded cover or downloads the ad's cover image.
            if (active && coverView != null) {
                setPortrait(false);
                if (fanAd.cover != null && !fanAd.cover.isRecycled()) {
                    coverView.setImageBitmap(fanAd.cover);
                } else if (ad.getAdCoverImage() != null) {
                    NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), coverView);
                }
            }
            //重新放置视图
            adContainer.removeAllViews();
            reparentView(adContainer, renderView);
            // Events from the FAN ad go to FacebookBannerListener, which only logs clicks during
            // stage 3.
            ad.setAdListener(new FacebookBannerListener(this));
            View chooseView = viewHolder.getAdChoicesView();
            if (chooseView != null)
                chooseView.setVisibility(View.VISIBLE);
            View mediaView = viewHolder.getMediaView();
            if (mediaView != null)
                mediaView.setVisibility(View.GONE);
            // The holder's ad-choices view is the view registered for FAN interaction.
            ad.registerViewForInteraction(chooseView);
            // Layout style 3 marks a FAN ad in the holder; bindNativeAd uses 1.
            viewHolder.setLayoutStyle((byte) 3);
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 准备加载ADMOB广告
     */
    private void loadAdmobNative(final Context context, String adUnit) {
        // On API 18, outside test mode, or with an empty unit, the next token is tried at once
        // without clearing the previous ad.
        if (Build.VERSION.SDK_INT == 18 || !config.isTestMode() || TextUtils.isEmpty(adUnit)) {
            showNext(context);
            return;
        }
        // Clearing first drops the previous source's views, ad objects and any queued handler
        // tasks.
        clearAds();
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnit);
            // App-install and content ads each have their own listener, and AdmobListener handles
            // failures. The options request a single landscape image and ask for image URLs, which
            // AdmobNativeAd.loadImages then fetches before binding.
            AdLoader adLoader = builder.forAppInstallAd(new AppInstallAdListener(this, context)).
                    forContentAd(new ContentAdListener(this, context))
                    .withAdListener(new AdmobListener(this,context))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setRequestMultipleImages(false).setReturnUrlsForImageAssets(true)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                            .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE
                            ).build()).build();
            AdRequest request = new AdRequest.Builder().build();
            // Results arrive asynchronously, and every listener ignores them unless stage is still
            // 1.
            adLoader.loadAd(request);
        } catch (Throwable e) {
            e.printStackTrace();
            // If building or starting the request throws, the next token is tried.
            showNext(context);
        }
    }

    /**
     * 绑定ADMOB广告到视图
     */
    boolean bindNativeAd(AdmobNativeAd holder, NativeAdView adView) {
        boolean result = false;
        // Returns false for a missing ad or view, and the calling task then moves to the next
        // source.
        if (holder == null || adView == null) {
            return false;
        }
        try {
            // Unlike bindFanAd, these views are not null-checked. A missing view throws, is caught
            // below, and makes the method return false.
            viewHolder.getTitleView().setText(holder.getHeadline());
            viewHolder.getBodyView().setText(holder.getBody());
            viewHolder.getCallToActionView().setText(holder.getCallToAction());
            Bitmap bnImage = holder.getImageBitmap();
            ImageView imageHolder = viewHolder.getCoverImageView();
            if (active && imageHolder != null) {
                if (bnImage != null && !bnImage.isRecycled()) {
                    boolean tmpPortrait = false;
                    // For example, a 300x600 image is taller than it is wide, so tmpPortrait is
                    // true and the portrait header is requested.
                    if (bnImage.getWidth() < bnImage.getHeight())
                        tmpPortrait = true;
                    setPortrait(tmpPortrait);
                    // This runs only when the portrait header was wanted but toggleHeader refused
                    // it. The cover's height is then set to half the screen width, for example 540
                    // on a 1080-pixel-wide screen.
                    if (tmpPortrait && !this.portrait) {
                        ViewGroup.LayoutParams params = imageHolder.getLayoutParams();
                        if (params != null) {
                            int width = imageHolder.getResources().getDisplayMetrics().widthPixels;
                            params.height = width >> 1;//top aligned
                        }
                    }
                    imageHolder.setImageBitmap(bnImage);
                } else {
                    // A missing or recycled bitmap clears the view, so an earlier ad's image does
                    // not stay visible.
                    imageHolder.setImageBitmap(null);
                }
            }
            //logo
            Bitmap bnIcon = holder.getIconBitmap();
            ImageView iconHolder = viewHolder.getIconImageView();
            if (iconHolder != null) {
                if (bnIcon != null && !bnIcon.isRecycled())
                    iconHolder.setImageBitmap(bnIcon);
                else
                    iconHolder.setImageBitmap(null);
            }
            View click = viewHolder.getClickableView();
            if (click != null) {
                click.setVisibility(View.VISIBLE);
                // Any click listener left on the clickable view from an earlier ad is removed.
                click.setOnClickListener(null);
            }
            // The holder's root goes inside the Google ad view, and that view then goes into the
            // container. This keeps the registered asset views inside the ad view.
            adContainer.removeAllViews();
            adView.removeAllViews();
            reparentView(adView, viewHolder.getRootView());
            if (adView instanceof NativeContentAdView) {
                NativeContentAdView contentAdView = (NativeContentAdView) adView;
                // The asset views are registered before setNativeAd so the ad is bound to them.
                contentAdView.setHeadlineView(viewHolder.getTitleView());
                contentAdView.setImageView(imageHolder);
                contentAdView.setBodyView(viewHolder.getBodyView());
                contentAdView.setCallToActionView(viewHolder.getCallToActionView());
                contentAdView.setLogoView(iconHolder);
                adView.setNativeAd(holder.getContentAd());
            } else if (adView instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) adView;
                nativeAppInstallAdView.setHeadlineView(viewHolder.getTitleView());
                nativeAppInstallAdView.setImageView(imageHolder);
                nativeAppInstallAdView.setBodyView(viewHolder.getBodyView());
                nativeAppInstallAdView.setCallToActionView(viewHolder.getCallToActionView());
                nativeAppInstallAdView.setIconView(iconHolder);
                adView.setNativeAd(holder.getInstallAd());
            }
            reparentView(adContainer, adView);
            // Layout style 1 marks an Admob native ad in the holder.
            viewHolder.setLayoutStyle((byte) 1);
            View chooseView = viewHolder.getAdChoicesView();
            if (chooseView != null)
                chooseView.setVisibility(View.VISIBLE);
            View mediaView = viewHolder.getMediaView();
            if (mediaView != null)
                mediaView.setVisibility(View.GONE);
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 准备加载ADMOB表达广告
     */
    private void loadExpressAd(final Context context, String adUnit) {
        // Loads only when config.isAutoRefresh() is true and the unit is non-empty; otherwise the
        // next token is tried.
        if (config.isAutoRefresh() && !TextUtils.isEmpty(adUnit)) {
            clearAds();
            try {
                // The pixel size is passed to NativeAdListener along with the manager and context.
                int adWidth = config.getAdSize().getWidthInPixels(context);
                int adHeight = config.getAdSize().getHeightInPixels(context);
                // The express view is built on the application context and kept in expressAdView,
                // so clearAds, pause, resume and destroy can reach it.
                expressAdView = new NativeExpressAdView(context.getApplicationContext());
                expressAdView.setAdUnitId(adUnit);
                expressAdView.setAdSize(config.getAdSize());
                expressAdView.setAdListener(new NativeAdListener(this, context, adWidth, adHeight));
                AdRequest request = config.createAdRequestBuilder().build();
                expressAdView.loadAd(request);
            } catch (Throwable e) {
                e.printStackTrace();
                showNext(context);
            }
        } else
            showNext(context);
    }

    /**
     * 暂停广告相关操作
     */
    public final void pause() {
        if (expressAdView != null)
            expressAdView.pause();
        // With no holder, the resulting NullPointerException is caught and printed, and the
        // express view has already been paused.
        try {
            if (viewHolder.getCallToActionView() != null && viewHolder.getCallToActionView() instanceof SlideShineButton) {
                ((SlideShineButton) viewHolder.getCallToActionView()).stopAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复广告相关操作
     */
    public final void resume() {
        if (expressAdView != null)
            expressAdView.resume();
        // Restarts the call-to-action animation only when that view is a SlideShineButton; a
        // missing holder is caught as in pause.
        try {
            if (viewHolder.getCallToActionView() != null && viewHolder.getCallToActionView() instanceof SlideShineButton) {
                ((SlideShineButton) viewHolder.getCallToActionView()).startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁广告，释放资源
     */
    public final void destroy() {
        // Queued tasks are dropped first so that no bind or next-source task runs against
        // resources being released below.
        handler.removeCallbacksAndMessages(null);
        if (appInstallView != null) {
            appInstallView.removeAllViews();
            appInstallView = null;
        }
        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (nativeAd != null) {
            nativeAd.recycle();
            nativeAd = null;
        }
        if (nativeLoader != null)
            nativeLoader.release(viewHolder);
        // The FAN loader is cleared only when it has produced a result, which is released through
        // NativeAdLoader.
        if (fanLoader != null) {
            if (fanAd != null) {
                NativeAdLoader.release(fanAd);
                fanLoader = null;
                fanAd = null;
            }
        }
        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
        }
        if (releaser != null) {
            if (releaseToken != null) {
                com.cc.promote.nativead2.NativeAdLoader.recycleAd(releaseToken);
                releaser = null;
                releaseToken = null;
            }
        }
        if (bannerLoader != null) {
            if (bannerHandle != null) {
                com.cc.promote.altamob.NativeAdLoader.release(bannerHandle);
                bannerHandle = null;
                bannerLoader = null;
            }
        }
        // With config null, any later showNext call returns immediately, which ends the source
        // chain.
        if (config != null)
            config = null;
        if (viewHolder != null) {
            viewHolder = null;
        }
    }

    /**
     * 清除上一广告缓存，释放资源
     */
    private void clearAds() {
        // Posted success and failure tasks from the previous source are removed here, so they
        // cannot bind over the next one.
        handler.removeCallbacksAndMessages(null);
        if (adContainer != null)
            adContainer.removeAllViews();
        if (fanLoader != null) {
            if (fanAd != null) {
                NativeAdLoader.release(fanAd);
                fanLoader = null;
                fanAd = null;
                // Also removes the AdChoicesView that bindFanAd added to the holder's root by
                // viewId11.
                if (viewHolder != null) {
                    ViewGroup root = (ViewGroup) viewHolder.getRootView();
                    View old = viewHolder.getRootView().findViewById(R.id.viewId11);
                    root.removeView(old);
                }
            }
        }
        // The listener is detached before destroy so the old express view stops reporting to this
        // manager.
        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
        }
        if (appInstallView != null) {
            appInstallView.removeAllViews();
            appInstallView = null;
        }
        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (nativeAd != null) {
            nativeAd.recycle();
            nativeAd = null;
        }
        if (releaser != null) {
            if (releaseToken != null) {
                com.cc.promote.nativead2.NativeAdLoader.recycleAd(releaseToken);
                releaseToken = null;
                releaser = null;
            }
        }
        if (bannerLoader != null) {
            if (bannerHandle != null) {
                com.cc.promote.altamob.NativeAdLoader.release(bannerHandle);
                bannerHandle = null;
                bannerLoader = null;
            }
        }
    }

    /**
     * portrait changes only when the holder's toggleHeader returns true, so it always matches the
     * header actually shown.
     */
    private void setPortrait(boolean b) {
        if (viewHolder != null && b != portrait) {
            if (viewHolder.toggleHeader(b))//图标竖版展示
                portrait = b;
        }
    }

    /**
     * 弱引用持有CardAdManager的Handler
     */
    static final class WeakHandler extends Handler {
        /**
         * The manager is held weakly. getManagerRef returns null once it has been collected, and
         * every posted task checks that before acting.
         */
        private WeakReference<CardAdManager> managerRef;

        public WeakHandler(CardAdManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        public CardAdManager getManagerRef() {
            return managerRef.get();
        }
    }
}
