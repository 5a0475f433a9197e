/*
 * Holds string resource ids. close_message labels both the exit confirmation dialog and the
 * time-up dialog. default_water_color names the color resource that onCreate reads.
 */
package com.fensafen.halcon.liquidhint;

public final class StringIds {
    public static final int app_name = 2131165647;
    public static final int water = 2131165820;
    public static final int default_pencil_color = 2131165874;
    public static final int default_rigid_color = 2131165875;
    public static final int waitMessage = 2131165889;
    public static final int exit_messsage = 2131165686;

    public static final int close_message ;
    public static final int default_water_color;


    static {
        close_message = 2131165666;
        default_water_color = 2131165876;
    }
}
