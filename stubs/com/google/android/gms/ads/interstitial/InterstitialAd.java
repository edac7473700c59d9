// Stand-in for the AdMob SDK, for builds and tests; not its maker's code.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import adstub.StandIn;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandIn.later(() -> {
            if (adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("empty ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The stub throws unless a content callback was set first. The real SDK shows the ad without
     * one.
     */
    public void show(Activity activity) {
        StandIn.show(activity, "AdMob", 0xFF1A73E8, callback::onAdShowedFullScreenContent, callback::onAdClicked, callback::onAdDismissedFullScreenContent);
    }
}
