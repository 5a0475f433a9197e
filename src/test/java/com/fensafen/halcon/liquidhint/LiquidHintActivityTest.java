/*
 * Robolectric tests of LiquidHintActivity with the main looper paused, so timers run only when
 * idle advances fake time. Each test starts the game through startGame, which takes the intent the
 * launch call started and builds the activity from it. The tests check the charge taken from the
 * stored points, the time-up path, the exit confirmation, and that a destroyed game raises no
 * dialog later.
 */
package com.fensafen.halcon.liquidhint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.AppTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hint game over the renderer stand-in. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiquidHintActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LiquidHintActivity> controller;
    private LiquidHintActivity game;

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game as the hint exchange starts it, with the water ready and start tapped. */
    private void startGame(String shown, int time, int lira) {
        // The arguments are the time in seconds, 1, the price and the context; the launch only
        // records an intent, which the next line picks up.
        LiquidHintActivity.launch(time, 1, lira, app);
        controller = Robolectric.buildActivity(LiquidHintActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        game = controller.get();
        // 200 ms lets the ready step finish, so start is visible and the wait message hidden
        // before the click.
        idle(200);
        assertEquals(View.VISIBLE, game.findViewById(ViewIds.start).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(ViewIds.waitMessage).getVisibility());
        assertEquals(shown, timer());
        game.findViewById(ViewIds.start).performClick();
        idle(0);
    }

    private String timer() {
        return ((TextView) game.findViewById(ViewIds.timer)).getText().toString();
    }

    @Test
    public void startTakesThePriceAndTimeUpSoundsAndShowsTheCloseDialog() throws Exception {
        startGame("00:02", 2, 1000);
        // Price 1000 leaves 29000 and the next test, with price 0, keeps 30000, so the game starts
        // from 30000 points and charges the price once on start.
        assertEquals(29000, new ShopDatabase(app, "personal_contacts", null, 3).getShopPoint());
        assertEquals(View.VISIBLE, game.findViewById(ViewIds.exitButton).getVisibility());
        // 4000 ms is twice the 2-second timer, which is enough to pass time-up.
        idle(4000);
        assertEquals("00:00", timer());
        // soundPool is a private static field, so it is read by reflection with a null receiver.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(SoundIds.timeup));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(StringIds.close_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void theExitButtonAsksAndOnOkEndsTheGameAndItsTimer() {
        startGame("00:03", 3, 0);
        assertEquals(30000, new ShopDatabase(app, "personal_contacts", null, 3).getShopPoint());
        game.findViewById(ViewIds.exitButton).performClick();
        // Cancelling the exit question must leave the game running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(game.isFinishing());
        game.findViewById(ViewIds.exitButton).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
        idle(5000);
        // No newer dialog after 5 s shows that ending the game also stopped its timer.
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aGameClosedWhileItsTimerRunsShowsNoDialogLater() {
        startGame("00:02", 2, 0);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The lifecycle ends before the 2-second time-up, so the later idle shows that the timer
        // is cancelled on destroy.
        controller.pause().stop().destroy();
        idle(4000);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
