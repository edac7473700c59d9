/*
 * Loads house banners and interstitials through chsh views. One shared ChshListener turns their
 * events into AdListener calls under the chsh key and into InterstitialCallback calls. The
 * listener and callback are fields filled by the load methods, so each event goes to whichever
 * were set last. Readiness is the adLoaded flag, which the loaded event here never sets itself.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import chsh.ChshBanner;
import chsh.ChshInterstitial;
import chsh.ChshListener;
import me.garrevo.cheshmakplussdk.core.AdConfig;

/**
 * Banners and interstitials through the house network (key chsh), with the zone from the
 * network's config entry. The banner view is attached only once it has loaded.
 */
class ChshAdapter {

    private static final String KEY = "chsh";
    // set by GarrevoInterstitialAd once the interstitial has loaded
    boolean adLoaded = false;
    private ChshBanner bannerView;
    private ChshInterstitial interstitial;
    private AdListener listener;
    private InterstitialCallback callback;

    /**
     * One listener object serves both the banner and the interstitial. It reads the fields when an
     * event fires, so each load method sets them before loading starts.
     */
    private final ChshListener events = new ChshListener() {
        @Override
        public void onLoaded() {
            listener.onAdLoaded(KEY, null);
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onFailed(String message) {
            listener.onAdFailed(KEY, message);
        }

        @Override
        public void onShown() {
            listener.onAdShown(KEY);
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        @Override
        public void onClicked() {
            listener.onAdClicked(KEY, null);
        }

        @Override
        public void onClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    };

    void init(AttributeSet attributes, Context context) {
    }

    /**
     * Creates the banner view with the layout attributes and starts its load into the shared
     * listener, without adding it to the banner.
     */
    void loadBanner(AttributeSet attributes, GarrevoBannerAd banner, AdListener listener, Activity activity) {
        this.listener = listener;
        bannerView = new ChshBanner(banner.getContext(), attributes);
        bannerView.load(AdConfig.getInstance().getBannerNetwork(KEY).optString("id"), events);
    }

    /**
     * loadBanner must have run first, because bannerView is set only there.
     */
    void attachBanner(GarrevoBannerAd banner) {
        banner.addView(bannerView);
    }

    /**
     * Replaces any earlier interstitial. It stores the listener and callback before loading so the
     * shared listener reports to them.
     */
    void loadInterstitial(Activity activity, InterstitialCallback callback, AdListener listener) {
        this.listener = listener;
        this.callback = callback;
        interstitial = new ChshInterstitial(activity);
        interstitial.load(AdConfig.getInstance().getInterstitialNetwork(KEY).optString("id"), events);
    }

    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        return adLoaded;
    }

    void showInterstitial(Activity activity, InterstitialCallback callback) {
        // Until adLoaded is set, the call is ignored.
        if (adLoaded) {
            interstitial.show();
        }
    }
}
