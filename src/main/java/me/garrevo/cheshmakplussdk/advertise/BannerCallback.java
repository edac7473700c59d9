/*
 * Lets an app hear that a banner could not load an ad.
 */
package me.garrevo.cheshmakplussdk.advertise;

public interface BannerCallback {
    void onAdFailedToLoad();
}
