/*
 * Sends outfits from the dress-up screen to StubServer, which is started fresh and reset before
 * each test and stopped after it, and checks the message dialog that follows each send. The first
 * login send pays a one-time 500 point bonus and stores both the upload number and the user id and
 * password the server issued. Later sends, and sends with nothing worn, no server or no network,
 * each end in their own message.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.database.ShopDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/** The outfit sent to the upload server (stand-in), the reply stored, the daily bonus once. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DressUpSendTest {

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** record → send → the button of the confirm dialog (login or contest); the dialog shown after. */
    static String send(DressUpActivity a, int button) {
        a.findViewById(R.id.recordBtn).performClick();
        a.findViewById(R.id.sendWeb).performClick();
        // A button of 0 skips the confirm dialog, for the case where the screen shows its message
        // without asking first.
        if (button != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The send button is enabled again once the looper idles, so every send path is expected
        // to re-enable it.
        assertTrue(a.findViewById(R.id.sendWeb).isEnabled());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loginSendPostsTheOutfitStoresTheReplyAndPaysTheBonusOnce() {
        DressUpActivity a = DressUpTest.openNew(true);
        DressUpTest.tapItem(a, R.id.item_icon05IV, R.id.itemList_icon05, 0);
        ShopDatabase db = new ShopDatabase(a, "personal_contacts", null, 3);
        int points = db.getShopPoint();
        assertEquals(a.getString(R.string.web_login_message), send(a, AlertDialog.BUTTON_POSITIVE));
        assertEquals(points + 500, db.getShopPoint());
        // UPLOAD_NO, kept in the RagazzA3 preferences, is the key under which the server stored
        // the image.
        String no = a.getSharedPreferences("RagazzA3", 0).getString("UPLOAD_NO", "");
        assertNotNull(StubServer.uploadedImage(no));
        Cursor c = db.getReadableDatabase().rawQuery("select _userId, passWord from exclusive", null);
        assertTrue(c.moveToFirst());
        // The exclusive table holds the id and password from the login, and they must match what
        // the server recorded for that id.
        assertEquals(StubServer.userPassword(c.getString(0)), c.getString(1));

        // A second send, with either button, shows the plain send message and leaves the points at
        // the bonus total.
        assertEquals(a.getString(R.string.web_send_message), send(a, AlertDialog.BUTTON_POSITIVE));
        assertEquals(points + 500, db.getShopPoint());
        assertEquals(a.getString(R.string.web_send_message), send(a, AlertDialog.BUTTON_NEUTRAL));
        assertEquals(points + 500, db.getShopPoint());
    }

    @Test
    public void nothingWornNoNetworkAndServerErrorGiveTheirDialogs() {
        DressUpActivity a = DressUpTest.openNew(true);
        // With nothing worn, the error appears before any confirm dialog, hence button 0.
        assertEquals(a.getString(R.string.web_send_error), send(a, 0));
        // delBtn2 and bag row 0 give the doll something to wear, so the later sends get past that
        // check.
        a.findViewById(R.id.delBtn2).performClick();
        DressUpTest.tapItem(a, R.id.item_icon08IV, R.id.itemList_icon04, 0);
        StubServer.stop();
        assertEquals(a.getString(R.string.web_send_error_server), send(a, AlertDialog.BUTTON_POSITIVE));
        // The server is already stopped here, yet the network warning is what shows, so the
        // network is checked before the server is contacted.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.networkwarningInfo), send(a, AlertDialog.BUTTON_POSITIVE));
    }
}
