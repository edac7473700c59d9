/*
 * Checks banner mediation against each network's SDK under Robolectric. A single-entry config must
 * put that network's view in the banner as its first child, log a latency event with sc true, and
 * log a click when tapped. Further tests cover fallback down the network list, where failed
 * networks leave no view and log their own messages. They also cover a single failed callback when
 * every network fails or the timeout is zero, and banners stopped both by the config's enabled
 * flag and by AdStatus.
 */
package me.garrevo.cheshmakplussdk.advertise;

import static me.garrevo.cheshmakplussdk.advertise.Ads.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import chsh.ChshBanner;
import me.garrevo.cheshmakplussdk.core.AdStatus;

@RunWith(RobolectricTestRunner.class)
public class GarrevoBannerAdTest {

    /** Loads a banner whose only network is this entry, checks its view and latency event, and taps it. */
    private GarrevoBannerAd loads(String network, String entry, Class<?> view) throws JSONException {
        config("{banner:{networks:[" + entry + "]}}");
        GarrevoBannerAd banner = new GarrevoBannerAd(activity());
        idle();
        // The first child must be the network's own view class, for example ChshBanner for chsh.
        assertTrue(view.isInstance(banner.getChildAt(0)));
        assertTrue(event("latency", network).getBoolean("sc"));
        banner.getChildAt(0).performClick();
        assertNotNull(event("click", network));
        return banner;
    }

    @Test
    public void houseBannerLoadsInCodeAndFromLayoutAttributes() throws JSONException {
        loads("chsh", "{name:chsh,id:zone}", ChshBanner.class);
        // A banner built from layout attributes must end up with the same house view as one built
        // in code.
        GarrevoBannerAd fromLayout = new GarrevoBannerAd(activity(), Robolectric.buildAttributeSet().build());
        idle();
        assertTrue(fromLayout.getChildAt(0) instanceof ChshBanner);
    }

    @Test
    public void admobBannerLoads() throws JSONException {
        loads("admob", "{name:admob,id:unit}", AdView.class);
    }

    @Test
    public void unityBannerLoads() throws JSONException {
        loads("un", "{name:un,app:game,id:banner}", BannerView.class);
    }

    @Test
    public void failingNetworksFallBackToTheNextAndDropTheirViews() throws JSONException {
        // The list runs is, an unknown xyz, admob and un entries with blank ids, then a working
        // chsh last, so every kind of failure is passed before the final success.
        config("{banner:{networks:[{name:is,p:0},{name:xyz},{name:admob,id:''},{name:un,app:'',id:banner},{name:chsh,id:zone}]}}");
        GarrevoBannerAd banner = new GarrevoBannerAd(activity());
        idle();
        // Only the winning network's view may remain.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof ChshBanner);
        // The is entry must leave no latency event at all, unlike the failures checked below.
        assertNull(event("latency", "is"));
        // Each failure's latency event has sc false and carries the network's own message in msg.
        assertEquals("the network name is not available", failure("xyz").getString("msg"));
        assertEquals("empty ad unit id", failure("admob").getString("msg"));
        assertEquals("Unity Ads is not initialized", failure("un").getString("msg"));
    }

    private JSONObject failure(String network) throws JSONException {
        JSONObject event = event("latency", network);
        assertFalse(event.getBoolean("sc"));
        return event;
    }

    @Test
    public void failsOnceWhenEveryNetworkFailsOrTheTimeoutComesFirst() throws JSONException {
        Activity activity = activity();
        // A blank zone makes the only network fail.
        config("{banner:{networks:[{name:chsh,id:''}]}}");
        GarrevoBannerAd allFail = new GarrevoBannerAd(activity);
        Calls allFailCalls = new Calls();
        allFail.setCallback(allFailCalls);
        // A timeout of 0 must fail this banner even though a working chsh entry follows the
        // failing admob one.
        config("{banner:{timeout:0,networks:[{name:admob,id:''},{name:chsh,id:zone}]}}");
        GarrevoBannerAd timedOut = new GarrevoBannerAd(activity);
        Calls timedOutCalls = new Calls();
        timedOut.setCallback(timedOutCalls);
        idle();
        // Neither banner may keep a view once it has failed.
        for (GarrevoBannerAd banner : new GarrevoBannerAd[]{allFail, timedOut}) {
            assertEquals(0, banner.getChildCount());
        }
        // Each banner reports failed exactly once, with no loaded.
        assertEquals(Arrays.asList("failed"), allFailCalls.list);
        assertEquals(Arrays.asList("failed"), timedOutCalls.list);
    }

    @Test
    public void disabledAdsLoadNothing() throws JSONException {
        // With enabled set to false, neither ad kind may load, even with a working network listed
        // for each.
        config("{enabled:false,banner:{networks:[{name:chsh,id:zone}]},interstitial:{networks:[{name:chsh,id:zone}]}}");
        GarrevoBannerAd offByConfig = new GarrevoBannerAd(activity());
        Calls calls = new Calls();
        GarrevoInterstitialAd interstitial = new GarrevoInterstitialAd(activity(), calls);
        idle();
        // No callback at all, not even failed, when ads are disabled.
        assertTrue(calls.list.isEmpty());
        assertFalse(interstitial.isLoaded());
        // This config allows ads, so only AdStatus can keep the next banner empty.
        config("{banner:{networks:[{name:chsh,id:zone}]}}");
        AdStatus.setDisabled(true);
        try {
            GarrevoBannerAd offByApp = new GarrevoBannerAd(activity());
            idle();
            assertEquals(0, offByConfig.getChildCount() + offByApp.getChildCount());
        } finally {
            AdStatus.setDisabled(false);
        }
    }
}
