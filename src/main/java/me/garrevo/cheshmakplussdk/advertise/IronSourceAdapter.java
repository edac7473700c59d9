/*
 * Starts IronSource for interstitials with the app key from the is config entry. It registers a
 * listener that maps SDK events onto AdListener calls under the is key and onto an optional
 * InterstitialCallback, then requests an ad. Readiness and showing are read from the SDK's own
 * static state, so loadInterstitial must have run first.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import me.garrevo.cheshmakplussdk.core.AdConfig;

/**
 * Interstitials through the IronSource SDK (network key is): the app key is the entry's "app".
 */
class IronSourceAdapter {

    private static final String KEY = "is";

    void loadInterstitial(Activity activity, final InterstitialCallback callback, final AdListener listener) {
        // The order is init, listener, then load: the listener is registered before
        // loadInterstitial so the ready or failed event has somewhere to go.
        IronSource.init(activity, AdConfig.getInstance().getInterstitialNetwork(KEY).optString("app"), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                listener.onAdLoaded(KEY, null);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                listener.onAdFailed(KEY, error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {
                listener.onAdShown(KEY);
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            // Show success and show failure are not forwarded; opened and closed carry the show to
            // the listener and callback.
            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
            }

            @Override
            public void onInterstitialAdClicked() {
                listener.onAdClicked(KEY, null);
            }
        });
        IronSource.loadInterstitial();
    }

    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        // Readiness comes straight from the SDK; nothing is cached here.
        return IronSource.isInterstitialReady();
    }

    void showInterstitial(InterstitialCallback callback) {
        // Shows whatever interstitial the SDK currently holds.
        IronSource.showInterstitial();
    }
}
