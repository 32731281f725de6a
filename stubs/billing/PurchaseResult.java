// Stand-in for a Google Play Billing purchase: the product and whether it was paid for.
package billing;

import shop.ProductType;

public class PurchaseResult {
    private final ProductType product;
    private final boolean paid;

    public PurchaseResult(ProductType product, boolean paid) {
        this.product = product;
        this.paid = paid;
    }

    public ProductType getProduct() {
        return product;
    }

    public boolean isPaid() {
        return paid;
    }
}
