// Stand-in for the Mobvista SDK (an ad service, not rebuilt): every load is answered through the listener from a local inventory, or with no fill.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MvNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private boolean released;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    /** Request properties for a unit; the caller may add to them (e.g. "ad_num"). */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers with the local inventory's Mobvista campaign, or a load error. */
    public boolean load() {
        if (released || listener == null) {
            return true;
        }
        org.json.JSONObject json = adnetworks.Inventory.ad("mobvista");
        if (json == null) {
            listener.onAdLoadError("no fill");
            return true;
        }
        Campaign campaign = new Campaign();
        campaign.setId(json.optString("id", "1"));
        campaign.setPackageName(json.optString("package"));
        campaign.setAppName(json.optString("title"));
        campaign.setAppDesc(json.optString("body"));
        campaign.setAdCall(json.optString("cta"));
        campaign.setIconUrl(json.optString("icon", null));
        campaign.setImageUrl(json.optString("cover", null));
        listener.onAdLoaded(java.util.Collections.singletonList(campaign), 0);
        return true;
    }

    public void registerView(View view, Campaign campaign) {
        if (view != null && campaign != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(campaign);
                    }
                }
            });
        }
    }

    public void release() {
        released = true;
        listener = null;
    }
}
