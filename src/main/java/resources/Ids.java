package resources;

/**
 * Ad view ids: first banner, second interstitial, third rewarded, matching their R.id names.
 */
public abstract class Ids {

    public static final int idFirst = R.id.adBannerId;
    public static final int idSecond = R.id.adInterstitial;
    public static final int idThird = R.id.adRewarded;
}
