package me.garrevo.cheshmakplussdk.core.utils;

import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

public class Utils {

    /** Whether the class is on the class path, so that a network's SDK may be left out of the app. */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Ads load only once the app has handed in the mediation config. */
    public static boolean canLoadAds() {
        return ConfigManager.getInstance().getConfig() != null;
    }
}
