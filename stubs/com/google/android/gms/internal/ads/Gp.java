// Stand-in for Google Mobile Ads' internal rewarded-ad loader (obfuscated Gp): every load fills,
// and, as in the SDK, the result comes back later on the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import app.ads2.RewardedAd;
import app.ads2.RewardedLoadHandler;

public class Gp {
    public Gp(Context context, String adUnitId) {
    }

    /** Loads a rewarded ad for the request and reports it to the callback. */
    public void e(AdRequest request, RewardedLoadHandler callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
    }
}
