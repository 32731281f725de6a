package billing;

import shop.ProductType;

/**
 * Reads what a purchase grants.
 */
public final class PurchaseUtils {
    private PurchaseUtils() {
    }

    /** True only for a paid purchase of the AdFree product. */
    public static boolean isAdFree(PurchaseResult purchase) {
        return purchase != null && purchase.getProduct() == ProductType.AdFree && purchase.isPaid();
    }
}
