// Stand-in for the Unity Ads SDK, for builds and tests; not its maker's code.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
