/*
 * Holds dimension resource ids. tool_height is read in getContentHeight through
 * getDimensionPixelSize and subtracted from the display height.
 */
package com.fensafen.halcon.liquidhint;

public final class DimenIds {
    /**
     * This field is assigned in the static block rather than inline, and as static final it still
     * cannot change after the class loads.
     */
    public static final int tool_height;
    public static final int scratch_btn_height = 2131296818;
    public static final int scratch_btn_rightMergin = 2131296819;
    public static final int scratch_btn_topMergin = 2131296820;
    public static final int scratch_btn_width = 2131296821;

    public static final int wait_message_merginTop = 2131296986;
    public static final int timer_leftMergin = 2131296949;
    public static final int start_btn_height = 2131296938;

    public static final int start_btn_merginTop = 2131296939;
    public static final int start_btn_width = 2131296940;

    static {
        tool_height = 2131296961;
    }
}
