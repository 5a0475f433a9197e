package com.d.a;

import android.content.Context;

/** Stand-in for an outside SDK's start-up call (obfuscated name), which can't be had: does nothing. */
public class a_2 {
    public static void a(Context context) {
    }
}
