/*
 * Opens the hint exchange with a known BASE_DATE and buys hints from its three rows. A buy the
 * balance covers starts the hint game with the hint's time, pattern and price, without charging
 * yet. A buy it does not cover shows a missing-points dialog, whose positive button leads to point
 * purchase unless the purchase lock is on. The free-hint video button is checked as well.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.liquidhint.LiquidHintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The hint exchange. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HintExchangeTest {
    private PurchaseHintActivity activity;

    @Before
    public void setUp() {
        // a date is known, so no server is asked for it
        RuntimeEnvironment.getApplication().getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).commit();
    }

    private void open() {
        // Idling after setup lets the hint rows lay out, so getChildAt can reach them.
        activity = Robolectric.buildActivity(PurchaseHintActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the buy button of a row and answers yes; returns the dialog shown next, if any. */
    private AlertDialog buy(int row) {
        View item = ((ListView) activity.findViewById(R.id.hintList)).getChildAt(row);
        ((Button) item.findViewById(R.id.hintButton)).performClick();
        // The yes button closes the confirm dialog, so a latest dialog that is still showing must
        // be a new one; otherwise null is returned.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        return next.isShowing() ? next : null;
    }

    @Test
    public void aHintBoughtWithEnoughPointsStartsTheGameWithItsTimeAndPattern() {
        open();
        View last = ((ListView) activity.findViewById(R.id.hintList)).getChildAt(2);
        // Row 2 is the eraser hint, 30 seconds for 5,000 points.
        assertEquals("Eraser hint: 30 seconds", ((TextView) last.findViewById(R.id.hintLabel)).getText().toString());
        assertEquals("5,000 points", ((Button) last.findViewById(R.id.hintButton)).getText().toString());

        // Null here means no missing-points dialog came up.
        assertNull(buy(2));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiquidHintActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(30, game.getIntExtra("com.fensafen.halcon.liquidhint.TIME", 0));
        assertEquals(2, game.getIntExtra("com.fensafen.halcon.liquidhint.PATTERN", 0));
        // The price is passed to the game as LIRA and matches the 5,000 shown on the button.
        assertEquals(5000, game.getIntExtra("com.fensafen.halcon.liquidhint.LIRA", 0));
        assertTrue(activity.isFinishing());
        // the price is taken when the game starts, not here
        assertEquals(30000, new ShopDatabase(activity, "personal_contacts", null, 3).getShopPoint());
    }

    @Test
    public void tooFewPointsShowTheMissingPointsDialogAndStartNothing() {
        open();
        // 30000 minus 29000 leaves 1000, too few for row 1.
        activity.dbHelper.spendPoints(29000);
        AlertDialog missing = buy(1);
        assertEquals(activity.getString(R.string.missingPoint), shadowOf(missing).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PurchasePointActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withThePurchaseLockOnTheMissingPointsDialogOffersNoPointPurchase() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(DressUpSetting.lockKey, true).commit();
        open();
        // 30000 minus 29500 leaves 500, too few for row 0.
        activity.dbHelper.spendPoints(29500);
        AlertDialog missing = buy(0);
        // With the lock on, the negative button is gone and the positive one starts nothing.
        assertEquals(View.GONE, missing.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFreeHintVideoIsNotPreparedSoItsToastShows() {
        open();
        // The video is not prepared in the test, so the button only shows the preparing toast and
        // starts nothing.
        activity.findViewById(R.id.cmBtn).performClick();
        assertEquals(activity.getString(R.string.cmPlayPreparing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
