// Stand-in for the AdMob SDK, for builds and tests; not its maker's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import adstub.StandIn;

public class AdView extends TextView {
    private String adUnitId = "";
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The stub ignores the size. The real AdView lays the ad out at it and requires it before
     * loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.later(() -> {
            if (adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new LoadAdError("empty ad unit id"));
            } else {
                StandIn.fill(this, "AdMob", 0xFF1A73E8, listener::onAdClicked);
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }
}
