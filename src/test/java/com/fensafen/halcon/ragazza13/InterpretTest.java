/*
 * Drives the help screen under the paused looper. Background music is first started through
 * MusicApplication, and then the screen is opened. Each link button's ACTION_VIEW intent is read
 * back through browsed, the licence dialog's text is compared after the main looper is idled, and
 * the return button must leave the screen finishing.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The help screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterpretTest {

    /**
     * Clicks the button and takes the next started activity from the shadow, so each call uses up
     * exactly one intent; it fails unless that intent is ACTION_VIEW, and it returns the intent's
     * data as a string.
     */
    private static String browsed(InterpretActivity help, int button) {
        help.findViewById(button).performClick();
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        return web.getDataString();
    }

    @Test
    public void linksOpenTheirPagesTheLicenceShowsAndReturnCloses() {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // The music setting is saved as on before resumeBgm, and the assertion that follows checks
        // that the first of bgmPlayers really plays, so the false read after the help screen opens
        // shows that opening the screen stopped it.
        app.saveMusicStatus(true);
        app.resumeBgm();
        MediaPlayer[] bgm = ReflectionHelpers.getField(app, "bgmPlayers");
        assertTrue(bgm[0].isPlaying());

        InterpretActivity help = Robolectric.buildActivity(InterpretActivity.class).setup().get();
        assertFalse(bgm[0].isPlaying());
        assertEquals("https://studio.example/ragazza13/info/faq.php", browsed(help, R.id.linkButton12));
        assertEquals(help.getString(R.string.manual_link1), browsed(help, R.id.linkButton1));
        assertEquals("https://studio.example/ragazza13/apl_slide/index_en.html", browsed(help, R.id.linkButton14));

        help.findViewById(R.id.linkButton13).performClick();
        // The click may post work to the main looper, which paused mode never runs by itself;
        // idling drains that work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help.getString(R.string.lisence),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        help.findViewById(R.id.returnExplainBtn).performClick();
        assertTrue(help.isFinishing());
    }
}
