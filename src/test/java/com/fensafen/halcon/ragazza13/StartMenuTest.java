/*
 * Drives the start menu under Robolectric with a paused main looper. Each test taps a button and
 * checks which activity the application was asked to start next, and with what extras. A fresh
 * StartViewActivity is built for every tap. Robolectric queues the started intents on the
 * application, and each read removes one, so every tap reads the intent it produced. fromNew
 * builds the title screen and reads where its new-game button leads. That result shows what the
 * menu's earlier choices stored.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.database.ShopDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The start menu. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartMenuTest {

    @Before
    public void setUp() {
        // commit writes the preference before it returns, unlike apply, so the activities built
        // afterwards in the test already read this BASE_DATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).commit();
    }

    private static StartViewActivity startMenu() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // buttons can be clicked at once.
        return Robolectric.buildActivity(StartViewActivity.class).setup().get();
    }

    /** Taps a view and returns the screen the app starts next. */
    private static Intent tap(Activity a, int id) {
        // With the looper paused, anything the click handler posts runs only at the idle below.
        // getNextStartedActivity removes the oldest queued intent, or gives null when nothing was
        // started.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String fromNew() {
        TitleViewActivity title = Robolectric.buildActivity(TitleViewActivity.class).setup().get();
        // A null intent here ends in a NullPointerException rather than an assertion message.
        return tap(title, R.id.fromNewBtn).getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreenAndBackTheTitle() {
        // On a first run, with nothing chosen yet in the menu, the title's new-game button opens
        // the start menu.
        assertEquals(StartViewActivity.class.getName(), fromNew());
        StartViewActivity start = startMenu();
        Intent quest = tap(start, R.id.startQuest);
        assertEquals(SituationSelectActivity.class.getName(), quest.getComponent().getClassName());
        assertTrue(quest.getBooleanExtra("notWearing", false));
        // The quest button also finishes the menu, so it is not left under the situation screen.
        assertTrue(start.isFinishing());

        assertEquals(StreetActivity.class.getName(), tap(startMenu(), R.id.startShopping).getComponent().getClassName());
        // The dress-up and skip buttons both open DressUpActivity flagged as a new person. Only
        // where the title leads later tells them apart.
        for (int id : new int[]{R.id.startDressup, R.id.startSkip}) {
            Intent dressUp = tap(startMenu(), id);
            assertEquals(DressUpActivity.class.getName(), dressUp.getComponent().getClassName());
            assertTrue(dressUp.getBooleanExtra("NewPeopleFlg", false));
        }

        start = startMenu();
        // Only ACTION_DOWN is sent. The back key alone must start the title and finish the menu.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(TitleViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void theSkipChoiceDecidesWhereTheTitleGoes() {
        // Going shopping leaves the title's new-game target unchanged: it is still the menu.
        tap(startMenu(), R.id.startShopping);
        assertEquals(StartViewActivity.class.getName(), fromNew());

        StartViewActivity start = startMenu();
        ((CheckBox) start.findViewById(R.id.startSkipCheck)).setChecked(true);
        // Skip with the check box ticked is the one choice that makes the title go straight to
        // dress-up from then on.
        tap(start, R.id.startSkip);
        assertEquals(DressUpActivity.class.getName(), fromNew());
    }

    @Test
    public void dataTransferDropsTheProvisionalDollAndOpensTheTransferPage() {
        // Opening version 3 through ShopDatabase creates or upgrades the contacts table before the
        // row with id -1 is inserted.
        SQLiteDatabase db = new ShopDatabase(RuntimeEnvironment.getApplication(), "personal_contacts", null, 3).getWritableDatabase();
        db.execSQL("insert into contacts (_id, peoplename) values (-1, 'Draft')");
        db.close();
        Intent transfer = tap(startMenu(), R.id.datatransfer);
        assertEquals(DataMigrationActivity.class.getName(), transfer.getComponent().getClassName());
        db = new ShopDatabase(RuntimeEnvironment.getApplication(), "personal_contacts", null, 3).getReadableDatabase();
        // The transfer tap must have deleted the id -1 row, so the query counts zero rows.
        assertEquals(0, db.rawQuery("select * from contacts where _id = -1", null).getCount());
        db.close();
    }
}
