/*
 * Shows a banner ad inside this LinearLayout by trying ad networks one after another in a
 * configured order. Construction runs init, which checks the global ad gates and reads the banner
 * network list from AdConfig. It keeps each entry that passes its probability draw, removes
 * duplicates, and starts the first network through initProvider. Each network reports through one
 * AdListener: a failure logs a latency event and moves to the next name, and a load logs latency
 * once. A delayed main-looper task marks the banner failed if nothing has loaded before the
 * configured timeout, and the failed, loaded and isLoaded flags shared by these paths stop further
 * reporting.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import me.garrevo.cheshmakplussdk.core.AdConfig;
import me.garrevo.cheshmakplussdk.core.AdState;
import me.garrevo.cheshmakplussdk.core.AdStatus;
import me.garrevo.cheshmakplussdk.core.Clock;
import me.garrevo.cheshmakplussdk.core.RandomUtils;
import me.garrevo.cheshmakplussdk.core.RefreshAds;
import me.garrevo.cheshmakplussdk.core.RefreshCallback;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.Utils;
import me.garrevo.cheshmakplussdk.eventlib.EventManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarrevoBannerAd extends LinearLayout implements RefreshCallback {

    /**
     * Set by any onAdLoaded report; the timeout task reads it to decide whether to report failure.
     */
    public boolean isLoaded = false;
    /**
     * Start of the current network attempt from Clock.now(); it is reset after every failure, so
     * each latency event measures one network only.
     */
    long loadStartTime;
    @Nullable
    AttributeSet attributes;
    /**
     * Adapters are created fresh in initProvider when their network is tried; the chsh one is also
     * used by onAdLoaded to attach the banner view.
     */
    private AdmobAdapter admobAd;

    private UnityAdapter unityAd;

    private ChshAdapter chshAd;

    /**
     * Name of the network being tried; the timeout task sets it to fld.
     */
    private String selectedProvider = "";
    /**
     * Drawn, de-duplicated network names; list order is the fallback order walked by loadProvider.
     */
    private ArrayList<String> providers = new ArrayList<>();
    private Activity activity;
    private String networkName;
    private BannerCallback callback;
    private Context context;
    /**
     * Once true, onAdFailed no longer falls through to the next network and onAdLoaded no longer
     * logs or attaches.
     */
    private boolean failed = false;
    /**
     * Together with isLoaded, keeps the success latency event to one per banner instance.
     */
    private boolean loaded = false;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread where removeAllViews is
     * allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every constructor registers with RefreshAds and then starts loading at once, so a banner
     * inflated from XML begins fetching during inflation.
     */
    public GarrevoBannerAd(Context context) {
        super(context);
        this.context = context;
        this.attributes = null;
        RefreshAds.addRefreshCallback(this);
        init(null);
    }

    public GarrevoBannerAd(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributes = attrs;
        RefreshAds.addRefreshCallback(this);
        this.init(attrs);
    }

    public GarrevoBannerAd(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attributes = attrs;
        RefreshAds.addRefreshCallback(this);
        this.init(attrs);
    }

    /**
     * Refresh notifications from RefreshAds are accepted but do nothing for the banner.
     */
    @Override
    public void onRefresh() {
    }

    //  main layout
    private void layoutBanner() {
        // Fills the parent's width with content height and centers both this view in its parent
        // and the ad child within it.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
    }

    /**
     * Tries the network at position and wires its callbacks; a failure recurses with the next
     * index, so the list is walked in order until one loads, all fail or failed is set. Example:
     * providers [admob, chsh, un]; admob fails, indexOf gives 0, so index 1 loads chsh; if un
     * later fails, pos 3 equals the size and the callback hears of the failure.
     */
    private void loadProvider(final int position, final AttributeSet attributes) {
        selectedProvider = providers.get(position);
        initProvider(getActivity(), selectedProvider, new AdListener() {
            @Override
            public void onAdShown(String provider) {
                Logger.debug("TAG", "on ad show");
            }

            @Override
            public void onAdFailed(String provider, String message) {
                Logger.debug("TAG", "on ad failed to load");
                if (!failed) {
                    // Logs the failed attempt with sc false and the network's message, then
                    // restarts the clock for the next network.
                    EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "bn", EventManager.getInstance().createParam("lt", Clock.now() - loadStartTime), EventManager.getInstance().createParam("sc", false), EventManager.getInstance().createParam("msg", message));
                    loadStartTime = Clock.now();
                    // Clears any partial view the failed network added before the next one
                    // attaches its own.
                    removeAllViews();
                    // The next index is derived from the reporting provider's name, so the chain
                    // continues after whichever network reported.
                    int pos = providers.indexOf(provider) + 1;
                    if (providers.size() != pos) {
                        loadProvider(pos, attributes);
                    } else {
                        if (callback != null) {
                            failed = true;
                            callback.onAdFailedToLoad();
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(String provider, @Nullable JSONObject jsonObject) {
                Logger.debug("TAG", "on ad loaded");
                // Only the chsh adapter needs an explicit attach after loading; it is skipped once
                // failed so a late load does not appear in a banner already reported failed.
                if (!failed && selectedProvider.equals("chsh") && chshAd != null) {
                    chshAd.attachBanner(GarrevoBannerAd.this);
                }
                if (!failed && !loaded && !isLoaded) {
                    // Without extra data the event is built from lt and sc params; with a
                    // network's JSON, lt and sc are added to that object and it is logged as is.
                    if (jsonObject == null) {
                        EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "bn", EventManager.getInstance().createParam("lt", Clock.now() - loadStartTime), EventManager.getInstance().createParam("sc", true));
                    } else {
                        try {
                            jsonObject.put("lt", Clock.now() - loadStartTime);
                            jsonObject.put("sc", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventManager.getInstance().logEvent(EventManager.EventType.latency.getValue(), provider, "bn", jsonObject);
                    }
                    loaded = true;
                }
                // Set even after a failure, so a late load still shows as loaded here.
                isLoaded = true;
            }

            @Override
            public void onAdClicked(String provider, @Nullable JSONObject jsonObject) {
                Logger.debug("TAG", "on ad clicked");
                // Clicks are logged on every report, whatever the failed and loaded state.
                if (jsonObject == null) {
                    EventManager.getInstance().logEvent(EventManager.EventType.Click.getValue(), provider, "bn");
                } else {
                    EventManager.getInstance().logEvent(EventManager.EventType.Click.getValue(), provider, "bn", jsonObject);
                }
            }
        }, attributes);
    }

    /**
     * Creates the adapter for the named network and starts its banner load into this view.
     * Networks needing an optional SDK report dependency not found when their entry class is
     * absent, which the listener turns into a move to the next network; unknown names fail the
     * same way, while chsh is loaded without a class check.
     */
    private void initProvider(Activity activity, final String providerUniqueName, @Nullable final AdListener listener, AttributeSet attributes) {
        switch (providerUniqueName) {
            case "admob":
                if (!Utils.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                admobAd = new AdmobAdapter();
                admobAd.init(attributes, context);
                admobAd.loadBanner(GarrevoBannerAd.this, listener);
                break;
            case "chsh":
                chshAd = new ChshAdapter();
                chshAd.init(attributes, context);
                chshAd.loadBanner(attributes, GarrevoBannerAd.this, listener, activity);
                break;
            case "un":
                if (!Utils.isClassAvailable("com.unity3d.ads.UnityAds")) {
                    if (listener != null) {
                        listener.onAdFailed(providerUniqueName, "dependency not found");
                    }
                    return;
                }
                unityAd = new UnityAdapter();
                unityAd.init(attributes, context);
                // Here this is the banner view itself, the same as GarrevoBannerAd.this in the
                // other branches.
                unityAd.loadBanner(getActivity(), this, listener);
                break;
            default:
                if (listener != null)
                    listener.onAdFailed(providerUniqueName, "the network name is not available");
        }
    }

    /**
     * Each of the three gates (SDK disabled, Utils.canLoadAds, AdState ad-enabled) returns before
     * any network, layout params or timeout is set up, so nothing loads in that case.
     */
    private void init(AttributeSet attr) {
        loadStartTime = Clock.now();
        AdState.getInstance(getContext());
        if (AdStatus.isDisabled()) {
            return;
        }
        //can not load ad
        if (!Utils.canLoadAds()) {
            return;
        }
        if (!AdState.getInstance().isAdEnabled()) {
            return;
        }
        if (AdState.getInstance() != null)
            AdState.getInstance().onLoadStarted();
        networkName = AdConfig.getInstance().getBannerNetworkName();
        loadProviders(attr);
        layoutBanner();
        // give up when nothing has loaded before the configured timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!failed && !isLoaded) {
                    failed = true;
                    if (callback != null) {
                        callback.onAdFailedToLoad();
                        callback = null;
                    }
                    removeAllViews();
                    selectedProvider = "fld";
                }
            }
        }, AdConfig.getInstance().getBannerTimeout());
    }

    /**
     * Parses the banner network array, where each entry has a name and an inclusion probability p,
     * default 1. An entry is kept when its random draw is at or below p: with p 0.3 a draw of 0.25
     * keeps it and 0.4 drops it. A LinkedHashSet removes repeats while keeping first-seen order,
     * then the first network is loaded.
     */
    private void loadProviders(AttributeSet attr) {
        if (!AdConfig.getInstance().getBannerNetworks().isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(AdConfig.getInstance().getBannerNetworks());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String providerName = jsonObject.optString("name", "");
                    double rate = jsonObject.optDouble("p", 1D);
                    double random = RandomUtils.nextDouble();
                    if (random <= rate) {
                        providers.add(providerName);
                    }
                }
                // When no entry passed its draw, failure is reported at once if a callback is
                // already set.
                if (providers.size() == 0) {
                    if (callback != null) {
                        failed = true;
                        callback.onAdFailedToLoad();
                    }
                } else {
                    //remove repetitive network
                    LinkedHashSet<String> uniqueProviders = new LinkedHashSet<>(providers);
                    providers.clear();
                    providers.addAll(uniqueProviders);
                    loadProvider(0, attr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //  get activity from context
    private Activity getActivity() {
        if (activity == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    return activity;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } else {
            return activity;
        }
        return null;
    }

    private String getSelectedProvider() {
        return selectedProvider;
    }

    /**
     * A callback set after construction misses any failure reported during init, such as an empty
     * draw.
     */
    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    public BannerCallback getBannerCallback() {
        return callback;
    }

    /**
     * True after the list ran out with a callback set, or after the timeout fired without a load.
     */
    public boolean isFailed() {
        return failed;
    }
}
