// Stand-in for the Unity Ads SDK, for builds and tests; not its maker's code.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import adstub.StandIn;

public class BannerView extends TextView {
    private final String placementId;
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    /**
     * The stub ignores the size. The real BannerView lays the banner out at it.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.later(() -> {
            if (!UnityAds.isInitialized() || placementId.isEmpty()) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(placementId.isEmpty() ? "empty placement id" : "Unity Ads is not initialized"));
            } else {
                StandIn.fill(this, "Unity Ads", 0xFF37474F, () -> listener.onBannerClick(this));
                listener.onBannerLoaded(this);
            }
        });
    }
}
