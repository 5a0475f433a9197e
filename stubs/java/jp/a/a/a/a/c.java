package jp.a.a.a.a;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for an ad SDK (obfuscated name), which can't be had: registers and shows no ads. */
public class c {
    public static void c(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void b(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void a(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void a(String spotId) {
    }

    public static void a(Activity activity, String spotId, ViewGroup container) {
    }

    public static void a(Activity activity, String spotId) {
    }

    public static void a() {
    }

    public static void c() {
    }

    public static void b() {
    }
}
