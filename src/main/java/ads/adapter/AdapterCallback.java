/*
 * Callback contract for reporting an adapter failure and for transforming an arbitrary object.
 */
package ads.adapter;

import ads.core.AdError;

public interface AdapterCallback {
    void onAdFailed(AdError error);

    Object transform(Object input);
}
