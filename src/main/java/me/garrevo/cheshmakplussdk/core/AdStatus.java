package me.garrevo.cheshmakplussdk.core;

/**
 * The app's own switch for banners, e.g. for a user who has paid to remove them.
 */
public class AdStatus {

    private static boolean disabled = false;

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean disabled) {
        AdStatus.disabled = disabled;
    }
}
