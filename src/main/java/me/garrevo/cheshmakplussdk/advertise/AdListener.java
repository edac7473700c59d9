package me.garrevo.cheshmakplussdk.advertise;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What an adapter reports to the banner or interstitial, with its network key.
 */
public interface AdListener {
    void onAdShown(String provider);

    void onAdFailed(String provider, String message);

    void onAdLoaded(String provider, @Nullable JSONObject jsonObject);

    void onAdClicked(String provider, @Nullable JSONObject jsonObject);
}
