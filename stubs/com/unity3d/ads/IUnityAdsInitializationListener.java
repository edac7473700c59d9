// Stand-in for the Unity Ads SDK, for builds and tests; not its maker's code.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
}
