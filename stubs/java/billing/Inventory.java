package billing;

/** Stand-in for Google Play in-app billing's inventory: it holds no price and no purchase. */
public class Inventory {
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
