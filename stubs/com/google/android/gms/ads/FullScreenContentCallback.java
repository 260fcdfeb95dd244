// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): what a
// full-screen ad reports while it shows.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}
}
