// Stand-in for the Chartboost SDK 8.x, for builds and tests; not its maker's code.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { SESSION_NOT_STARTED }
}
