// Stand-in for the Google Play Billing client. No Play Store is here to take a payment, so a
// purchase flow ends unpaid and the listener hears that.
package billing;

import android.app.Activity;

import shop.ProductType;

public class BillingManager {
    private final BillingListener listener;

    public BillingManager(BillingListener listener) {
        this.listener = listener;
    }

    public void launchPurchase(Activity activity, ProductType product) {
        listener.onPurchase(product, new PurchaseResult(product, false));
    }
}
