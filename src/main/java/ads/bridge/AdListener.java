/*
 * Adapts query-generation callbacks into a SignalListener: an error message becomes onFailure, and
 * a loaded AdQuery becomes onSuccess tagged with the ad unit id given at construction.
 */
package ads.bridge;

import collector.SignalListener;

import query.AdQuery;
import query.QueryCallback;

public class AdListener extends QueryCallback {
    private String adUnitId;
    private SignalListener callback;

    public AdListener(String adUnitId, SignalListener callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        this.callback.onFailure(errorMessage);
    }

    @Override
    public void onLoaded(AdQuery adQuery) {
        this.callback.onSuccess(this.adUnitId, adQuery.getQuery(), adQuery);
    }
}
