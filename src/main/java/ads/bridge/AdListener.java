package ads.bridge;

import collector.SignalListener;

import query.AdQuery;
import query.QueryCallback;

/**
 * Carries the ad unit id so a success can report which unit the query was generated for.
 */
public class AdListener extends QueryCallback {
    private String adUnitId;
    private SignalListener callback;

    public AdListener(String str, SignalListener listener) {
        this.adUnitId = str;
        this.callback = listener;
    }

    @Override
    public void onError(String str) {
        this.callback.onFailure(str);
    }

    @Override
    public void onLoaded(AdQuery adQuery) {
        this.callback.onSuccess(this.adUnitId, adQuery.getQuery(), adQuery);
    }
}
