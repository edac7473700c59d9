// Stand-in for the Chartboost SDK 8.x, for builds and tests; not its maker's code.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;

import adstub.StandIn;

public class Chartboost {
    private static final HashSet<String> cached = new HashSet<>();
    private static Context context;
    private static String appId = "";
    private static ChartboostDelegate delegate;

    /**
     * The stub ignores appSignature. The real SDK needs the app ID and the signature together to
     * start a session.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        Chartboost.context = context;
        Chartboost.appId = appId;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(String location) {
        StandIn.later(() -> {
            if (appId.isEmpty()) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            } else {
                cached.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            StandIn.show(context, "Chartboost", 0xFF2E7D32, () -> delegate.didDisplayInterstitial(location),
                    () -> delegate.didClickInterstitial(location), () -> delegate.didDismissInterstitial(location));
        }
    }
}
