package billing;

import shop.ProductType;

/**
 * Hears how a purchase flow ended.
 */
public interface BillingListener {
    void onPurchase(ProductType product, PurchaseResult purchase);
}
