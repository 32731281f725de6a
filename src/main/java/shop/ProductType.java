package shop;

/**
 * Products the game sells.
 */
public enum ProductType {
    AdFree
}
