/*
 * Drives ExampleActivity through setup, then idles the main looper so the posted ad callbacks
 * fire. It then clicks the content view of the latest dialog, dismisses it and idles once more so
 * the dismiss callbacks run.
 */
package me.garrevo.cheshmakplussdk.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs ExampleActivity under Robolectric and prints its log: `mvn -q test -Dtest=Example` (not one of the tests). */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        System.out.println("-- the user taps the interstitial, then closes it");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
    }
}
