package billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import shop.ProductType;

public class PurchaseUtilsTest {
    @Test
    public void onlyPaidAdFreePurchaseIsAdFree() {
        assertTrue(PurchaseUtils.isAdFree(new PurchaseResult(ProductType.AdFree, true)));
        assertFalse(PurchaseUtils.isAdFree(new PurchaseResult(ProductType.AdFree, false)));
    }
}
