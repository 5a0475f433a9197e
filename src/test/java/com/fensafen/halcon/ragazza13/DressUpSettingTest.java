/*
 * Exercises the preference screen row by row. Every test is built from tapping a row by its key,
 * typing into the dialog on top, pressing OK and reading the latest dialog's message. Each test
 * starts and resets StubServer and opens a fresh screen. The password and lock live in the default
 * shared preferences, the rate in the RagazzA3 preferences, and points in the contacts database.
 * The campaign answer arrives off the main thread, so that helper polls the main looper until the
 * answer dialog replaces the input and progress dialogs.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.database.ShopDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/** The settings screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DressUpSettingTest {
    private DressUpSetting setting;
    /**
     * These are the default shared preferences of the opened screen, and they are fetched again
     * whenever open runs.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        open();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void open() {
        // Idling after setup lets the preference list build its rows before click looks for them.
        setting = Robolectric.buildActivity(DressUpSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        prefs = PreferenceManager.getDefaultSharedPreferences(setting);
    }

    /** Taps the row of the preference with this key. */
    private void click(String key) {
        ListView list = setting.getListView();
        ListAdapter rows = list.getAdapter();
        // Rows are found through the adapter because preferences have no view ids. Each row view
        // is built fresh with getView and passed along with its position and id, as a real tap
        // would pass them.
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing key fails the test at once, instead of silently tapping nothing.
        throw new AssertionError("no row " + key);
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Types four digits into the password field of the dialog on top. */
    private void typePin(String pin) {
        ((EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).setText(pin);
        // No button is pressed here. Idling after the text is set is what lets the dialog act on
        // the digits, so each call moves the flow on by one step, as the pin pairs in the tests
        // show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a code from the campaign dialog; returns the message shown when the server has answered. */
    private String campaign(String code) throws InterruptedException {
        click("SET_CAMPAIN");
        // The input dialog is remembered so the wait below can tell when it has been replaced.
        AlertDialog input = dialog();
        ((EditText) input.findViewById(R.id.campainCode)).setText(code);
        ok();
        // Waits at most 200 rounds of 50 ms, ten seconds in all, while the input dialog or a
        // progress dialog is still the latest. Sleeping gives the server time to answer, and
        // idling delivers that answer on the main thread. On timeout, the message of whatever
        // dialog is on top is returned.
        for (int i = 0; i < 200 && (dialog() == input || dialog() instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message();
    }

    @Test
    public void lockNeedsAPasswordAndTurnsOffOnlyWithIt() {
        click(DressUpSetting.lockKey);
        // Turning the lock on with no password stored is refused, and the preference stays false.
        assertEquals(setting.getString(R.string.set_lock_on_err), message());
        assertFalse(prefs.getBoolean(DressUpSetting.lockKey, false));

        click(DressUpSetting.passwordKey);
        // The first entry sets the new password and the second confirms it; matching entries show
        // the saved message.
        typePin("1234");
        typePin("1234");
        assertEquals(setting.getString(R.string.set_pass_save_success), message());
        ok();
        assertEquals("1234", prefs.getString(DressUpSetting.passwordKey, ""));

        click(DressUpSetting.lockKey);
        assertTrue(prefs.getBoolean(DressUpSetting.lockKey, false));
        // With the lock on, the quest screen's buy button is disabled.
        SituationSelectActivity quests = Robolectric.buildActivity(SituationSelectActivity.class).setup().get();
        assertFalse(quests.findViewById(R.id.buyliraBtn).isEnabled());

        click(DressUpSetting.lockKey);
        // Turning the lock off asks for the password, and a wrong one keeps the lock on.
        typePin("9999");
        assertEquals(setting.getString(R.string.set_pass_unlock_err), message());
        assertTrue(prefs.getBoolean(DressUpSetting.lockKey, false));
        click(DressUpSetting.lockKey);
        typePin("1234");
        assertEquals(setting.getString(R.string.set_lock_off_msg), message());
        assertFalse(prefs.getBoolean(DressUpSetting.lockKey, false));
    }

    @Test
    public void passwordChangeAsksTheOldOneAndAMismatchedRetypeSavesNothing() {
        prefs.edit().putString(DressUpSetting.passwordKey, "1234").commit();
        click(DressUpSetting.passwordKey);
        // An existing password must be typed first, and a wrong one ends the change.
        typePin("1111");
        assertEquals(setting.getString(R.string.set_pass_unlock_err), message());
        click(DressUpSetting.passwordKey);
        typePin("1234");
        // A mismatched retype shows the same unlock error, and the stored password is unchanged.
        typePin("5678");
        typePin("5670");
        assertEquals(setting.getString(R.string.set_pass_unlock_err), message());
        assertEquals("1234", prefs.getString(DressUpSetting.passwordKey, ""));
        click(DressUpSetting.passwordKey);
        typePin("1234");
        typePin("5678");
        typePin("5678");
        // The success dialog cannot be cancelled, so OK is the only way on; the new password is
        // checked after pressing it.
        assertFalse(shadowOf(dialog()).isCancelable());
        ok();
        assertEquals("5678", prefs.getString(DressUpSetting.passwordKey, ""));
    }

    @Test
    public void campaignCodeAddsItsPointsOnceThenIsAlreadyUsed() throws Exception {
        ShopDatabase db = new ShopDatabase(setting, "personal_contacts", null, 3);
        int before = db.getShopPoint();
        // The answer message starts with the points granted, 500 here, and the balance grows by
        // the same amount. Reusing the code grants nothing.
        assertEquals("500" + setting.getString(R.string.info_campain_successful), campaign("WELCOME500"));
        assertEquals(before + 500, db.getShopPoint());
        assertEquals(setting.getString(R.string.warning_campaign_code_already_use), campaign("WELCOME500"));
        assertEquals(before + 500, db.getShopPoint());
    }

    @Test
    public void emptyAndUnknownCampaignCodesAreRefused() throws Exception {
        // An empty code gets its own warning, separate from the one for an unknown code.
        assertEquals(setting.getString(R.string.warning_campaign_code), campaign(""));
        assertEquals(setting.getString(R.string.warning_campaign_code_nothing), campaign("NOSUCH"));
    }

    @Test
    public void togglesShowTheirMessagesAndStoreTheirChoice() {
        // Each tap flips the switch and shows the message for the new state.
        click(DressUpSetting.simpleKey);
        assertEquals(setting.getString(R.string.set_simple_on), message());
        click(DressUpSetting.simpleKey);
        assertEquals(setting.getString(R.string.set_simple_off), message());
        click(DressUpSetting.showKey);
        assertEquals(setting.getString(R.string.set_show_on), message());
        assertTrue(prefs.getBoolean(DressUpSetting.showKey, false));

        click(DressUpSetting.themeKey);
        // Tapping the theme row starts the private themePlayer, which is read by reflection.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(setting, "themePlayer")).isPlaying());

        MusicApplication app = (MusicApplication) setting.getApplication();
        // Music is saved as on and the screen is reopened, so the switch starts from that state.
        app.saveMusicStatus(true);
        open();
        // The row keyed by auto_update_switch_key turns music off in the application and also
        // clears the sound-effect preference. A second tap turns music back on.
        click(setting.getString(R.string.auto_update_switch_key));
        assertFalse(app.isMusicOn());
        assertFalse(prefs.getBoolean(DressUpSetting.seKey, true));
        click(setting.getString(R.string.auto_update_switch_key));
        assertTrue(app.isMusicOn());
    }

    @Test
    public void webLoginOpensTheBrowserWithTheStoredIdOrSaysNoneIsStored() {
        click("webUserID");
        // Item 0 of the list dialog is the login; with no row in exclusive, it reports that
        // nothing is saved.
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.web_notsave), message());

        SQLiteDatabase db = new ShopDatabase(setting, "personal_contacts", null, 3).getWritableDatabase();
        // The space and ampersand in the stored values show how they are encoded in the address.
        db.execSQL("insert into exclusive (_userId, passWord) values (?, ?)", new Object[]{"u 1", "p&w"});
        db.close();
        // This time the row is found by the key held in the urlcontroll string resource.
        click(setting.getString(R.string.urlcontroll));
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The id and password are percent-encoded into the query, with a space as %20 and & as
        // %26.
        assertEquals("https://login.example/ragazza13/login/login.php?MODE=LOGIN&USERID=u%201&PASSWORD=p%26w",
                web.getDataString());
    }

    @Test
    public void rateRowShowsThePointsForOneHundredAndDataShiftOpensTheTransfer() {
        // The rate row's text is built from the RATE float in the RagazzA3 preferences. Reading it
        // needs the row's view, built with getView, not a tap.
        setting.getSharedPreferences("RagazzA3", 0).edit().putFloat("RATE", 1.5f).commit();
        Preference rate = setting.findPreference(DressUpSetting.rateKey);
        TextView shown = rate.getView(null, setting.getListView()).findViewById(R.id.nowRate);
        assertEquals("20,550 points for 100", shown.getText().toString());

        // The data shift row starts the transfer screen.
        click(DressUpSetting.dataShiftKey);
        assertEquals(DataMigrationActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
