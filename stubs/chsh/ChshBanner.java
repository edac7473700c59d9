// Stand-in for the house network's SDK (chsh), for builds and tests.
package chsh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import adstub.StandIn;

public class ChshBanner extends TextView {

    public ChshBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String zoneId, ChshListener listener) {
        StandIn.later(() -> {
            if (zoneId.isEmpty()) {
                listener.onFailed("empty zone id");
            } else {
                StandIn.fill(this, "chsh", 0xFFE65100, listener::onClicked);
                listener.onLoaded();
            }
        });
    }
}
