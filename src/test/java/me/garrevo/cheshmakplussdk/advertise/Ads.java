/*
 * Test helpers built on Robolectric: a real activity, a config set through ConfigManager, draining
 * the main looper, and reading events back from the EventManager log. Calls records every callback
 * as a word in arrival order. A test compares that list to check both which callbacks ran and
 * their sequence.
 */
package me.garrevo.cheshmakplussdk.advertise;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

/** What the tests share: an app's activity, its config, the main looper and the event log. */
class Ads {

    static class Calls implements BannerCallback, InterstitialCallback {
        final List<String> list = new ArrayList<>();

        public void onAdClosed() {
            list.add("closed");
        }

        public void onAdFailedToLoad() {
            list.add("failed");
        }

        public void onAdLoaded() {
            list.add("loaded");
        }

        public void onAdOpened() {
            list.add("opened");
        }
    }

    static Activity activity() {
        // setup drives the activity through its lifecycle to visible, so ads can attach views and
        // open dialogs.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void config(String json) throws JSONException {
        // Setting a config also refreshes every ad waiting on one, so its order relative to
        // creating ads matters.
        ConfigManager.getInstance().setConfig(new JSONObject(json));
    }

    static void idle() {
        // Runs everything queued on the main looper that is due, including posted SDK callbacks.
        shadowOf(getMainLooper()).idle();
    }

    /** The first logged event of this type from this network, or null. */
    static JSONObject event(String type, String network) throws JSONException {
        // Scans log lines oldest first and parses each one, so every message under this tag must
        // be JSON.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventManager")) {
            JSONObject event = new JSONObject(item.msg);
            if (event.getString("type").equals(type) && event.getString("network").equals(network)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Clicks the first view inside the latest dialog's content; the tests use this to tap a shown
     * interstitial.
     */
    static void tapDialog() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
