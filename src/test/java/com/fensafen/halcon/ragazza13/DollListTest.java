/*
 * Seeds the contacts table with two saved dolls and one provisional row, opens the doll list, and
 * checks its order, its layered pictures, what a row tap does, deleting in edit mode, and the menu
 * buttons. Every test relies on setup having idled the paused main looper, so the rows are laid
 * out and ListView children exist. The helpers row, name and next only read views and started
 * intents after that point.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.database.ShopDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The doll list. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DollListTest {
    private DollListActivity list;

    @Before
    public void saveTwoDolls() {
        // Written with commit, so the value is on disk before the activity below is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).commit();
        // Flag columns set to -1 mean the slot is empty, as Beth's head shows in the first test;
        // only head and underwear vary between the rows.
        SQLiteDatabase db = new ShopDatabase(RuntimeEnvironment.getApplication(), "personal_contacts", null, 3).getWritableDatabase();
        String sql = "insert into contacts (_id, createdate, peoplename, headflg, shirtflg, pantsflg, bagflg, dressflg,"
                + " jacketflg, shoesflg, underwear, character) values (?, ?, ?, ?, -1, -1, -1, -1, -1, -1, ?, 'char01_01')";
        // head101 (item 1) and underwear101 (item 20); the provisional row -1 is never listed
        db.execSQL(sql, new Object[]{1, "2025/01/01 10:00", "Anna", 1, 20});
        db.execSQL(sql, new Object[]{2, "2025/02/01 10:00", "Beth", -1, 20});
        db.execSQL(sql, new Object[]{-1, "2025/03/01 10:00", "Draft", -1, 20});
        db.close();
        // setup runs the activity from create through resume. The idle that follows runs the tasks
        // posted while the list fills, which paused looper mode otherwise holds back.
        list = Robolectric.buildActivity(DollListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int n) {
        // getChildAt indexes the laid-out child views, so n counts from the top row shown.
        return ((ListView) list.findViewById(R.id.ListView01)).getChildAt(n);
    }

    private String name(int n) {
        // The list adds a suffix to the stored name, so tests compare against the suffixed text.
        return ((TextView) row(n).findViewById(R.id.name)).getText().toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void savedDollsAreListedNewestFirstDrawnAsLayers() {
        // There are two children, not three, because the row with _id -1 is left out. Beth has the
        // later createdate, so she comes first.
        assertEquals(2, ((ListView) list.findViewById(R.id.ListView01)).getChildCount());
        assertEquals("Beth-chan", name(0));
        assertEquals("Anna-chan", name(1));
        assertEquals("2025/01/01 10:00", ((TextView) row(1).findViewById(R.id.date)).getText().toString());
        // Anna wears a head and underwear, so each of these layer views holds a drawable. Beth's
        // head is -1, so her img2 stays empty.
        for (int id : new int[]{R.id.img, R.id.img1, R.id.img2, R.id.img2_back, R.id.img9}) {
            assertNotNull(((ImageView) row(1).findViewById(id)).getDrawable());
        }
        assertNull(((ImageView) row(0).findViewById(R.id.img2)).getDrawable());
    }

    @Test
    public void tappingARowOpensDressUpWithThatDoll() {
        // Anna is row 1. Her _id 1 travels as the ID extra together with NewPeopleFlg false, and
        // the list finishes itself.
        row(1).performClick();
        Intent dressUp = next();
        assertEquals(DressUpActivity.class.getName(), dressUp.getComponent().getClassName());
        assertFalse(dressUp.getBooleanExtra("NewPeopleFlg", true));
        assertEquals(1, dressUp.getIntExtra("ID", 0));
        assertTrue(list.isFinishing());
    }

    @Test
    public void editShowsTheRowButtonsThatDeleteADoll() {
        // The row buttons stay invisible until the edit menu item is chosen. Clicking the now
        // visible button on row 0 removes Beth from both the list and the table, which leaves Anna
        // alone.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.view_btn).getVisibility());
        shadowOf(list).clickMenuItem(R.id.edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_btn).getVisibility());
        row(0).findViewById(R.id.view_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) list.findViewById(R.id.ListView01)).getChildCount());
        assertEquals("Anna-chan", name(0));
        SQLiteDatabase db = new ShopDatabase(list, "personal_contacts", null, 3).getReadableDatabase();
        assertEquals(0, db.rawQuery("select * from contacts where _id = 2", null).getCount());
        db.close();
    }

    @Test
    public void settingsOpenOnceAndReturnLeadsToTheTitle() {
        shadowOf(list).clickMenuItem(R.id.seting);
        // The menu item starts exactly one activity. The null from the second next shows nothing
        // else was queued before the return button is tried.
        assertEquals(DressUpSetting.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        list.findViewById(R.id.returnBtn).performClick();
        assertEquals(TitleViewActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
