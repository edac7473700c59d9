// Stand-in for the AdMob SDK, for builds and tests; not its maker's code.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
