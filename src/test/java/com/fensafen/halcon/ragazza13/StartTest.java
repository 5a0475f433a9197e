/*
 * Follows the app from its launcher entry to the title screen, then checks the title's own
 * settings and start-up work. nextStarted polls because some screens start their successor from
 * other threads. It idles the main looper and reads the queued intent, sleeping 50 ms between
 * tries and giving null after 100 tries. The other tests build TitleViewActivity directly and
 * check several things against what it stores. These are the music check box through
 * MusicApplication, the login link built from the exclusive table, an upgrade from a version 1
 * database, and the base date and rate it falls back to.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;

import com.database.ShopDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Jobs 1, 3 (offline), 24 and 25 (offline): the start from the launcher to the title. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /** The next screen the app starts, waiting for the app's own threads. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        // 100 rounds of 50 ms wait about five seconds in all. Work a background thread posts to
        // the main looper runs at the next idle, so its started intent shows up in the following
        // read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launcherReachesTheTitleWhenTheAdsPageCannotBeHad() throws Exception {
        // The package manager gives the launcher's own intent for the package, so the logo screen
        // is built with the intent a real launch delivers.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensafen.halcon.ragazza13");
        Activity logo = Robolectric.buildActivity(CompanyLogoActivity.class, launch).setup().get();
        Intent ads = nextStarted(logo);
        assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
        // Only create() runs. The screen must already be finishing in onCreate, yet still start
        // the title, which nextStarted waits for.
        AdsActivity adsActivity = Robolectric.buildActivity(AdsActivity.class, ads).create().get();
        assertTrue(adsActivity.isFinishing());
        assertEquals(TitleViewActivity.class.getName(), nextStarted(adsActivity).getComponent().getClassName());
    }

    @Test
    public void titleStaysOpenOnAFirstLaunch() {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        // Idling runs whatever create posted. Even then the title must not finish on a first
        // launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(title.isFinishing());
    }

    @Test
    public void bgmCheckBoxStoresMusicOffAndOn() {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        MusicApplication app = (MusicApplication) title.getApplication();
        CheckBox bgm = title.findViewById(R.id.bgmSetting);
        // The box starts checked. Each click flips the music setting MusicApplication reports.
        assertTrue(bgm.isChecked());
        bgm.performClick();
        assertFalse(app.isMusicOn());
        bgm.performClick();
        assertTrue(app.isMusicOn());
    }

    @Test
    public void bgmCheckBoxShowsMusicStoredOffAndLeavesItOff() {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // A title is built once before the setting is saved. The second title then reads a stored
        // "off" and must show the box unchecked without switching music back on.
        Robolectric.buildActivity(TitleViewActivity.class).setup();
        // music off, sound effects left on
        app.saveMusicStatus(false);
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        assertFalse(((CheckBox) title.findViewById(R.id.bgmSetting)).isChecked());
        assertFalse(app.isMusicOn());
    }

    @Test
    public void openUrlSendsTheStoredLoginEncodedOrOpensTheSite() {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        SQLiteDatabase db = new ShopDatabase(title, "personal_contacts", null, 3).getWritableDatabase();
        // The values hold a space and an ampersand. The expected link carries them
        // percent-encoded, "u 1" as u%201 and "p&w" as p%26w, so they cannot split the query
        // string.
        db.execSQL("insert into exclusive (_userId, passWord) values (?, ?)", new Object[]{"u 1", "p&w"});
        title.findViewById(R.id.openUrl).performClick();
        assertEquals("https://www.app.example/ragazza13/login/login.php?MODE=LOGIN&USERID=u%201&PASSWORD=p%26w",
                shadowOf(title).getNextStartedActivity().getDataString());
        db = new ShopDatabase(title, "personal_contacts", null, 3).getWritableDatabase();
        // The row is kept but both values become empty. With an empty login the button opens the
        // plain site page instead.
        db.execSQL("update exclusive set _userId = ?, passWord = ?", new Object[]{"", ""});
        title.findViewById(R.id.openUrl).performClick();
        assertEquals("https://www.app.example/ragazza13/", shadowOf(title).getNextStartedActivity().getDataString());
    }

    @Test
    public void aVersionOneDatabaseGetsEveryItemColumn() {
        Context app = RuntimeEnvironment.getApplication();
        // Mode 0 is a private database under the same name ShopDatabase uses. It starts with only
        // two item_data columns.
        SQLiteDatabase old = app.openOrCreateDatabase("personal_contacts", 0, null);
        old.execSQL("create table item_data ( item_id integer primary key, item_category integer )");
        // setVersion writes SQLite's user_version, which SQLiteOpenHelper compares with 3 to run
        // the upgrade when ShopDatabase opens the file.
        old.setVersion(1);
        old.close();
        SQLiteDatabase db = new ShopDatabase(app, "personal_contacts", null, 3).getReadableDatabase();
        // The query is itself the check: SQLite throws if any of the three columns was not added.
        // The cursor is closed at once.
        db.rawQuery("select img_upd_date, agitate_ptn, additional_discount from item_data", null).close();
        db.close();
    }

    @Test
    public void withoutTheServerTheDateIsTodayInJapanAndTheRateOne() {
        // a device far from Japan: its date is Japan's only from 21:00 to midnight in Japan
        TimeZone deviceZone = TimeZone.getDefault();
        // Etc/GMT+12 is twelve hours behind UTC, as the sign is inverted in these zone ids. At
        // 10:00 in Japan the device reads 13:00 on the previous day.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        try {
            TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
            SimpleDateFormat jst = new SimpleDateFormat("yyyyMMdd");
            jst.setTimeZone(TimeZone.getTimeZone("JST"));
            // The expected value is Japan's date formatted yyyyMMdd and parsed to an int, the same
            // form BASE_DATE takes in the preferences.
            assertEquals(Integer.parseInt(jst.format(new Date())), title.getBaseDate());
            // The read defaults to 0, so a result of 1 shows the title stored RATE itself.
            assertEquals(1f, title.getSharedPreferences("RagazzA3", 0).getFloat("RATE", 0), 0);
        } finally {
            // The host zone is restored in finally, so later tests in the same JVM keep it even
            // when an assertion fails.
            TimeZone.setDefault(deviceZone);
        }
    }
}
