// Stand-in for the AdMob SDK, for builds and tests; not its maker's code.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
