/*
 * Holds the view ids passed to findViewById across the activity and its listeners.
 */
package com.fensafen.halcon.liquidhint;

public final class ViewIds {
    public static final int root;

    public static final int world;
    public static final int palett;
    public static final int shutter;

    public static final int start;
    public static final int waitMessage;

    public static final int close_left;
    public static final int close_right;


    public static final int exitButton;
    public static final int timer;
    public static final int progressBar;

    public static final int fps = 2131624184;

    static {
        root = 2131624174;
        world = 2131624175;
        // palett through exitButton are fixed offsets below fps, from fps-8 up to fps-1, forming
        // eight consecutive ids. Changing fps moves all of them.
        palett = fps - 8;
        shutter = fps - 7;
        start = fps - 6;
        waitMessage = fps - 5;
        close_left = fps - 4;
        close_right = fps - 3;
        timer = fps - 2;
        exitButton = fps - 1;
        progressBar = 2131624055;

    }
}
