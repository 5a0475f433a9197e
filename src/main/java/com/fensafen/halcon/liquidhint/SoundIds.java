package com.fensafen.halcon.liquidhint;

/**
 * timeup is the only entry in SoundPlayer's list, so it plays at index 0.
 */
public final class SoundIds {
    /**
     * Time up sound
     */
    public static final int timeup = 2131099681;
}
