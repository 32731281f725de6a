// Stand-in for Google Mobile Ads' InterstitialAd: every load fills. Showing runs the full-screen
// callbacks: shown, impression, then dismissed when the player closes it; on a finishing activity
// the show fails.
package interstitial;

import android.app.Activity;
import android.content.Context;

import adbase.AdError;
import adbase.FullScreenCallback;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private FullScreenCallback callback = new FullScreenCallback();

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            AdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (activity.isFinishing()) {
            callback.onAdFailedToShow(new AdError(3, "The app is not in the foreground"));
            return;
        }
        callback.onAdShowed();
        callback.onAdImpression();
        callback.onAdDismissed();
    }
}
