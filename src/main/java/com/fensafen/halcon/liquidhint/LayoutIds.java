/*
 * Holds the layout resource id that onCreate passes to setContentView.
 */
package com.fensafen.halcon.liquidhint;

public final class LayoutIds {
    public static final int main_activity = 2130903078;
}
