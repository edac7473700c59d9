// Stand-in for the AdMob SDK, for builds and tests; not its maker's code.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
