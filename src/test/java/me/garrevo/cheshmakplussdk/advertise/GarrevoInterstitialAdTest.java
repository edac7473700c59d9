/*
 * Checks interstitial mediation under Robolectric, where a shown interstitial is reached through
 * the latest dialog. A single-entry config must load, show, log show and click events, and close
 * with callbacks loaded, opened, closed in that order. Further tests cover fallback past failing
 * networks and one failed callback on total failure or zero timeout. Others cover a refresh with a
 * new config that reuses the same callback, the show limit within its period, and an ad made
 * before any config that loads once the config arrives.
 */
package me.garrevo.cheshmakplussdk.advertise;

import static me.garrevo.cheshmakplussdk.advertise.Ads.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import me.garrevo.cheshmakplussdk.core.AdState;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class GarrevoInterstitialAdTest {

    /** Loads an interstitial whose only network is this entry, shows it, taps it and closes it. */
    private GarrevoInterstitialAd showsAndCloses(String network, String entry) throws JSONException {
        config("{interstitial:{networks:[" + entry + "]}}");
        Calls calls = new Calls();
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity(), calls);
        idle();
        // One idle pass must be enough for the load to finish.
        assertTrue(ad.isLoaded());
        assertTrue(event("latency", network).getBoolean("sc"));
        ad.show();
        idle();
        assertNotNull(event("show", network));
        tapDialog();
        assertNotNull(event("click", network));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Each callback must arrive once, in the order loaded, opened, closed.
        assertEquals(Arrays.asList("loaded", "opened", "closed"), calls.list);
        return ad;
    }

    @Test
    public void houseInterstitialShowsAndCloses() throws JSONException {
        showsAndCloses("chsh", "{name:chsh,id:zone}");
    }

    @Test
    public void admobInterstitialShowsAndCloses() throws JSONException {
        showsAndCloses("admob", "{name:admob,id:unit}");
    }

    @Test
    public void unityInterstitialShowsOnce() throws JSONException {
        // Unity must report not loaded after its one show, while the other networks are not
        // checked for this.
        assertFalse(showsAndCloses("un", "{name:un,app:game,id:video}").isLoaded());
    }

    @Test
    public void chartboostInterstitialShowsAndCloses() throws JSONException {
        showsAndCloses("ch", "{name:ch,app:app,key:signature}");
    }

    @Test
    public void ironSourceInterstitialShowsAndCloses() throws JSONException {
        showsAndCloses("is", "{name:is,app:key}");
    }

    @Test
    public void failingNetworksFallBackToTheNext() throws JSONException {
        // xyz is unknown, ch and is have blank app values, and chsh works, so loading falls
        // through three failures to a single loaded.
        config("{interstitial:{networks:[{name:xyz},{name:ch,app:''},{name:is,app:''},{name:chsh,id:zone}]}}");
        Calls calls = new Calls();
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity(), calls);
        idle();
        assertTrue(ad.isLoaded());
        assertEquals(Arrays.asList("loaded"), calls.list);
        // Each SDK's own failure text ends up in the msg field of that network's latency event.
        assertEquals("SESSION_NOT_STARTED", event("latency", "ch").getString("msg"));
        assertEquals("IronSource is not initialized", event("latency", "is").getString("msg"));
    }

    @Test
    public void failsOnceWhenEveryNetworkFailsOrTheTimeoutComesFirst() throws JSONException {
        Activity activity = activity();
        // Both entries fail: one has an unknown name, the other a blank zone.
        config("{interstitial:{networks:[{name:xyz},{name:chsh,id:''}]}}");
        Calls allFail = new Calls();
        new GarrevoInterstitialAd(activity, allFail);
        idle();
        assertEquals(Arrays.asList("failed"), allFail.list);
        // a new config refreshes every interstitial, so the first one is checked before it
        config("{interstitial:{timeout:0,networks:[{name:admob,id:''},{name:chsh,id:zone}]}}");
        // The zero timeout must fail this ad, even though chsh would load after admob fails.
        Calls timedOut = new Calls();
        GarrevoInterstitialAd late = new GarrevoInterstitialAd(activity, timedOut);
        idle();
        assertEquals(Arrays.asList("failed"), timedOut.list);
        assertFalse(late.isLoaded());
        // a refresh starts afresh: the new list, the same callback, only the new timeout
        config("{interstitial:{timeout:9,networks:[{name:chsh,id:zone},{name:admob,id:unit}]}}");
        // Under the new list chsh comes first and loads, adding loaded after the earlier failed.
        idle();
        late.show();
        // This config refreshes the ad after it has shown. After more than the earlier 9 ms and an
        // idle pass, the list must still end at opened, with no further failed.
        config("{interstitial:{}}");
        SystemClock.sleep(9);
        idle();
        assertNotNull(event("show", "chsh"));
        assertEquals(Arrays.asList("failed", "loaded", "opened"), timedOut.list);
    }

    @Test
    public void showLimitHoldsWithinItsPeriod() throws JSONException {
        // The period is 3600000 ms, one hour, with a count of 1, so one show fits in each window.
        config("{interstitial:{period:3600000,count:1,networks:[{name:chsh,id:zone}]}}");
        Calls calls = new Calls();
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity(), calls);
        idle();
        ad.show();
        idle();
        // A second show within the hour must be refused, so opened appears only once.
        ad.show();
        idle();
        assertEquals(Arrays.asList("loaded", "opened"), calls.list);
        // Moving the window start back exactly one period, so 3600000 ms have passed, must count
        // as expired and allow the third show.
        AdState.getInstance().setPeriodStartTime(Clock.now() - 3600000);
        ad.show();
        idle();
        assertEquals(Arrays.asList("loaded", "opened", "opened"), calls.list);
    }

    @Test
    public void madeBeforeTheConfigLoadsWhenItArrives() throws Exception {
        // Clears the config field directly, skipping the refresh that setConfig would trigger, so
        // the ad is made with no config.
        Field config = ConfigManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(ConfigManager.getInstance(), null);
        Calls calls = new Calls();
        GarrevoInterstitialAd ad = new GarrevoInterstitialAd(activity(), calls);
        // Setting the config now must start the waiting ad's load, giving exactly one loaded.
        config("{interstitial:{networks:[{name:chsh,id:zone}]}}");
        idle();
        assertEquals(Arrays.asList("loaded"), calls.list);
    }
}
