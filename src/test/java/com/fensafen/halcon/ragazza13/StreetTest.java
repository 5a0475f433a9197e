/*
 * Exercises the street screen: where each entrance leads, the member-card dialogs that check
 * experience, and the shop list dialog. setUp stores a base date and a character id and opens
 * ShopDatabase. open() writes the experience into shop_point_info before building StreetActivity,
 * so the screen reads it at create. next() removes the next started intent and joins its short
 * class name with the SHOP_ID and BUY_AUTH preferences. One string thus checks both the
 * destination and the settings the screen stored for it. answer() clicks one button of the newest
 * alert dialog and returns the message that dialog showed.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.database.ShopDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The street, its entrances, the member cards and the shop list. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StreetTest {
    private Context app;
    private ShopDatabase db;
    private StreetActivity street;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).putString("GIRL_ID", "char01_01").commit();
        // The same helper the app uses, kept for direct reads such as getPointStatus.
        db = new ShopDatabase(app, "personal_contacts", null, 3);
    }

    private void open(int exp) {
        // There is no where clause, so every row of shop_point_info gets the experience.
        db.getWritableDatabase().execSQL("Update shop_point_info Set ex_point = ?", new Object[]{exp});
        street = Robolectric.buildActivity(StreetActivity.class).setup().get();
    }

    private void tap(int id) {
        street.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen started last, with the shop id and buy authority it was given. */
    private String next() {
        Intent intent = shadowOf(street).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        android.content.SharedPreferences prefs = app.getSharedPreferences("RagazzA3", 0);
        // The short class name keeps a leading dot for app classes, as in ".ShopActivity 4 1".
        // Missing preferences read as 0, so a screen that stored nothing gives "0 0".
        return intent.getComponent().getShortClassName() + " " + prefs.getInt("SHOP_ID", 0) + " " + prefs.getInt("BUY_AUTH", 0);
    }

    private String answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, since the click may dismiss this dialog and show
        // another.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        // Idling lets a follow-up dialog appear before the next answer() looks for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void entrancesOpenTheirShopsAndTheShrine() {
        open(0);
        int[] entrances = {R.id.entrance2, R.id.entrance3, R.id.entrance4, R.id.entrance5, R.id.entrance6};
        // Paired by index with the entrances above. Tapping entrance2 must give ".ShopActivity 4
        // 0", with buy authority 0 through an ordinary entrance.
        String[] shops = {"4", "2", "1", "3", "5"};
        for (int i = 0; i < entrances.length; i++) {
            tap(entrances[i]);
            assertEquals(".ShopActivity " + shops[i] + " 0", next());
        }
        tap(R.id.entrance1);
        // Only the class is compared; the shrine's shop id and buy authority are not checked.
        assertEquals(".FashinShrineActivity", next().split(" ")[0]);
        // These four entrances only show the notice. Confirming it starts no screen, so next()
        // gives null.
        for (int id : new int[]{R.id.entrance7, R.id.entrance7_member, R.id.entrance_maryange, R.id.entrance_candygirl}) {
            tap(id);
            assertEquals("This shop is still in preparation. Please come back later.", answer(DialogInterface.BUTTON_POSITIVE));
            assertEquals(null, next());
        }
    }

    @Test
    public void memberCardIsGrantedOnceWhenExperienceIsEnough() {
        open(12000);
        tap(R.id.entrance2_member);
        // With 12,000 experience against the 10,000 asked, confirming sets index 2 of
        // getPointStatus to 1. A second dialog then reports the card.
        assertEquals("Get the Casual member card? It needs 10,000 experience.", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, db.getPointStatus()[2]);
        assertEquals("You got the Casual member card! (10000 experience reached)", answer(DialogInterface.BUTTON_POSITIVE));
        // getLatestAlertDialog still returns the dismissed dialog, so isShowing tells that the
        // last confirm closed it.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Closing that dialog opens the shop with buy authority 1.
        assertEquals(".ShopActivity 4 1", next());

        // the card is held: the member entrance opens the shop at once
        tap(R.id.entrance2_member);
        assertEquals(".ShopActivity 4 1", next());
        // another shop's card needs more experience (20,000 for band fashion)
        tap(R.id.entrance3_member_1);
        // The first answer confirms the request. Then 12,000 falls short of 20,000, so the refusal
        // comes, index 3 stays 0 and nothing opens.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You do not have enough experience for this member card yet.", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, db.getPointStatus()[3]);
        assertEquals(null, next());
    }

    @Test
    public void shopListShowsMemberIconsAndOpensShops() {
        // Only the second of six '#'-separated flags is set. The list then shows icon_member3 and
        // keeps icon_member2 hidden.
        db.getWritableDatabase().execSQL("Update shop_point_info Set MemberFlag = ?", new Object[]{"0#1#0#0#0#0#"});
        db.getWritableDatabase().execSQL("Update item_data Set buy_flag = 0 where item_id in (?, ?)", new Object[]{2, 3});
        open(0);
        // Reading with -1 as default tells an unset value apart. After the two item rows change,
        // the street's create stores 2.
        assertEquals(2, app.getSharedPreferences("RagazzA3", 0).getInt("PURCHASED_ITEMS", -1));
        tap(R.id.shopBtn);
        // shopDialog is a field of StreetActivity, read directly by this test in the same package.
        assertTrue(street.shopDialog.isShowing());
        assertEquals(View.INVISIBLE, street.shopDialog.findViewById(R.id.icon_member2).getVisibility());
        assertEquals(View.VISIBLE, street.shopDialog.findViewById(R.id.icon_member3).getVisibility());
        street.shopDialog.findViewById(R.id.shopButton3).performClick();
        // shopButton3 opens shop 2 with authority 0 and dismisses the list.
        assertEquals(".ShopActivity 2 0", next());
        assertFalse(street.shopDialog.isShowing());
    }

    @Test
    public void dressUpAndBackLeaveForTheDressUpRoom() {
        open(0);
        tap(R.id.dressupBtn);
        assertEquals(".DressUpActivity", next().split(" ")[0]);
        // The dress-up button finishes the street, so it is not kept under the dress-up room.
        assertTrue(street.isFinishing());
        open(0);
        // A fresh street is built, since the first one is finishing. The back key, sent straight
        // to onKeyDown, also leads to the dress-up room.
        street.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(".DressUpActivity", next().split(" ")[0]);
    }
}
