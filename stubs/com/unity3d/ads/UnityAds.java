// Stand-in for the Unity Ads SDK, for builds and tests; not its maker's code.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import adstub.StandIn;

public class UnityAds {
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static String gameId = "";

    /**
     * The stub takes effect at once and never calls the listener. Real initialization is
     * asynchronous and reports to it.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        UnityAds.gameId = gameId;
    }

    public static boolean isInitialized() {
        return !gameId.isEmpty();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StandIn.later(() -> {
            if (!isInitialized()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            } else if (placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id");
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * The stub shows placements that were never loaded. The real SDK reports a show failure.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        StandIn.show(activity, "Unity Ads", 0xFF37474F, () -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowClick(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }
}
