/*
 * Run by RefreshAds when a new config is set, so waiting ads can load.
 */
package me.garrevo.cheshmakplussdk.core;

public interface RefreshCallback {
    void onRefresh();
}
