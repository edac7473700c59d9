/*
 * Hands the ad config to ConfigManager's shared instance first, in onCreate before any ad object
 * exists. It then makes a banner the whole content view and creates an interstitial whose
 * onAdLoaded callback shows it at once. The other callbacks only log. A CONFIG that fails to parse
 * stops onCreate with an IllegalStateException.
 */
package me.garrevo.cheshmakplussdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import me.garrevo.cheshmakplussdk.advertise.BannerCallback;
import me.garrevo.cheshmakplussdk.advertise.GarrevoBannerAd;
import me.garrevo.cheshmakplussdk.advertise.GarrevoInterstitialAd;
import me.garrevo.cheshmakplussdk.advertise.InterstitialCallback;
import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

/** An app's activity: it hands in the config, shows a banner and shows an interstitial once loaded. */
public class ExampleActivity extends Activity {

    /**
     * The JSON uses single quotes, which org.json's parser accepts. The banner section lists two
     * networks, and the interstitial section lists two networks plus period and count values.
     */
    private static final String CONFIG = "{'banner': {'networks': [{'name': 'un', 'app': '', 'id': 'banner'},"
            + " {'name': 'admob', 'id': 'banner-unit'}]},"
            + " 'interstitial': {'period': 3600000, 'count': 3,"
            + " 'networks': [{'name': 'is', 'app': ''}, {'name': 'chsh', 'id': 'zone-2'}]}}";

    /**
     * This is a field rather than a local so the anonymous callback can reach it. onAdLoaded reads
     * it, so it must be assigned before that callback fires.
     */
    private GarrevoInterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ConfigManager.getInstance().setConfig(new JSONObject(CONFIG));
        } catch (JSONException e) {
            // Wraps the checked parse error as unchecked, so onCreate needs no throws clause and
            // the activity fails to start.
            throw new IllegalStateException(e);
        }
        GarrevoBannerAd banner = new GarrevoBannerAd(this);
        banner.setCallback(new BannerCallback() {
            @Override
            public void onAdFailedToLoad() {
                Log.i("Example", "banner: failed to load");
            }
        });
        setContentView(banner);

        interstitial = new GarrevoInterstitialAd(this, new InterstitialCallback() {
            @Override
            public void onAdClosed() {
                Log.i("Example", "interstitial: closed");
            }

            @Override
            public void onAdFailedToLoad() {
                Log.i("Example", "interstitial: failed to load");
            }

            @Override
            public void onAdLoaded() {
                Log.i("Example", "interstitial: loaded, show it");
                interstitial.show();
            }

            @Override
            public void onAdOpened() {
                Log.i("Example", "interstitial: opened");
            }
        });
    }
}
