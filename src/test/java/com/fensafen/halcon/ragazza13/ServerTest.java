/*
 * Drives the app's screens against StubServer, which each test starts and resets before and stops
 * after, then checks what ends up in the database, preferences and files. The main looper is
 * paused, so background work finishes only while a test idles the looper itself. Each test
 * therefore polls for a visible sign, such as a click listener or a table row, instead of waiting
 * a fixed delay.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import com.database.ShopDatabase;
import com.raldaro.ItemRepository;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stub.StubServer;

/** Jobs 2, 3 and 25 through the stand-in game server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerTest {

    @Before
    public void startServer() {
        // Reset comes after start so every test begins from the server's default data, whatever an
        // earlier test set with setDate or setRate.
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void adsPageLoadUpdatesTheItemsAndLeadsToTheTitle() throws Exception {
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // The web view client's start and finish callbacks are fired by hand for the ads URL,
        // since no page really loads under Robolectric.
        shadowOf(ads.webView).getWebViewClient().onPageStarted(ads.webView, AdsActivity.adsUrl, null);
        shadowOf(ads.webView).getWebViewClient().onPageFinished(ads.webView, AdsActivity.adsUrl);
        Button count = ads.findViewById(R.id.count);
        // Polls for up to 200 × 50 ms, about 10 s, draining the paused main looper each time,
        // until the count button gets its click listener; the test treats that as the end of the
        // update.
        for (int i = 0; i < 200 && !count.hasOnClickListeners(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "6/6" and the stored item 101 show every served row was taken in, and shirt201.png shows
        // the item pictures were written to the files directory.
        assertEquals("6/6", count.getText().toString());
        assertNotNull(ItemRepository.getInstance(ads).getItem(101));
        assertTrue(new File(ads.getFilesDir(), "shirt201.png").exists());
        // the newest update date among the served rows, asked for at the next start
        assertEquals(20240410, ads.getSharedPreferences("RagazzA3", 0).getInt("LAST_UPDATE_DATE", 0));
        count.performClick();
        assertEquals(TitleViewActivity.class.getName(),
                shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchRegistersTheUser() throws Exception {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        SQLiteDatabase db = new ShopDatabase(title, "personal_contacts", null, 3).getReadableDatabase();
        // the registration runs on its own thread
        Cursor c = db.rawQuery("select _userId, passWord from exclusive", null);
        // Waits up to 100 × 50 ms; each try closes and re-runs the query so that a row inserted
        // after the first query is seen.
        for (int i = 0; i < 100 && !c.moveToFirst(); i++) {
            Thread.sleep(50);
            c.close();
            c = db.rawQuery("select _userId, passWord from exclusive", null);
        }
        assertTrue(c.moveToFirst());
        // The stored password must be the one StubServer gives for the stored user id.
        assertEquals(StubServer.userPassword(c.getString(0)), c.getString(1));
        c.close();
        db.close();
        assertTrue(title.getUploadNo().length() > 0);
    }

    @Test
    public void dateAndRateComeFromTheServer() {
        // Both values are set before the activity is built, because the title screen reads the
        // date and rate during setup.
        StubServer.setDate("20250102");
        StubServer.setRate("1.5");
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        assertEquals(20250102, title.getBaseDate());
        assertEquals(1.5f, RuntimeEnvironment.getApplication().getSharedPreferences("RagazzA3", 0).getFloat("RATE", 0), 0);
    }
}
