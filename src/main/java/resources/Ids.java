package resources;

/**
 * Ad view ids: banner, interstitial and rewarded, matching their R.id names.
 */
public abstract class Ids {

    public static final int adBannerId = R.id.adBannerId;
    public static final int adInterstitialId = R.id.adInterstitial;
    public static final int adRewardedId = R.id.adRewarded;
}
