package billing;

/** Stand-in for Google Play in-app billing's purchase record. */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String developerPayload;

    /**
     * Set directly; the library parses them from signed purchase JSON.
     */
    public Purchase(String sku, String orderId, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String toString() {
        return "Purchase " + sku + " " + orderId;
    }
}
