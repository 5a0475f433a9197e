/*
 * Shared sound helper. The first getInstance call creates the single instance and loads every
 * resource in soundResIds into a static SoundPool. playSound then plays one sound by index unless
 * the SET_SE preference is false.
 */
package com.fensafen.halcon.liquidhint;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

public class SoundPlayer {
    private static SoundPlayer instance;
    private static SoundPool soundPool;

    /**
     * Index into soundResIds and loadedSoundIds, so 0 is the time-up sound.
     */
    public static int timeupIndex = 0;
    public static String soundPrefKey = "SET_SE";

    private static int[] soundResIds = new int[] { com.fensafen.halcon.liquidhint.SoundIds.timeup };
    /**
     * Parallel to soundResIds: entry i holds the pool id returned when soundResIds[i] was loaded.
     */
    private static int[] loadedSoundIds = new int[soundResIds.length];


    public static SoundPlayer getInstance(Context context) {
        // Sounds load only on first creation, using the context passed at that time. Contexts
        // passed on later calls are not used for loading.
        if (instance == null) {
            instance = new SoundPlayer();
            loadSounds(context);
        }
        return instance;
    }

    private static void loadSounds(Context context) {
        // Allows as many simultaneous streams as there are sounds, on the music stream.
        soundPool = new SoundPool(soundResIds.length , AudioManager.STREAM_MUSIC , 0);
        for (int i = 0; i < soundResIds.length; i++) {
            loadedSoundIds[i] = soundPool.load(context, soundResIds[i] , 1);
        }
    }

    public void playSound(Context context, int soundIndex) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Sound plays unless the preference exists and is false, at left and right volume 1.0,
        // with no loop and normal rate.
        Boolean setSE = prefs.getBoolean(soundPrefKey, true);
        if(setSE) {
            soundPool.play(loadedSoundIds[soundIndex], 1.0F, 1.0F, 0, 0, 1);
        }
    }

}
