/*
 * Shows Unity Ads banners and interstitials and reports their events to an AdListener under the un
 * key. Interstitial opens and closes also go to an optional InterstitialCallback. The banner path
 * and the interstitial path each read the game id ("app") and placement ("id") from their own
 * config section, and either may initialise the SDK. An interstitial runs load then show: the load
 * stores the placement and listener and sets ready, and showInterstitial needs ready and clears it
 * when the show completes. Each loaded ad therefore plays once, and the next show needs a new
 * load.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.AdConfig;

/**
 * Banners and interstitials through the Unity Ads SDK (network key un): the game id is the
 * entry's "app", the placement its "id".
 */
class UnityAdapter {

    private static final String KEY = "un";
    /**
     * Placement of the last interstitial load, reused by showInterstitial.
     */
    private String placementId;
    /**
     * Listener of the last interstitial load, used by the show callbacks, which are not given one
     * of their own.
     */
    private AdListener listener;
    /**
     * True from a successful load until that ad's show completes.
     */
    private boolean ready = false;

    void init(AttributeSet attributes, Context context) {
        // Uses the banner section's game id, with test mode off and no init listener.
        UnityAds.initialize(context, AdConfig.getInstance().getBannerNetwork(KEY).optString("app"), false, null);
    }

    /**
     * Builds a 320 by 50 banner for the configured placement and attaches it before loading. It
     * forwards loaded, clicked and failed; leaving the application is not reported.
     */
    void loadBanner(Activity activity, GarrevoBannerAd banner, final AdListener listener) {
        String placement = AdConfig.getInstance().getBannerNetwork(KEY).optString("id");
        BannerView bannerView = new BannerView(activity, placement, new UnityBannerSize(320, 50));
        bannerView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                listener.onAdLoaded(KEY, null);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {
                listener.onAdClicked(KEY, null);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                listener.onAdFailed(KEY, errorInfo.errorMessage);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
            }
        });
        banner.addView(bannerView);
        bannerView.load();
    }

    void loadInterstitial(Activity activity, final InterstitialCallback callback, final AdListener listener) {
        JSONObject network = AdConfig.getInstance().getInterstitialNetwork(KEY);
        // Nothing calls init on the interstitial path, so the SDK is initialised here.
        UnityAds.initialize(activity, network.optString("app"), false, null);
        // Kept so showInterstitial can show the same placement that was loaded.
        placementId = network.optString("id");
        this.listener = listener;
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Set before the listener and callback run, so isInterstitialReady is already true
                // inside them.
                ready = true;
                listener.onAdLoaded(KEY, null);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                // The failure message is the SDK's text; the error code is dropped.
                listener.onAdFailed(KEY, message);
            }
        });
    }

    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        return ready;
    }

    void showInterstitial(Activity activity, final InterstitialCallback callback) {
        // With no loaded ad, the show is skipped and no callback fires.
        if (!ready) {
            return;
        }
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                // The start of the show counts as both shown and opened.
                listener.onAdShown(KEY);
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                listener.onAdClicked(KEY, null);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Completion in any state ends this ad: ready is cleared, so the next show waits
                // for a new load.
                ready = false;
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        });
    }
}
