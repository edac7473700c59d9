package me.garrevo.cheshmakplussdk.eventlib.core.config;

import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.core.RefreshAds;

/**
 * Holds the mediation config that the app hands in.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();
    private JSONObject config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public JSONObject getConfig() {
        return config;
    }

    /** Keeps the config, then lets the ads made before it arrived load. */
    public void setConfig(JSONObject config) {
        this.config = config;
        RefreshAds.refresh();
    }
}
