// Stand-in for the house network's SDK (chsh), for builds and tests.
package chsh;

import android.app.Activity;

import adstub.StandIn;

public class ChshInterstitial {

    private final Activity activity;
    private ChshListener listener;

    public ChshInterstitial(Activity activity) {
        this.activity = activity;
    }

    public void load(String zoneId, ChshListener listener) {
        this.listener = listener;
        StandIn.later(() -> {
            if (zoneId.isEmpty()) {
                listener.onFailed("empty zone id");
            } else {
                listener.onLoaded();
            }
        });
    }

    public void show() {
        StandIn.show(activity, "chsh", 0xFFE65100, listener::onShown, listener::onClicked, listener::onClosed);
    }
}
