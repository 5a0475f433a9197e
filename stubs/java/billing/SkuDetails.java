package billing;

/** Stand-in for Google Play in-app billing's product details; the stand-in's inventory hands out none. */
public class SkuDetails {
    public String getPrice() {
        // Always null here; the library gives the formatted, localized price.
        return null;
    }
}
