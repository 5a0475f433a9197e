package com.google.fpl.liquidfunpaint.b;

/** Stand-in for the LiquidFun paint tool types (obfuscated name). */
public enum k {
    WATER, MOVE, ERASER
}
