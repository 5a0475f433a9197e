package jp.ad.sdk.lib.promo;

import android.app.Activity;

/** Stand-in for the promotion SDK, which can't be had: opens no promotion screen. */
public class PromoHelper {
    public static void open(Activity activity, String appId) {
    }
}
