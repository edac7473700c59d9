/*
 * Reads ad settings from the JSON config that ConfigManager holds. The config is fetched afresh on
 * every call, so a newly set config takes effect at once. The banner and interstitial sections
 * each hold a networks array of entries matched by their name field, plus a timeout, and for
 * interstitials the show-limit fields. Lookups fall back instead of throwing: a missing config or
 * section acts as an empty object, and a name with no match gives an empty entry, never null.
 */
package me.garrevo.cheshmakplussdk.core;

import org.json.JSONArray;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

/**
 * Reads the banner and interstitial sections of the config that ConfigManager holds.
 */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * A null config, a missing section or a non-object section all become an empty object.
     */
    private JSONObject section(String name) {
        JSONObject config = ConfigManager.getInstance().getConfig();
        JSONObject section = config == null ? null : config.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    private String networks(String section) {
        JSONArray networks = section(section).optJSONArray("networks");
        // Returns the array as JSON text; for example, a single chsh entry gives
        // [{"name":"chsh"}].
        return networks == null ? "" : networks.toString();
    }

    /**
     * Scans in order and returns the first entry whose name matches. Non-object elements are
     * skipped, and duplicates after the first are never reached.
     */
    private JSONObject network(String section, String name) {
        JSONArray networks = section(section).optJSONArray("networks");
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            if (network != null && name.equals(network.optString("name"))) {
                return network;
            }
        }
        return new JSONObject();
    }

    public String getBannerNetworks() {
        return networks("banner");
    }

    public String getInterstitialNetworks() {
        return networks("interstitial");
    }

    public JSONObject getBannerNetwork(String name) {
        return network("banner", name);
    }

    public JSONObject getInterstitialNetwork(String name) {
        return network("interstitial", name);
    }

    public String getBannerNetworkName() {
        return section("banner").optString("name");
    }

    public long getBannerTimeout() {
        // Defaults to 10000 only when absent; a configured 0 stays 0.
        return section("banner").optLong("timeout", 10000);
    }

    public long getInterstitialTimeout() {
        return section("interstitial").optLong("timeout", 10000);
    }

    public String getInterstitialConfigJson() {
        return section("interstitial").toString();
    }

    public long getShowLimitPeriod() {
        // Period and count are 0 when absent.
        return section("interstitial").optLong("period");
    }

    public int getShowLimitCount() {
        return section("interstitial").optInt("count");
    }
}
