package com.google.fpl.liquidfunpaint.b;

/** Stand-in for a LiquidFun paint tool (obfuscated name), which can't be had: paints nothing. */
public class i {
    private static final i tool = new i();

    /** tool of a type */
    public static i a(k type) {
        return tool;
    }

    /** set colour (ABGR) */
    public void b(int color) {
    }
}
