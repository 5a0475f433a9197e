/*
 * Runs as a Robolectric lifecycle plugin ahead of every test's application setup: it fixes the
 * media info that every shadowed MediaPlayer reports, then nulls a list of static fields by
 * reflection, and any class or field it cannot find fails the whole setup.
 */
package com.fensafen.halcon.ragazza13;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's start of each test, before the app's MusicApplication is created: every sound plays
 * for ten minutes, and the app's singletons are let go, as a new process would start them anew.
 */
public class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The provider ignores the data source it is given, so every file or URL gets the same
        // info: a duration of 600000 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        for (String name : new String[]{"com.raldaro.ItemRepository.instance", "com.raldaro.QuestRepository.instance",
                "com.fensafen.halcon.ragazza13.PointUploader.instance", "com.fensafen.halcon.liquidhint.SoundPlayer.instance",
                "android.support.v4.content.LocalBroadcastManager.mInstance"}) {
            try {
                // Each entry is a class name and a field name joined at the last dot; for example,
                // the last entry splits into the class
                // android.support.v4.content.LocalBroadcastManager and the field mInstance.
                int dot = name.lastIndexOf('.');
                Field instance = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                // getDeclaredField also returns private fields, which set can write only after
                // setAccessible; the null target means set works only on static fields.
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
