// Stand-in helper shared by the ad network stand-ins in stubs/; not part of any network's SDK.
package adstub;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandIn {

    /** Runs later on the main looper, as a real SDK's callbacks come. */
    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A fill: a solid colour with the network's name on it; a tap reports a click. */
    public static void fill(TextView view, String network, int color, Runnable clicked) {
        view.setText(network);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> clicked.run());
    }

    /** An interstitial: a plain dialog that reports shown when it opens, clicks, and closed when dismissed. */
    public static void show(Context context, String network, int color, Runnable shown, Runnable clicked, Runnable closed) {
        Dialog dialog = new Dialog(context);
        TextView view = new TextView(context);
        fill(view, network, color, clicked);
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
    }
}
