/*
 * Four events of an interstitial ad: loaded, failed to load, opened, closed.
 */
package me.garrevo.cheshmakplussdk.advertise;

public interface InterstitialCallback {
    void onAdClosed();

    void onAdFailedToLoad();

    void onAdLoaded();

    void onAdOpened();
}
