/*
 * Drives AdMob banners and interstitials and forwards each SDK event to an AdListener under the
 * admob key. Interstitial lifecycle events also go to an optional InterstitialCallback. Both load
 * paths read the unit from the "id" field of the admob entry in the matching config section. The
 * interstitial is held in a field once it loads, and both isInterstitialReady and showInterstitial
 * read that field, so a load must succeed before a show does anything.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.garrevo.cheshmakplussdk.core.AdConfig;

/**
 * Banners and interstitials through the AdMob SDK (network key admob), with the unit from the
 * network's config entry.
 */
class AdmobAdapter {

    /**
     * Network key sent with every listener call and used to find this network's config entry.
     */
    private static final String KEY = "admob";
    /**
     * Set only when a load succeeds; readiness and showing both depend on it being non-null.
     */
    private InterstitialAd interstitialAd;

    /**
     * Starts the AdMob SDK with the given context.
     */
    void init(AttributeSet attributes, Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Builds a standard-size AdView for the configured unit and starts its request. AdMob's
     * loaded, failed, clicked and impression events become onAdLoaded, onAdFailed, onAdClicked and
     * onAdShown.
     */
    void loadBanner(GarrevoBannerAd banner, final AdListener listener) {
        AdView adView = new AdView(banner.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.getInstance().getBannerNetwork(KEY).optString("id"));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(KEY, null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailed(KEY, error.getMessage());
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(KEY, null);
            }

            @Override
            public void onAdImpression() {
                // For banners, an impression is what counts as shown, not the load.
                listener.onAdShown(KEY);
            }
        });
        // The view is added to the banner before the request starts, not on success.
        banner.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * On success, stores the ad and wires its full-screen events. It then reports loaded to the
     * listener first and the callback second.
     */
    void loadInterstitial(Activity activity, final InterstitialCallback callback, final AdListener listener) {
        String unitId = AdConfig.getInstance().getInterstitialNetwork(KEY).optString("id");
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The full-screen callback is in place before loaded is reported, so a show
                // started from onAdLoaded still reaches the listener and callback.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        listener.onAdShown(KEY);
                        // The callback may be null, so each call to it is guarded; the listener is
                        // not.
                        if (callback != null) {
                            callback.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(KEY, null);
                    }
                });
                listener.onAdLoaded(KEY, null);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A load failure reaches only the listener; the callback's onAdFailedToLoad is not
                // called here.
                listener.onAdFailed(KEY, error.getMessage());
            }
        });
    }

    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        return interstitialAd != null;
    }

    /**
     * Does nothing until an ad has loaded.
     */
    void showInterstitial(Activity activity, InterstitialCallback callback) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
