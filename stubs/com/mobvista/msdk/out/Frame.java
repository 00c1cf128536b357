// Stand-in for the Mobvista SDK (an ad service, not rebuilt): every load is answered through the listener with no fill.
package com.mobvista.msdk.out;

import java.util.List;

/** A group of campaigns. */
public class Frame {
    private List<Campaign> campaigns;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }
}
