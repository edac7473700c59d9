/*
 * Loads an interstitial ad by trying configured ad networks in order and shows it later when the
 * caller asks. init reads the interstitial network list, keeps each entry that passes its
 * probability draw, removes duplicates and starts the first network; failures move down the list.
 * A main-looper timeout ends the attempt with failure if no network is ready in time. isLoaded and
 * show both go through resolveProvider to pick the adapter to query or display, and show enforces
 * a per-period show limit kept in AdState. onRefresh from RefreshAds clears the selection,
 * adapters and finished flag and loads again, while finished, selectedProvider and providers are
 * shared by all these paths.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import me.garrevo.cheshmakplussdk.core.AdConfig;
import me.garrevo.cheshmakplussdk.core.AdState;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.RandomUtils;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshCallback;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.Utils;
import me.garrevo.cheshmakplussdk.eventlib.EventManager;
import me.garrevo.cheshmakplussdk.eventlib.core.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarrevoInterstitialAd implements RefreshCallback {

    private Activity activity;
    private AdmobAdapter admobAd;
    private UnityAdapter unityAd;
    private ChartboostAdapter chartboostAd;
    private ChshAdapter chshAd;
    private IronSourceAdapter ironSourceAd;
    /**
     * Once true the attempt is over: onAdFailed and onAdLoaded ignore further reports, isLoaded
     * answers false and show does nothing until onRefresh clears it.
     */
    private boolean finished = false;
    private String configJson;
    /**
     * Network loading or chosen for display; empty makes resolveProvider probe the adapters, and
     * fld marks a timed-out attempt, which matches no network case.
     */
    private String selectedProvider = "";
    /**
     * Holds the load order first; resolveProvider later appends ready network names to this same
     * list when no selection exists.
     */
    private ArrayList<String> providers = new ArrayList<>();
    private long loadStartTime;
    /**
     * Carries the timeout task; its queue is cleared before each post so a refresh leaves one
     * pending timeout.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler = new Handler();
    /**
     * Handed to every adapter, so their load, open and close events reach the caller directly.
     */
    private InterstitialCallback callback;

    /**
     * Without a config from ConfigManager nothing loads here; the instance stays registered and
     * starts loading only when onRefresh runs init.
     */
    public GarrevoInterstitialAd(Activity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        RefreshAds.addRefreshCallback(this);
        if (ConfigManager.getInstance().getConfig() != null)
            init(activity);
    }

    public GarrevoInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        RefreshAds.addRefreshCallback(this);
        // Wraps the caller's callback so onAdLoaded is dropped once the attempt is finished; a
        // network that loads after the timeout fired does not report success.
        if (callback != null) {
            this.callback = new InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad() {
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (callback != null) {
                        if (!finished)
                            callback.onAdLoaded();
                    }
                }

                @Override
                public void onAdOpened() {
                    if (callback != null) {
                        callback.onAdOpened();
                    }
                }
            };
        }
        if (ConfigManager.getInstance().getConfig() != null)
            init(activity);
    }

    /**
     * Returns before any load or timeout when ads are disabled in AdState; otherwise it records
     * the load start, restarts the latency clock and starts the network chain.
     */
    private void init(Activity activity) {
        if (activity == null) {
            return;
        }
        AdState.getInstance(activity);
        if (!AdState.getInstance().isAdEnabled()) {
            return;
        }
        if (AdState.getInstance() != null)
            AdState.getInstance().onLoadStarted();
        loadStartTime = Clock.now();
        configJson = AdConfig.getInstance().getInterstitialConfigJson();
        loadProviders();
        // give up when nothing has loaded before the configured timeout
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped while the activity is finishing. isLoaded() goes through resolveProvider
                // and may set selectedProvider.
                if (!finished && !isLoaded() && !GarrevoInterstitialAd.this.activity.isFinishing()) {
                    finished = true;
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                    }
                    selectedProvider = "fld";
                }
            }
        }, AdConfig.getInstance().getInterstitialTimeout());
    }

    /**
     * Parses the interstitial network array; an entry is kept when its random draw is at or below
     * p (default 1), e.g. p 0.3 keeps it for a draw of 0.2 and drops it for 0.5. A LinkedHashSet
     * removes repeats in first-seen order before the first network loads, and malformed JSON loads
     * nothing until the timeout reports failure.
     */
    private void loadProviders() {
        if (!AdConfig.getInstance().getInterstitialNetworks().isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(AdConfig.getInstance().getInterstitialNetworks());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String providerName = jsonObject.optString("name", "");
                    double rate = jsonObject.optDouble("p", 1D);
                    double random = RandomUtils.nextDouble();
                    if (random <= rate) {
                        providers.add(providerName);
                    }
                }
                // When no entry passed its draw, failure is reported at once if a callback exists,
                // which also ends the attempt.
                if (providers.size() == 0) {
                    if (callback != null) {
                        finished = true;
                        callback.onAdFailedToLoad();
                    }
                } else {
                    //remove repetitive network
                    LinkedHashSet<String> uniqueProviders = new LinkedHashSet<>(providers);
                    providers.clear();
                    providers.addAll(uniqueProviders);
                    loadProvider(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries the network at position; each failure logs latency and continues after the failing
     * name, until one loads, the list ends or finished is set.
     */
    private void loadProvider(final int position) {
        selectedProvider = providers.get(position);
        initProvider(activity, selectedProvider, new AdListener() {
            @Override
            public void onAdShown(String provider) {
                // Counts one show toward the cap that show() checks, then logs a Show event.
                AdState.getInstance().setShowCount(AdState.getInstance().getShowCount() + 1);
                EventManager.getInstance().logEvent(EventManager.EventType.Show.getValue(), provider, "in");
            }

            @Override
            public void onAdFailed(String provider, String message) {
                if (!finished) {
                    // Logs the failed attempt with sc false and the message, then restarts the
                    // clock for the next network.
                    EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "in", EventManager.getInstance().createParam("lt", Clock.now() - loadStartTime), EventManager.getInstance().createParam("sc", false), EventManager.getInstance().createParam("msg", message));
                    loadStartTime = Clock.now();
                    // Example: providers [admob, un, is]; un fails, indexOf gives 1, so index 2
                    // loads is; if is fails, pos 3 equals the size and failure is reported.
                    int pos = providers.indexOf(provider) + 1;
                    if (providers.size() != pos) {
                        loadProvider(pos);
                    } else {
                        if (callback != null) {
                            finished = true;
                            callback.onAdFailedToLoad();
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(String provider, @Nullable JSONObject jsonObject) {
                // Marks the chsh adapter loaded only while the attempt is live; a late load after
                // the timeout leaves the flag unset.
                if (chshAd != null) {
                    if (!finished)
                        chshAd.adLoaded = true;
                }
                // Loads after the attempt ended are not logged, so latency covers only attempts
                // inside the timeout; a network's own JSON is extended with lt and sc and logged
                // as is.
                if (!finished) {
                    if (jsonObject == null) {
                        EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "in", EventManager.getInstance().createParam("lt", Clock.now() - loadStartTime), EventManager.getInstance().createParam("sc", true));
                    } else {
                        try {
                            jsonObject.put("lt", Clock.now() - loadStartTime);
                            jsonObject.put("sc", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "in", jsonObject);
                    }
                }
            }

            @Override
            public void onAdClicked(String provider, @Nullable JSONObject jsonObject) {
                // Clicks are logged on every report, whatever the finished state.
                if (jsonObject == null) {
                    EventManager.getInstance().logEvent(EventManager.EventType.Click.getValue(), provider, "in");
                } else {
                    EventManager.getInstance().logEvent(EventManager.EventType.Click.getValue(), provider, "in", jsonObject);
                }
            }
        });
    }

    /**
     * Creates a new adapter for the named network and starts its interstitial load with both the
     * caller's callback and the chain listener. ch needs both the Chartboost class and the Google
     * advertising-id class; a missing class reports dependency not found so the chain moves on,
     * while chsh loads without a class check.
     */
    private void initProvider(Activity activity, final String providerUniqueName, @Nullable final AdListener listener) {
        switch (providerUniqueName) {
            case "admob":
                if (!Utils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                admobAd = new AdmobAdapter();
                admobAd.loadInterstitial(activity, callback, listener);
                break;
            case "ch":
                if (!Utils.isClassAvailable("com.chartboost.sdk.Chartboost") || !Utils.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                chartboostAd = new ChartboostAdapter();
                chartboostAd.loadInterstitial(activity, callback, listener);
                break;
            case "un":
                if (!Utils.isClassAvailable("com.unity3d.ads.UnityAds")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                unityAd = new UnityAdapter();
                unityAd.loadInterstitial(activity, callback, listener);
                break;
            case "chsh":
                chshAd = new ChshAdapter();
                chshAd.loadInterstitial(activity, callback, listener);
                break;
            case "is":
                if (!Utils.isClassAvailable("com.ironsource.mediationsdk.IronSource")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                ironSourceAd = new IronSourceAdapter();
                ironSourceAd.loadInterstitial(activity, callback, listener);
                break;
            default:
                listener.onAdFailed(providerUniqueName, "the network name is not available");
        }
    }

    /**
     * Returns selectedProvider when set, the usual case after loading because loadProvider sets
     * it. Only when empty does it ask each existing adapter whether it is ready and append the
     * ready names; one ready name is taken directly, several are walked in order, picking the
     * first whose configured probability draw passes. Example: admob and un ready, un at p 0.5:
     * admob is tested against its own p first; if that fails, un is picked for a draw at or below
     * 0.5, and if no draw passes the selection stays empty.
     */
    private String resolveProvider() {
        if (!selectedProvider.isEmpty()) {
            return selectedProvider;
        } else {
            //check if the ad was loaded
            if (admobAd != null && admobAd.isInterstitialReady(activity, callback))
                providers.add("admob");
            if (unityAd != null && unityAd.isInterstitialReady(activity, callback))
                providers.add("un");
            if (chartboostAd != null && chartboostAd.isInterstitialReady(activity, callback))
                providers.add("ch");
            if (chshAd != null && chshAd.isInterstitialReady(activity, callback))
                providers.add("chsh");
            if (ironSourceAd != null && ironSourceAd.isInterstitialReady(activity, callback))
                providers.add("is");
            if (providers.size() == 0) {
                return selectedProvider;
            } else if (providers.size() == 1) {
                selectedProvider = providers.get(0);
                return selectedProvider;
            }
            try {
                JSONArray jsonArray = new JSONArray(AdConfig.getInstance().getInterstitialNetworks());
                for (int i = 0; i < providers.size(); i++) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                        String providerName = jsonObject.optString("name", "");
                        if (providerName.equals(providers.get(i))) {
                            double rate = jsonObject.optDouble("p", 1D);
                            double random = RandomUtils.nextDouble();
                            if (random <= rate) {
                                selectedProvider = providerName;
                                return selectedProvider;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return selectedProvider;
        }
    }

    /**
     * False once finished; otherwise asks the adapter of the resolved network whether its
     * interstitial is ready, and an empty name, fld or a missing adapter falls through to false.
     */
    public Boolean isLoaded() {
        if (finished)
            return false;
        switch (resolveProvider()) {
            case "admob":
                if (admobAd != null) {
                    return admobAd.isInterstitialReady(activity, callback);
                }
                break;
            case "un":
                if (unityAd != null) {
                    return unityAd.isInterstitialReady(activity, callback);
                }
                break;
            case "ch":
                if (chartboostAd != null) {
                    return chartboostAd.isInterstitialReady(activity, callback);
                }
                break;
            case "chsh":
                if (chshAd != null) {
                    return chshAd.isInterstitialReady(activity, callback);
                }
                break;
            case "is":
                if (ironSourceAd != null) {
                    return ironSourceAd.isInterstitialReady(activity, callback);
                }
                break;
        }
        return false;
    }

    /**
     * Does nothing once finished. The cap lives in AdState: when a full period has passed since
     * its start, the period restarts now with a count of zero, and the ad is shown only if fewer
     * than getShowLimitCount shows happened in the current period. Example: limit 2, two onAdShown
     * calls within one period make a third show() only log limit time.
     */
    public void show() {
        if (finished) {
            return;
        }
        AdState adState = AdState.getInstance(activity);
        if (Clock.now() - adState.getPeriodStartTime() >= AdConfig.getInstance().getShowLimitPeriod()) {
            adState.setPeriodStartTime(Clock.now());
            adState.setShowCount(0);
            Logger.info("Interstitial", "reset time");
        }
        if (adState.getPeriodStartTime() != 0 &&
                Clock.now() - adState.getPeriodStartTime() < AdConfig.getInstance().getShowLimitPeriod() &&
                adState.getShowCount() >= AdConfig.getInstance().getShowLimitCount()) {
            Logger.info("Interstitial", "limit time");
        } else {
            // Restarts the latency clock at show time, as adapters report through the same
            // listener.
            loadStartTime = Clock.now();
            switch (resolveProvider()) {
                case "admob":
                    if (admobAd != null) {
                        admobAd.showInterstitial(activity, callback);
                    }
                    break;
                case "un":
                    if (unityAd != null) {
                        unityAd.showInterstitial(activity, callback);
                    }
                    break;
                case "ch":
                    if (chartboostAd != null) {
                        chartboostAd.showInterstitial(activity, callback);
                    }
                    break;
                case "chsh":
                    if (chshAd != null) {
                        chshAd.showInterstitial(activity, callback);
                    }
                    break;
                case "is":
                    if (ironSourceAd != null) {
                        ironSourceAd.showInterstitial(callback);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears the selection, the list and finished, so resolveProvider and show work again. It
        // drops the adapters, then runs a fresh init.
        selectedProvider = "";
        providers.clear();
        finished = false;
        admobAd = null;
        unityAd = null;
        chartboostAd = null;
        chshAd = null;
        ironSourceAd = null;
        init(activity);
    }
}
