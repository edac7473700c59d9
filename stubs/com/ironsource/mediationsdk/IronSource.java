// Stand-in for the IronSource SDK, for builds and tests; not its maker's code.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import adstub.StandIn;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL }

    private static Activity activity;
    private static String appKey = "";
    private static InterstitialListener listener;
    private static boolean ready = false;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.activity = activity;
        IronSource.appKey = appKey;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.listener = listener;
    }

    public static void loadInterstitial() {
        StandIn.later(() -> {
            if (appKey.isEmpty()) {
                listener.onInterstitialAdLoadFailed(new IronSourceError("IronSource is not initialized"));
            } else {
                ready = true;
                listener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    /**
     * When no ad is ready, the stub does nothing. The real SDK reports onInterstitialAdShowFailed.
     */
    public static void showInterstitial() {
        if (ready) {
            ready = false;
            StandIn.show(activity, "ironSource", 0xFF6A1B9A, () -> {
                listener.onInterstitialAdOpened();
                listener.onInterstitialAdShowSucceeded();
            }, listener::onInterstitialAdClicked, listener::onInterstitialAdClosed);
        }
    }
}
