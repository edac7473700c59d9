/*
 * Keeps the interstitial show-limit window, as its start time and show count, in a private
 * preferences file, and answers whether the config enables ads. The context-taking getInstance
 * must run first, because the no-argument one only returns what that call created and is null
 * before it.
 */
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

/**
 * One per app. The interstitial show-limit window is kept in the app's preferences, so it holds
 * across restarts.
 */
public class AdState {

    private static AdState instance;
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Stores the application context, not the caller's, so the singleton holds no activity.
     */
    private AdState(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("garrevo_ad_state", Context.MODE_PRIVATE);
    }

    public static synchronized AdState getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance with a fresh one over the same
        // preferences file.
        if (instance == null || instance.context != app) {
            instance = new AdState(app);
        }
        return instance;
    }

    public static AdState getInstance() {
        return instance;
    }

    public long getPeriodStartTime() {
        return preferences.getLong("period_start_time", 0);
    }

    public void setPeriodStartTime(long time) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putLong("period_start_time", time).apply();
    }

    public int getShowCount() {
        return preferences.getInt("show_count", 0);
    }

    public void setShowCount(int count) {
        preferences.edit().putInt("show_count", count).apply();
    }

    /** The config's "enabled", true when absent. */
    public boolean isAdEnabled() {
        // Requires ConfigManager to hold a config, since the config is read here without a null
        // check.
        return ConfigManager.getInstance().getConfig().optBoolean("enabled", true);
    }

    public void onLoadStarted() {
        Logger.debug("AdState", "ad load started");
    }
}
