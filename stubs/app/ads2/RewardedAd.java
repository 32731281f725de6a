// Stand-in for Google Mobile Ads' RewardedAd. load runs RewardedAdLoader, where every load fills.
// Showing runs the full-screen callbacks: shown, impression, the reward once watched, then
// dismissed when the player closes it; on a finishing activity the show fails.
package app.ads2;

import android.app.Activity;
import android.content.Context;

import adbase.AdError;
import adbase.FullScreenCallback;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private FullScreenCallback callback = new FullScreenCallback();

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedLoadHandler loadCallback) {
        new RewardedAdLoader(context, adUnitId, adRequest, loadCallback).run();
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (activity.isFinishing()) {
            callback.onAdFailedToShow(new AdError(3, "The app is not in the foreground"));
            return;
        }
        callback.onAdShowed();
        callback.onAdImpression();
        rewardListener.onUserEarnedReward(new RewardItem("reward", 1));
        callback.onAdDismissed();
    }
}
