/*
 * Checks the shrine draw, where paying 4500 points picks an item from a draw category that is
 * already out, marks it owned and counts the draw. Every data change goes through sql, which
 * writes, closes the connection and reloads ItemRepository so the screen and the repository see
 * the edited rows. draw opens the shrine, confirms, and advances the paused looper past the 2.2 s
 * animation before any checks.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.raldaro.ItemRepository;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drawing an item at the fashion shrine, and the draw's rules. Draw items come from the item server. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShrineTest {
    private Context app;
    private ShopDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The base date 20250101 decides which draw items are already out.
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).commit();
        db = new ShopDatabase(app, "personal_contacts", null, 3);
    }

    private void sql(String sql, Object... args) {
        SQLiteDatabase w = db.getWritableDatabase();
        w.execSQL(sql, args);
        w.close();
        // Reloads after each change because the repository keeps its own copy of the items.
        ItemRepository.getInstance(app).loadItems();
    }

    private int[] row(int itemId) {
        // Returns {buy_flag, gatya_cnt}: r[0] is ownership and r[1] is the draw count.
        Cursor c = db.getReadableDatabase().rawQuery("select buy_flag, gatya_cnt from item_data where item_id = ?",
                new String[]{String.valueOf(itemId)});
        c.moveToFirst();
        int[] r = {c.getInt(0), c.getInt(1)};
        c.close();
        return r;
    }

    /** Opens the shrine and draws: the draw button, yes, then the animation's 2.2 s. */
    private FashinShrineActivity draw() {
        FashinShrineActivity shrine = Robolectric.buildActivity(FashinShrineActivity.class).setup().get();
        shrine.findViewById(R.id.omikuji).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains posted work first, then advances the clock 2200 ms so the animation's delayed
        // steps run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        return shrine;
    }

    @Test
    public void drawingAnItemTakesThePriceAndOwnsIt() {
        // a draw item as the item server sends it (stubs/server/items.txt, item 104)
        sql("insert into item_data (item_id, item_category, item_number, shop_id, item_image_d, item_image_s,"
                + " buy_flag, buy_date, gatya_category, gatya_cnt) values (?, 7, 4, 3, ?, ?, 0, 20240401, 7, 0)",
                104, "shoes103", "shoes103s");
        assertEquals(0, row(104)[0]);
        FashinShrineActivity shrine = draw();
        // 30000 less the 4500 draw price leaves 25500, which the screen shows as 25,500.
        assertEquals(30000 - 4500, db.getShopPoint());
        assertEquals(1, row(104)[0]);
        assertEquals(1, row(104)[1]);
        assertTrue(ItemRepository.getInstance(app).getItemsByCategory(7).stream().anyMatch(i -> i.getItemId() == 104));
        assertEquals(View.VISIBLE, shrine.findViewById(R.id.gachaItem).getVisibility());
        assertEquals("25,500", ((TextView) shrine.findViewById(R.id.liraText)).getText().toString());
        Button back = shrine.findViewById(R.id.returnBtn);
        // The back button hides itself and the drawn item again; leaving the shop then finishes
        // the activity.
        back.performClick();
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, shrine.findViewById(R.id.gachaItem).getVisibility());
        shrine.findViewById(R.id.outOfShop).performClick();
        assertTrue(shrine.isFinishing());
    }

    @Test
    public void tooFewPointsDrawNothing() {
        sql("update item_data set gatya_category = 3, buy_flag = 0 where item_id = 5");
        // 4499 is one short of the 4500 price shown on the draw button.
        sql("update shop_point_info set shop_point = ?", 4499);
        FashinShrineActivity shrine = Robolectric.buildActivity(FashinShrineActivity.class).setup().get();
        assertEquals("4,500", ((TextView) shrine.findViewById(R.id.omikujiText)).getText().toString());
        shrine.findViewById(R.id.omikuji).performClick();
        assertEquals(app.getString(R.string.no_lira),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Runs any delayed work well past the draw animation, showing that nothing is charged or
        // owned later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(4499, db.getShopPoint());
        assertEquals(0, row(5)[0]);
    }

    @Test
    public void drawsComeOnlyFromDrawCategoriesOutByTheDate() {
        // Items 4 and 5 are out in category 2, while item 6's category 5 opens only on 20260101,
        // after the base date, so every draw must choose category 2.
        sql("update item_data set gatya_category = 2 where item_id in (4, 5)");
        sql("update item_data set gatya_category = 5, buy_date = 20260101 where item_id = 6");
        sql("update shop_point_info set shop_point = ?", 100000);
        ItemRepository repository = ItemRepository.getInstance(app);
        Set<Integer> won = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            assertEquals(2, repository.drawCategory());
            // Each getItem call makes one draw from category 2, which counts it and charges 4500.
            won.add(repository.getItem(2, app).getItemId());
        }
        assertEquals(Set.of(4, 5), won);
        // The 20 draws are split between items 4 and 5, both must come up, and 20 × 4500 = 90000
        // is charged from 100000.
        assertEquals(20, row(4)[1] + row(5)[1]);
        assertEquals(100000 - 20 * 4500, db.getShopPoint());
        // On its date 20260101, item 6 makes draws available.
        assertTrue(repository.isGachaAvailable(20260101));
    }

    @Test
    public void withoutDrawItemsTheDrawButtonIsOff() {
        // With item 4 moved to category 8 and item 5 not out until 20260101, the test expects
        // nothing to be drawable, so the draw button is off.
        sql("update item_data set gatya_category = 8 where item_id = 4");
        sql("update item_data set gatya_category = 1, buy_date = 20260101 where item_id = 5");
        FashinShrineActivity shrine = Robolectric.buildActivity(FashinShrineActivity.class).setup().get();
        assertFalse(shrine.findViewById(R.id.omikuji).isEnabled());
    }

    @Test
    public void afterADrawTheLockStillHoldsAndItemSevenShowsTheRareResult() {
        // Item 18, in draw category 6 with item number 7, is the draw for which the rare result
        // background is expected.
        sql("update item_data set gatya_category = 6 where item_id = 18");
        sql("update item_data set item_number = 7 where item_id = 18");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(DressUpSetting.lockKey, true).commit();
        FashinShrineActivity shrine = draw();
        // The lock keeps the buy-points button off after the draw, while the button for leaving
        // the shop stays enabled.
        assertFalse(shrine.findViewById(R.id.buyliraBtn).isEnabled());
        assertTrue(shrine.findViewById(R.id.outOfShop).isEnabled());
        assertEquals(R.drawable.omikuji_result_rare,
                shadowOf(shrine.findViewById(R.id.imageBack).getBackground()).getCreatedFromResId());
    }
}
