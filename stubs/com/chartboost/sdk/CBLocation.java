// Stand-in for the Chartboost SDK 8.x, for builds and tests; not its maker's code.
package com.chartboost.sdk;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
