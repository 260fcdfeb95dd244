// Stand-in for the Mobile Ads SDK (not served here; an ad service is not rebuilt): a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
