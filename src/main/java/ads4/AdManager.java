/*
 * Wraps a consent flow and an ad SDK behind AdActions. initialize stores the ad unit ids and
 * starts a consent request; on success, that request shows the form if needed, and once permission
 * is granted it starts SDK setup. SDK setup runs at most once. Setup sets adMobInitialized when
 * any adapter reports READY, and both load methods need that flag. Loads run on the UI thread and
 * pass their results to this package's load callbacks. Those callbacks store interstitialAd or
 * rewardedAd here and attach the full-screen hooks below. Dismissal clears the field so a new load
 * can start, and AdListener hears each outcome.
 */
package ads4;

import adbase.AdError;
import adbase.FullScreenCallback;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.unity3d.ads.metadata.MetaData;

import app.ads2.RewardedAd;

import app.permission.ConsentForm;
import app.permission.ConsentParams;
import app.permission.FormError;
import app.permission.PermissionManager;
import app.permission.PermissionUtils;

import interstitial.InterstitialAd;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager implements AdActions {
    private final Activity activity;
    /**
     * Package-visible so the load callbacks can report results through it directly.
     */
    final AdListener listener;

    private String interstitialAdUnitId;
    private String rewardedAdUnitId;

    /**
     * Set by InterstitialLoadCallback and cleared on failed load, dismissal or failure to show.
     * Null both allows a new load and makes show a no-op.
     */
    InterstitialAd interstitialAd;
    /**
     * Same lifecycle as interstitialAd, driven by RewardedLoadCallback and the rewarded show
     * hooks.
     */
    RewardedAd rewardedAd;
    /**
     * Assigned in requestConsentInfo. isConsentRequired and the consent completion read it, so
     * initialize must run before either one.
     */
    private PermissionManager consentInformation;
    /**
     * Set once any adapter reports READY and never reset. Both load methods return early while it
     * is false.
     */
    private boolean adMobInitialized = false;
    /**
     * Lets initializeAds run its body once, even when both initialize and the consent completion
     * reach it.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    public AdManager(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * RewardedLoadCallback calls this right after storing a new ad. If no ad is stored, the null
     * check makes it a no-op.
     */
    final void setRewardedCallback() {
        if (rewardedAd == null) return;
        rewardedAd.setFullScreenContentCallback(
                new FullScreenCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        System.out.println("Ads: Rewarded Video Ad is clicked");
                    }

                    @Override
                    public void onAdDismissed() {
                        // Called when ad is dismissed.
                        System.out.println("Ads: Rewarded Video Ad is closed");
                        // Cleared before notifying, so a loadRewardedAd call made inside
                        // onRewardedClosed passes its null check and fetches the next ad.
                        rewardedAd = null;
                        listener.onRewardedClosed();
                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                        // Called when ad fails to show.
                        System.out.println("Ads: Rewarded Video Ad failed to show");
                        // Clearing allows a reload. The listener gets no call on this path.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        System.out.println("Ads: Rewarded Video Ad impression");
                    }

                    @Override
                    public void onAdShowed() {
                        // Called when ad is shown.
                        System.out.println("Ads: Rewarded Video Ad is shown");
                    }
                });
    }

    /**
     * Builds consent params with no options. On success the request chains into
     * showConsentFormIfRequired, and errors are only logged.
     */
    private void requestConsentInfo() {
        ConsentParams params =
                new ConsentParams.Builder()
                        .build();

        consentInformation = PermissionUtils.getPermissionManager(activity);
        consentInformation.requestPermission(
                activity,
                params,
                () -> AdManager.this.showConsentFormIfRequired(),
                formError -> logConsentError(formError));
    }

    private void logConsentError(FormError formError) {
        Log.w("AdConsent", String.format("%s: %s", formError.getCode(), formError.getMessage()));
    }

    private void initializeAds() {
        // getAndSet returns the old value. The first caller sees false and goes on, and every
        // later call returns here.
        if (initStarted.getAndSet(true)) return;

        // Writes the consent flags to Unity Ads metadata before the ad SDK starts, committing each
        // one separately.
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();

        MetaData privacyMetaData = new MetaData(activity);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();

        MobileAds.initialize(activity, status -> {
            Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
            // Logs the state of each adapter, and the first READY one enables loading. If no
            // adapter reports READY, loads stay disabled.
            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                String key = entry.getKey();
                AdapterStatus.State state = entry.getValue().getInitializationState();
                Log.d("AdMobInit", key + ": " + state);

                if (state == AdapterStatus.State.READY && !adMobInitialized) {
                    adMobInitialized = true;
                }
            }
        });
    }

    /**
     * Runs after the consent request succeeds. A form error is only logged, and the grant check
     * still decides whether ads start.
     */
    private void showConsentFormIfRequired() {
        PermissionUtils.ensurePermission(activity, formError -> {
            if (formError != null)
                Log.w("AdConsent", String.format("%s: %s", formError.getCode(), formError.getMessage()));
            if (consentInformation.isPermissionGranted())
                initializeAds();
        });
    }

    /**
     * Same pattern as setRewardedCallback, called by InterstitialLoadCallback after it stores the
     * ad.
     */
    final void setInterstitialCallback() {
        if (interstitialAd == null) return;
        interstitialAd.setFullScreenContentCallback(
                new FullScreenCallback() {
                    @Override
                    public void onAdDismissed() {
                        System.out.println("AdMobTest: AdMobManager Interstitial Ad is closed");
                        // Called when ad is dismissed.
                        interstitialAd = null;
                        // The field was cleared just above, so the listener can load the next
                        // interstitial from this callback.
                        listener.onInterstitialClosed();
                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                        // Called when ad fails to show.
                        System.out.println("AdMobTest: AdMobManager Interstitial Ad failed to show");
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowed() {
                        // Called when ad is shown.
                        System.out.println("AdMobTest: AdMobManager Interstitial Ad showed");
                    }
                });
    }

    @Override
    public void showRewardedAd() {
        // Does nothing when no ad is loaded. The reward listener passes the reward's type and
        // amount to onRewardEarned, and closing is reported through setRewardedCallback.
        if (rewardedAd == null) return;
        activity.runOnUiThread(() -> rewardedAd.show(activity,
                rewardItem -> {
                    System.out.println("Ads: Rewarded Video Ad is rewarded");
                    listener.onRewardEarned(rewardItem.getType(), rewardItem.getAmount());
                }));
    }

    @Override
    public void loadInterstitialAd() {
        // A stored ad blocks reloading until it is shown and cleared, and nothing loads before SDK
        // setup reports READY. Both cases return without telling the listener.
        if (interstitialAd != null) return;
        if (!adMobInitialized) return;

        activity.runOnUiThread(() -> {
            System.out.println("AdMobTest: AdMobManager.loadInterstitialAd()");
            AdRequest adRequest = new AdRequest.Builder().build();
            // The result arrives in InterstitialLoadCallback, which stores the ad on this manager.
            InterstitialAd.load(/* context= */ activity,
                    /* adUnitId= */ interstitialAdUnitId,
                    /* adRequest= */ adRequest,
                    /* loadCallback= */ new InterstitialLoadCallback(this));
        });
    }

    @Override
    public boolean isConsentRequired() {
        // Any status other than REQUIRED yields false.
        return consentInformation.getStatus() == PermissionManager.PermissionStatus.REQUIRED;
    }

    @Override
    public void showInterstitialAd() {
        // Does nothing when no ad is loaded. The field stays set until the show hooks clear it.
        if (interstitialAd == null) return;
        activity.runOnUiThread(() -> {
            System.out.println("AdMobTest: AdMobManager.showInterstitialAd()");
            interstitialAd.show(activity);
        });
    }

    @Override
    public void loadRewardedAd() {
        // Same guards as loadInterstitialAd: an already loaded ad, or SDK setup not yet READY,
        // makes this return silently.
        if (rewardedAd != null) return;
        if (!adMobInitialized) return;
        activity.runOnUiThread(() -> {

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(/* context= */ activity,
                    /* adUnitId= */ rewardedAdUnitId,
                    /* adRequest= */ adRequest,
                    /* loadCallback= */ new RewardedLoadCallback(this));
        });
    }

    @Override
    public void initialize(String applicationId, String interstitialAdUnitId, String rewardedAdUnitId) {
        // The ids are stored first because later load calls read them.
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        requestConsentInfo();
        // Starts ads right away if permission already reads as granted. Otherwise the consent
        // request's completion reaches initializeAds, and initStarted blocks a second start.
        if (consentInformation.isPermissionGranted())
            initializeAds();
    }

    @Override
    public void showConsentForm(Activity activity, ConsentForm.Callback callback) {
        // Posts to the UI thread of this manager's activity, but passes the caller's activity and
        // callback to the consent prompt.
        this.activity.runOnUiThread(() -> PermissionUtils.requestPermissionIfNeeded(activity, callback));
    }
}
