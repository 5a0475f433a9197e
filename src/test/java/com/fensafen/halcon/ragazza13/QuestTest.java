/*
 * Tests the quest list, detail and result screens, and the rank rewards worked out by
 * QuestRepository. setUp fixes a base date, loads the items and inserts an outfit row with _id -1
 * that scores 432 for quest 1, so each rank depends only on the five max-point thresholds a test
 * writes into quest_data. The helpers open the list, tap a view and return the intent it started,
 * and wait out the result screen's splash, while sql and clearCount open and close their own
 * ShopDatabase connection on every call. The S-rank test needs StubServer running and stops it in
 * finally.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.raldaro.ItemRepository;
import com.raldaro.QuestRepository;
import com.raldaro.RankLevel;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

/** Jobs 10, 11 and 12: the quest list, the quest detail and the quest result. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a date is known, so no server is asked for it
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).commit();
        // HostSetup nulls the ItemRepository instance before every test, so each test loads the
        // items again here.
        ItemRepository.getInstance(app).loadItems();
        // head102, shirt101, pants105, bag101, jacket101, shoes103, underwear101: 432 for quest 1
        sql("insert into contacts (_id, backgroundid, headflg, shirtflg, pantsflg, bagflg, dressflg, jacketflg,"
                + " shoesflg, underwear, character) values (-1, -1, 2, 4, 8, 10, -1, 15, 19, 20, 'char01_01')");
    }

    private void sql(String statement, Object... values) {
        // Each call opens a writable connection, runs one statement with bound values and closes
        // it, so no connection stays open while the screens read the same file.
        SQLiteDatabase db = new ShopDatabase(app, "personal_contacts", null, 3).getWritableDatabase();
        db.execSQL(statement, values);
        db.close();
    }

    /**
     * Sets the quest's five thresholds and resets all of its clear counts to 0, so the next submit
     * for the quest counts as a first clear.
     */
    private void setMaxPoints(int questId, int s, int a, int b, int c, int d) {
        sql("update quest_data set s_clear_cnt=0, a_clear_cnt=0, b_clear_cnt=0, c_clear_cnt=0, d_clear_cnt=0, s_max_point=?,"
                + " a_max_point=?, b_max_point=?, c_max_point=?, d_max_point=? where quest_id=?", s, a, b, c, d, questId);
    }

    /**
     * The tests read index 0 as shop points and index 1 as exp: after the A clear they expect
     * 60000 and 3648.
     */
    private int[] status() {
        return new ShopDatabase(app, "personal_contacts", null, 3).getPointStatus();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, drains the paused main looper, then takes the next activity the screen
     * started, or null if it started none.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The test that expects OK to be refused opens the list with true, and the tests that go on to
     * the result open it with false.
     */
    private static SituationSelectActivity openList(boolean notWearing) {
        Intent intent = new Intent().putExtra("notWearing", notWearing);
        return Robolectric.buildActivity(SituationSelectActivity.class, intent).setup().get();
    }

    /** Opens the result of the quest in the given slot of the first page and waits out the splash. */
    private ActivityController<SituationResultActivity> result(int slot) throws InterruptedException {
        // The selection is made in the QuestRepository singleton before the screen is built,
        // because the screen is given no intent.
        QuestRepository.getInstance(app).loadFirstPage(app);
        QuestRepository.getInstance(app).setSelectedIndex(slot);
        ActivityController<SituationResultActivity> controller =
                Robolectric.buildActivity(SituationResultActivity.class).setup();
        // The shop button becoming enabled marks the end of the splash. Each round moves the
        // looper clock 100 ms forward and sleeps 50 ms of real time for work on other threads, for
        // at most 200 rounds, which is 20 s of looper time and about 10 s of real time; the method
        // returns whether or not the button was enabled.
        for (int i = 0; i < 200 && !controller.get().findViewById(R.id.shopBtn).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return controller;
    }

    private int clearCount(String column, int questId) {
        SQLiteDatabase db = new ShopDatabase(app, "personal_contacts", null, 3).getReadableDatabase();
        // The column name is joined into the SQL, so callers pass only fixed column names; the
        // quest id is bound as an argument.
        Cursor c = db.rawQuery("select " + column + " from quest_data where quest_id=?", new String[]{"" + questId});
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        db.close();
        return count;
    }

    @Test
    public void questListShowsFiveAPageMarksSClearedQuestsAndOpensTheDetail() {
        // Quest 7 is slot 2 on the second page, which holds quests 6 to 10, so that slot is
        // expected to be disabled and to show its complete image.
        sql("update quest_data set s_clear_cnt=1 where quest_id=7");
        SituationSelectActivity list = openList(true);
        assertEquals(app.getString(R.string.SITUATION_TITLE_001), text(list, R.id.situation_title_text_1));
        assertEquals(app.getString(R.string.SITUATION_TITLE_005), text(list, R.id.situation_title_text_5));
        assertFalse(list.findViewById(R.id.prevBtn).isEnabled());

        // nextBtn moves the list on by five quests.
        tap(list, R.id.nextBtn);
        assertEquals(app.getString(R.string.SITUATION_TITLE_006), text(list, R.id.situation_title_text_1));
        assertTrue(list.findViewById(R.id.prevBtn).isEnabled());
        assertFalse(list.findViewById(R.id.situation_title_img_2).isEnabled());
        assertEquals(View.VISIBLE, list.findViewById(R.id.situation_complete_img_2).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.situation_complete_img_1).getVisibility());

        Intent detail = tap(list, R.id.situation_title_img_1);
        assertEquals(SituationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Slot 1 on page two is quest 6, and tapping it leaves quest 6 selected in the repository.
        assertEquals(6, QuestRepository.getInstance(app).getSelectedQuestId());

        // Twenty taps from page two go past the last page, page 16, which ends at quest 80 (80 / 5
        // = 16); the test expects the extra taps to leave the list on that page with next
        // disabled.
        for (int i = 0; i < 20; i++) {
            tap(list, R.id.nextBtn);
        }
        assertEquals(app.getString(R.string.SITUATION_TITLE_080), text(list, R.id.situation_title_text_5));
        assertFalse(list.findViewById(R.id.nextBtn).isEnabled());
        assertEquals(DressUpActivity.class.getName(), tap(list, R.id.dressupBtn).getComponent().getClassName());
    }

    @Test
    public void detailShowsTheQuestRefusesOkWithNothingWornAndOpensTheHintExchange() {
        SituationSelectActivity list = openList(true);
        // Robolectric records the start without building the detail screen, so the intent is
        // passed by hand to a new detail activity.
        Intent open = tap(list, R.id.situation_title_img_2);
        SituationDetailActivity detail = Robolectric.buildActivity(SituationDetailActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.SITUATION_TITLE_002), text(detail, R.id.situation_title_text));
        assertEquals(app.getString(R.string.SITUATION_WHEN_002), text(detail, R.id.situation_when_text));
        assertEquals(app.getString(R.string.SITUATION_WHERE_002), text(detail, R.id.situation_where_text));
        assertEquals(app.getString(R.string.SITUATION_WHOM_002), text(detail, R.id.situation_whom_text));
        assertEquals(app.getString(R.string.SITUATION_PLAY_002), text(detail, R.id.situation_playing_text));

        // With notWearing set to true, OK is expected to show the coord_ok_error dialog and to
        // leave the detail screen open.
        tap(detail, R.id.coordOkBtn);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(app.getString(R.string.coord_ok_error), shadowOf(refused).getMessage().toString());
        assertFalse(detail.isFinishing());

        Intent hint = tap(detail, R.id.hintBtn);
        assertEquals(PurchaseHintActivity.class.getName(), hint.getComponent().getClassName());
        // After the hint tap, srank.png is also expected to exist in the files directory.
        assertTrue(new File(detail.getFilesDir(), "srank.png").exists());
    }

    @Test
    public void okWithAnOutfitGoesToTheResult() {
        SituationSelectActivity list = openList(false);
        Intent open = tap(list, R.id.situation_title_img_1);
        SituationDetailActivity detail = Robolectric.buildActivity(SituationDetailActivity.class, open).setup().get();
        tap(detail, R.id.coordOkBtn);
        assertTrue(detail.isFinishing());
        // -3 is the result code the detail screen sets on OK; passing it back to the list by hand
        // with receiveResult makes the list start the result screen.
        assertEquals(-3, shadowOf(detail).getResultCode());

        shadowOf(list).receiveResult(open, -3, null);
        assertEquals(SituationResultActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultAddsTheRewardOfItsRankOnceAndRecordsTheClear() throws Exception {
        ActivityController<SituationResultActivity> controller = result(0);
        SituationResultActivity result = controller.get();
        // 432 is within quest 1's A bracket (320..499): first A clear, 30000 points, 432 * 1.5 + 3000 exp
        assertEquals(R.drawable.rank_a,
                shadowOf(((ImageView) result.findViewById(R.id.rankImg)).getDrawable()).getCreatedFromResId());
        assertEquals("+30,000", text(result, R.id.liraAddText));
        assertEquals("+3,648", text(result, R.id.expAddText));
        // The total of 60,000 is the 30000 reward on top of the 30000 already held.
        assertEquals("60,000", text(result, R.id.liraText));
        assertEquals(1, clearCount("a_clear_cnt", 1));

        // A configuration change, then a pause and a resume, run the lifecycle callbacks again;
        // the stored totals staying at 60000 and 3648 show that the reward is not paid a second
        // time.
        Configuration turned = new Configuration(result.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        controller.pause().resume();
        assertEquals(60000, status()[0]);
        assertEquals(3648, status()[1]);
        assertEquals(SituationSelectActivity.class.getName(),
                tap(result, R.id.situationBackBtn).getComponent().getClassName());
    }

    @Test
    public void scoreBracketsGiveTheirRanksAndRewards() {
        QuestRepository quests = QuestRepository.getInstance(app);
        // Each row sets one threshold to exactly 432, and the expected rank shows that a score
        // equal to a bracket's maximum falls in that bracket; for example, row four sets b to 432
        // and expects index 2. Row two puts 432 above a's 431 but below s's 500 and still expects
        // index 0, but with half of row one's shop points and a smaller exp.
        int[][] cases = {
                // s, a, b, c, d max points; rank; shop points; exp (the outfit scores 432)
                {432, 300, 200, 100, 50, 0, 100000, 432 * 3 + 10000},
                {500, 431, 200, 100, 50, 0, 50000, 432 * 2 + 5000},
                {600, 499, 319, 299, 199, 1, 30000, 648 + 3000},
                {600, 500, 432, 300, 199, 2, 10000, 432 + 1000},
                {600, 500, 450, 432, 199, 3, 5000, 432 + 300},
                {600, 500, 450, 440, 432, 4, 0, 432 + 300}};
        for (int[] c : cases) {
            setMaxPoints(1, c[0], c[1], c[2], c[3], c[4]);
            // reloadQuests reads the new thresholds back from quest_data; loadFirstPage and
            // setSelectedIndex(0) then select quest 1 again.
            quests.reloadQuests(app);
            quests.loadFirstPage(app);
            quests.setSelectedIndex(0);
            assertEquals(0, quests.submitQuestClear(app));
            assertEquals(RankLevel.values()[c[5]], quests.getRank());
            assertEquals(c[6], quests.getShopPoint());
            assertEquals(c[7], quests.getExPoint());
        }
        // a repeated clear of a rank below S gives no points and a smaller exp bonus
        setMaxPoints(1, 600, 499, 319, 299, 199);
        quests.reloadQuests(app);
        quests.submitQuestClear(app);
        quests.submitQuestClear(app);
        assertEquals(0, quests.getShopPoint());
        assertEquals(432 + 300, quests.getExPoint());
        // Both A clears are counted, the first one and the repeat.
        assertEquals(2, clearCount("a_clear_cnt", 1));
        // so does a repeated S clear, for the score as exp
        setMaxPoints(1, 432, 300, 200, 100, 50);
        quests.reloadQuests(app);
        quests.submitQuestClear(app);
        quests.submitQuestClear(app);
        assertEquals(0, quests.getShopPoint());
        assertEquals(432, quests.getExPoint());
    }

    @Test
    public void fullViewWithNoSavedOutfitRow() {
        // With the saved outfit row deleted, the full view is still expected to open, with
        // bg_takeoff enabled.
        sql("delete from contacts where _id = -1");
        SituationSelectActivity list = openList(false);
        SituationDetailActivity detail = Robolectric.buildActivity(SituationDetailActivity.class,
                tap(list, R.id.situation_title_img_1)).setup().get();
        tap(detail, R.id.coordConfitmBtn);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zoomLayout).getVisibility());
        assertTrue(detail.findViewById(R.id.bg_takeoff).isEnabled());
    }

    @Test
    public void sRankShowsTheDownloadedPictureAndAnnouncesAMemberCardOnce() throws Exception {
        // Quest 1's thresholds make 432 an S. Every threshold for quest 2 is above 432, so the
        // second result is not an S.
        setMaxPoints(1, 432, 300, 200, 100, 50);
        setMaxPoints(2, 900, 800, 700, 600, 500);
        // The server is started before the result screen opens, and finally stops it even when an
        // assertion fails.
        StubServer.start();
        try {
            SituationResultActivity result = result(0).get();
            assertEquals(R.drawable.rank_s,
                    shadowOf(((ImageView) result.findViewById(R.id.rankImg)).getDrawable()).getCreatedFromResId());
            // the stand-in's picture is 240 wide; the stock S picture is not
            BitmapDrawable picture = (BitmapDrawable) ((ImageView) result.findViewById(R.id.backgroundImg)).getDrawable();
            assertEquals(240, picture.getBitmap().getWidth());
            // 11296 exp passes the first card's 10000
            AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(card);
            assertEquals(app.getString(R.string.casual_member_card_get), shadowOf(card).getMessage().toString());
            card.dismiss();

            // Opening quest 2, which is slot 1, must not raise a second card: the latest dialog is
            // still the one that was dismissed.
            result(1);
            assertSame(card, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            StubServer.stop();
        }
    }
}
