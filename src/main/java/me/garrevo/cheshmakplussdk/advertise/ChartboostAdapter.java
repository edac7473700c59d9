/*
 * Loads and shows Chartboost interstitials at the default location. Delegate events become
 * AdListener calls under the ch key and, when a callback is given, InterstitialCallback calls.
 * loadInterstitial must run first: it starts the SDK with the app id and signature from the config
 * entry and installs the delegate that later events pass through. Readiness and showing are asked
 * of the SDK itself, so this class keeps no state of its own.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.AdConfig;

/**
 * Interstitials through the Chartboost SDK (network key ch): the app id is the entry's "app", the
 * app signature its "key", at the default location.
 */
class ChartboostAdapter {

    private static final String KEY = "ch";

    /**
     * Start, delegate, then cache: the delegate is set before caching begins, so it is in place
     * when the cache result arrives.
     */
    void loadInterstitial(Activity activity, final InterstitialCallback callback, final AdListener listener) {
        JSONObject network = AdConfig.getInstance().getInterstitialNetwork(KEY);
        Chartboost.startWithAppId(activity, network.optString("app"), network.optString("key"));
        // The delegate is set on the static SDK, so a later load swaps in its own listener and
        // callback.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                listener.onAdLoaded(KEY, null);
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                // The failure message is the name of the error's enum constant.
                listener.onAdFailed(KEY, error.name());
            }

            @Override
            public void didDisplayInterstitial(String location) {
                listener.onAdShown(KEY);
                if (callback != null) {
                    callback.onAdOpened();
                }
            }

            @Override
            public void didDismissInterstitial(String location) {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void didClickInterstitial(String location) {
                listener.onAdClicked(KEY, null);
            }
        });
        Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
    }

    /**
     * True when the SDK has an interstitial cached at the default location.
     */
    boolean isInterstitialReady(Activity activity, InterstitialCallback callback) {
        return Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT);
    }

    void showInterstitial(Activity activity, InterstitialCallback callback) {
        Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
    }
}
