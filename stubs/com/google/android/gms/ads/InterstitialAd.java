// Stand-in for Google Mobile Ads' InterstitialAd: every load ends unfilled (onAdFailedToLoad with ERROR_CODE_NO_FILL on the main thread), so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            AdListener listener = adListener;
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        // Always false in this stub, unlike Google Mobile Ads, which reports true once an ad has
        // loaded.
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
