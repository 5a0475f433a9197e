/*
 * Checks save-data transfer against StubServer, which is started and reset before each test and
 * stopped after it, and keeps save data and a flag per device serial. One test taps the title's
 * transfer button and reads back what the server saved, the local DataShiftFlag and the page
 * opened. Another stores save data and flag "3" for this device, drives the ads screen's WebView
 * client by hand and polls until the count button has a listener. It then checks the restored
 * points and the cleared flag. The last test checks that a restore finding no data leaves "3" in
 * place.
 */
package transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.Button;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.AdsActivity;
import com.fensafen.halcon.ragazza13.AppTestRunner;
import com.fensafen.halcon.ragazza13.DataMigrationActivity;
import com.fensafen.halcon.ragazza13.R;
import com.fensafen.halcon.ragazza13.TitleViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stub.StubServer;

/** The save data goes to the server with the transfer, and comes back to a device flagged for it. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DataTransferTest {

    @Before
    public void startServer() {
        StubServer.start();
        // Reset comes after start, so data and flags left by another test are gone.
        StubServer.reset();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void transferSendsTheSaveDataAndOpensTheTransferPage() {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        int points = new ShopDatabase(title, "personal_contacts", null, 3).getShopPoint();
        title.findViewById(R.id.dataTransferBtn).performClick();
        // The test reads the save under Build.SERIAL, the key the app must have sent it with.
        Map<String, String> saved = StubServer.savedData(Build.SERIAL);
        assertNotNull(saved);
        // Points travel as a decimal string equal to the value read before the tap.
        assertEquals(String.valueOf(points), saved.get("POINT"));
        android.database.Cursor flag = new ShopDatabase(title, "personal_contacts", null, 3).getReadableDatabase()
                .rawQuery("select DataShiftFlag from shop_point_info", null);
        flag.moveToFirst();
        // The transfer sets the local DataShiftFlag to 1.
        assertEquals(1, flag.getInt(0));
        flag.close();
        assertEquals(DataMigrationActivity.class.getName(),
                shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFlaggedDeviceGetsItsSaveDataBackAtTheStart() throws Exception {
        Map<String, String> save = new HashMap<>();
        save.put("POINT", "12345");
        save.put("EXP", "700");
        save.put("FACEBOOK", "0");
        save.put("TWITTER", "0");
        save.put("MEMBER", "0#0#0#0#0#0");
        save.put("ITEMLIST", "101$1#");
        save.put("QUEST", "#");
        StubServer.putSaveData(Build.SERIAL, save);
        StubServer.setFlag(Build.SERIAL, "3");
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
        android.webkit.WebView webView = ads.findViewById(R.id.WebView);
        String url = "https://app.example/apl/RagazzA13/public_android.html";
        // The WebView loads nothing here, so the client's start and finish callbacks are fired by
        // hand, in that order, with the ads page's address.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        Button count = ads.findViewById(R.id.count);
        // Up to 200 rounds of 50 ms, about ten seconds. A click listener on the count button marks
        // the end of the start-up work, the restore included.
        for (int i = 0; i < 200 && !count.hasOnClickListeners(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // POINT from the server, 12345, must now be the shop point in the local database.
        assertEquals(12345, new ShopDatabase(ads, "personal_contacts", null, 3).getShopPoint());
        // A successful restore sets the server's flag for this device to "0".
        assertEquals("0", StubServer.flag(Build.SERIAL));
    }

    @Test
    public void aRestoreThatGetsNothingKeepsTheFlagForTheNextTry() {
        // the transfer was started here, and the server asks for a restore it holds no data for
        new ShopDatabase(RuntimeEnvironment.getApplication(), "personal_contacts", null, 3).getWritableDatabase()
                .execSQL("update shop_point_info set DataShiftFlag = 1");
        // The server flag is "3", but no save data is stored for this device.
        StubServer.setFlag(Build.SERIAL, "3");
        Robolectric.buildActivity(TitleViewActivity.class).setup();
        // Building the title runs the restore attempt. Since it gets nothing, the flag must stay
        // "3" for the next try.
        assertEquals("3", StubServer.flag(Build.SERIAL));
    }
}
