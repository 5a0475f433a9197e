package android.support.a;

import android.content.Context;

/** Stand-in for the support library's multidex installer (obfuscated name): nothing to install on this host. */
public class a_2 {
    public static void a(Context context) {
    }
}
