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
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        for (String name : new String[]{"com.raldaro.ItemRepository", "com.raldaro.QuestRepository",
                "com.fensafen.halcon.ragazza13.PointUploader", "com.fensafen.halcon.liquidhint.SoundPlayer",
                "android.support.v4.a.g"}) {
            try {
                Field instance = Class.forName(name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
