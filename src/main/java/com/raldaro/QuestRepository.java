/*
 * Loads the quests from the quest_data table into a static list, pages their titles five at a
 * time, tracks the quest the user picked and scores a clear of that quest. getInstance fills the
 * list once; loadFirstPage sets pageCount for the paging methods, and setSelectedIndex turns an
 * on-page position into the list position used by the getSelected methods, submitQuestClear and
 * the hint methods. submitQuestClear sums the quest points of the item ids stored in one contacts
 * row and picks a rank band. It then updates saved points and clear counts in one transaction and
 * keeps the outcome for getRank, getExPoint and getShopPoint.
 */
package com.raldaro;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class QuestRepository {
    private static QuestRepository instance;
    /**
     * Static, so the list outlives the instance and is shared by every caller; loadQuests replaces
     * it as a whole, dropping any hint combos cached on the old QuestData objects.
     */
    private static List<QuestData> quests;

    public static final int[] scoreThresholds = {10000, 20000, 25000, 30000, 35000, 40000};
    public static final int[] bonusAmounts = {2000, 6000, 10000, 5000, 8000, 7000};

    public static final int[] shuffleOrder = {0, 3, 1, 4, 5, 2};

    public static final int[] memberCardStringIds = {R.string.casual_member_card_get, R.string.costume_member_card_get,
            R.string.bandfashin_member_card_get, R.string.sf_member_card_get, R.string.gorgeous_member_card_get,
            R.string.gothic_lolita_member_card_get};
    /**
     * Indexed by rank band on a first clear of that band: 0 is the top S band, 1 the lower S band,
     * then A, B and C; the D band pays none.
     */
    private static final int[] shopPointRewards = {100000, 50000, 30000, 10000, 5000};
    /**
     * Added to the scaled experience on a first clear; the D band reuses index 4, the C entry.
     */
    private static final int[] exPointBonuses = {10000, 5000, 3000, 1000, 300, 100};
    /**
     * Added on repeat clears instead; entries 0 and 1 are zero, so repeat S clears earn just the
     * score.
     */
    private static final int[] exPointRepeatBonuses = {0, 0, 300, 100, 50, 10};
    private static int pageSize = 5;
    /**
     * Applied in submitQuestClear and rounded up with ceil.
     */
    private static double rewardMultiplier = 1.2;

    /**
     * Zero-based page shown; pageCount holds the last valid pageIndex, not the number of pages.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * A position in the quests list, not a quest_id; it also picks the entry in each item's
     * per-quest points and the hint resource number.
     */
    private int selectedIndex;
    /**
     * This and the three fields below hold the outcome of the latest submitQuestClear; lastRank
     * stays null until a rank branch runs.
     */
    private RankLevel lastRank;
    private int lastExPoint;
    private int lastShopPoint;
    private boolean rankImproved;
    private boolean hintsEnabled;

    /**
     * Creates the instance and loads quests only on the first call; later calls ignore context and
     * return the same object.
     */
    public static QuestRepository getInstance(Context context) {
        if (instance == null) {
            instance = new QuestRepository();
            loadQuests(context);
        }

        return instance;
    }

    /**
     * Opens the helper on the application context, reads quest_data in quest_id order and builds a
     * fresh list; the finally closes the database even if the query fails.
     */
    private static void loadQuests(Context context) {
        ShopDatabase dbHelper = new ShopDatabase(context.getApplicationContext(), "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {
            String sql = "select quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point, c_max_point, d_max_point from quest_data order by quest_id";
            Cursor cursor = db.rawQuery(sql, null);

            cursor.moveToFirst();
            quests = new ArrayList<>();

            // Moving past the last row leaves the position equal to the count, which ends the
            // loop; an empty table gives an empty list.
            while (cursor.getPosition() != cursor.getCount()) {
                QuestData questData = new QuestData();
                questData.questId = cursor.getInt(0);
                questData.sClearCount = cursor.getInt(1);
                questData.aClearCount = cursor.getInt(2);
                questData.bClearCount = cursor.getInt(3);
                questData.cClearCount = cursor.getInt(4);
                questData.dClearCount = cursor.getInt(5);

                questData.maxPointS = cursor.getInt(6);
                questData.maxPointA = cursor.getInt(7);
                questData.maxPointB = cursor.getInt(8);
                questData.maxPointC = cursor.getInt(9);
                questData.maxPointD = cursor.getInt(10);

                quests.add(questData);

                cursor.moveToNext();
            }

            cursor.close();
        } finally {
            db.close();
        }
    }

    /**
     * Rereads quest_data into a new list; paging and selection fields are left as they are.
     */
    public void reloadQuests(Context context) {
        loadQuests(context);
    }

    public String[] loadFirstPage(Context context) {
        selectedIndex = 0;
        // Index of the last page: 12 quests give ceil(2.4) - 1 = 2, so pages 0, 1 and 2.
        pageCount = (int) Math.ceil(quests.size() / (double) pageSize) - 1;

        return buildPageNames(context);
    }

    /**
     * Returns null without moving when already on the last page, otherwise advances and returns
     * the new page's titles.
     */
    public String[] nextPage(Context context) {
        if (pageIndex >= pageCount) {
            return null;
        } else {
            pageIndex++;
            String[] names = buildPageNames(context);

            return names;
        }
    }

    public boolean[] getClearedFlags() {
        // Same bounds as buildPageNames: with 12 quests, page 2 covers indexes 10 to 11 and gives
        // a two-element array.
        int start = pageIndex * pageSize;
        int end = start + pageSize - 1;

        if (end >= quests.size()) {
            end = quests.size() - 1;
        }

        boolean[] clearedFlags = new boolean[end - start + 1];
        int index = 0;
        for (int i = start; i <= end; i++) {
            // A quest counts as cleared only once it has an S-band clear; A to D clears leave its
            // flag false.
            clearedFlags[index] = quests.get(i).sClearCount > 0;
            index++;
        }

        return clearedFlags;
    }

    public String[] previousPage(Context context) {
        if (pageIndex == 0) {
            return null;
        } else {
            pageIndex--;
            String[] names = buildPageNames(context);

            return names;
        }
    }

    public void setSelectedIndex(int index) {
        // Page 1 with on-page index 3 gives list index 1 * 5 + 3 = 8.
        selectedIndex = (pageIndex * pageSize) + index;
    }

    public String getSelectedTitle(Context context) {
        // Looks up, by name at run time, the string resource whose name is the quest's key, such
        // as SITUATION_TITLE_007.
        return context.getString(context.getResources().getIdentifier(quests.get(selectedIndex).getSituationTitleKey(), "string", context.getPackageName()));
    }

    public String getSelectedWhen(Context context) {
        return context.getString(context.getResources().getIdentifier(quests.get(selectedIndex).getSituationWhenKey(), "string", context.getPackageName()));
    }

    public String getSelectedWhere(Context context) {
        return context.getString(context.getResources().getIdentifier(quests.get(selectedIndex).getSituationWhereKey(), "string", context.getPackageName()));
    }

    public String getSelectedWhom(Context context) {
        return context.getString(context.getResources().getIdentifier(quests.get(selectedIndex).getSituationWhomKey(), "string", context.getPackageName()));
    }

    public String getSelectedPlay(Context context) {
        return context.getString(context.getResources().getIdentifier(quests.get(selectedIndex).getSituationPlayKey(), "string", context.getPackageName()));
    }

    public boolean hasPreviousPage() {
        return pageIndex != 0;
    }

    public boolean hasNextPage() {
        // Compares with pageCount, so the answer depends on loadFirstPage having set that field.
        return pageIndex != pageCount;
    }

    private String[] buildPageNames(Context context) {
        int start = pageIndex * pageSize;
        int end = start + pageSize - 1;

        // Clamps the end to the last quest, so the final page may be shorter than pageSize.
        if (end >= quests.size()) {
            end = quests.size() - 1;
        }

        String[] names = new String[end - start + 1];
        int index = 0;
        for (int i = start; i <= end; i++) {
            names[index] = context.getString(context.getResources().getIdentifier(quests.get(i).getSituationTitleKey(), "string", context.getPackageName()));
            index++;
        }

        return names;
    }

    public int getSelectedQuestId() {
        return quests.get(selectedIndex).questId;
    }

    /**
     * Returns 0 after committing, or -1 when an exception is caught; the transaction then ends
     * without being marked successful, so SQLite rolls it back.
     */
    public int submitQuestClear(Context context) {
        // Cleared first so that only the top S band leaves it true.
        rankImproved = false;

        ShopDatabase dbHelper = new ShopDatabase(context.getApplicationContext(), "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            // A raw sum of 8000 gives ceil(8000 * 1.2) = 9600.
            int score = (int) Math.ceil(sumEquippedQuestPoints(db) * rewardMultiplier);
            QuestData data = quests.get(selectedIndex);

            // Bands are tested from the top and expect maxPointS > maxPointA > maxPointB >
            // maxPointC > maxPointD; a score equal to maxPointA, B, C or D falls in that letter's
            // band, while one equal to maxPointS takes this branch.
            if (score >= data.maxPointS) { // S(初) 経験値3倍　ショップポイント100000
                lastRank = RankLevel.S_RANK;
                rankImproved = true;

                // A score of 9600 on a first clear gives 9600 * 3 + 10000 = 38800 experience and
                // 100000 shop points.
                if (data.sClearCount == 0) {
                    lastExPoint = (score * 3) + exPointBonuses[0];
                    lastShopPoint = shopPointRewards[0];
                } else {
                    lastExPoint = score + exPointRepeatBonuses[0];
                    lastShopPoint = 0;
                }

                // Both S branches count into sClearCount, so a clear in either one makes the next
                // clear in either a repeat.
                data.sClearCount++;
            } else if (score <= data.maxPointS && score > data.maxPointA) { // S 経験値2倍 ショップポイント50000
                lastRank = RankLevel.S_RANK;

                if (data.sClearCount == 0) {
                    // A score of 25000 on a first clear gives 25000 * 2 + 5000 = 55000 experience
                    // and 50000 shop points; a repeat gives 25000 + 0.
                    lastExPoint = (score * 2) + exPointBonuses[1];
                    lastShopPoint = shopPointRewards[1];
                } else {
                    lastExPoint = score + exPointRepeatBonuses[1];
                    lastShopPoint = 0;
                }

                data.sClearCount++;
            } else if (score <= data.maxPointA && score > data.maxPointB) { // A 経験値*1.5 ショップポイント30000
                lastRank = RankLevel.A_RANK;

                if (data.aClearCount == 0) {
                    // ceil keeps the result whole: 15001 * 1.5 = 22501.5 becomes 22502, plus 3000.
                    lastExPoint = (int) Math.ceil(score * 1.5) + exPointBonuses[2];
                    lastShopPoint = shopPointRewards[2];
                } else {
                    lastExPoint = score + exPointRepeatBonuses[2];
                    lastShopPoint = 0;
                }

                data.aClearCount++;
            } else if (score <= data.maxPointB && score > data.maxPointC) { // B 経験値1倍 ショップポイント10000
                lastRank = RankLevel.B_RANK;

                if (data.bClearCount == 0) {
                    lastExPoint = score + exPointBonuses[3];
                    lastShopPoint = shopPointRewards[3];
                } else {
                    lastExPoint = score + exPointRepeatBonuses[3];
                    lastShopPoint = 0;
                }

                data.bClearCount++;
            } else if (score <= data.maxPointC && score > data.maxPointD) { // C 経験値1倍 ショップポイント5000
                lastRank = RankLevel.C_RANK;

                if (data.cClearCount == 0) {
                    lastExPoint = score + exPointBonuses[4];
                    lastShopPoint = shopPointRewards[4];
                } else {
                    // A repeat C clear scales the score down: 4500 gives 50 + ceil(45.0) = 95.
                    lastExPoint = exPointRepeatBonuses[4] + (int) Math.ceil(score / 100.0);
                    lastShopPoint = 0;
                }

                data.cClearCount++;
            } else if (score <= data.maxPointD && score >= 0) { // D 経験値1倍 ショップポイントなし
                lastRank = RankLevel.D_RANK;

                lastShopPoint = 0;

                if (data.dClearCount == 0) {
                    // A first D clear adds the C bonus of 300; a repeat gives 50 + score / 200
                    // rounded up, so 1000 gives 55.
                    lastExPoint = score + exPointBonuses[4];
                } else {
                    lastExPoint = exPointRepeatBonuses[4] + (int) Math.ceil(score / 200.0);
                }

                data.dClearCount++;
            }

            // With no where clause, every row of shop_point_info gets the points and a local-time
            // last_buy_date.
            db.execSQL("Update shop_point_info Set " + " shop_point=shop_point+" + lastShopPoint + ", ex_point=ex_point+" + lastExPoint +
                    ", last_buy_date=datetime('now','localtime');");
            // Writes all five counts of the selected quest from the in-memory object, which the
            // branches above have already incremented.
            db.execSQL("Update quest_data Set " + " s_clear_cnt = " + data.sClearCount + ", a_clear_cnt = " + data.aClearCount +
                    ", b_clear_cnt = " + data.bClearCount + ", c_clear_cnt = " + data.cClearCount +
                    ", d_clear_cnt = " + data.dClearCount + " where quest_id =" + data.questId + ";");

            // data is the same object already held at selectedIndex, so this stores it back
            // unchanged.
            quests.set(selectedIndex, data);

            // Marks both updates for commit; endTransaction in the finally then commits them
            // together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

            return -1;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }

            db.close();
        }

        return 0;
    }

    private int sumEquippedQuestPoints(SQLiteDatabase db) {
        // Reads eight columns from the contacts row with _id -1 and takes each value as an item
        // id.
        String[] target = {"headflg", "shirtflg", "pantsflg", "bagflg", "dressflg", "jacketflg", "shoesflg", "underwear"};
        int quest_sum = 0;

        try {
            Cursor c = db.query("contacts", target, "_id=?",
                    new String[]{"-1"}, null, null, null);
            c.moveToFirst();

            quest_sum += lookupItemQuestPoint(db, c.getInt(0));
            quest_sum += lookupItemQuestPoint(db, c.getInt(1));
            quest_sum += lookupItemQuestPoint(db, c.getInt(2));
            quest_sum += lookupItemQuestPoint(db, c.getInt(3));
            quest_sum += lookupItemQuestPoint(db, c.getInt(4));
            quest_sum += lookupItemQuestPoint(db, c.getInt(5));
            quest_sum += lookupItemQuestPoint(db, c.getInt(6));
            quest_sum += lookupItemQuestPoint(db, c.getInt(7));
            c.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return quest_sum;
    }

    private int lookupItemQuestPoint(SQLiteDatabase db, int itemId) {
        int score = 0;

        // Ids of 0 or below count as 0 without a query.
        if (itemId > 0) {
            Cursor cursor = db.rawQuery("select quest_point from item_data where item_id = " + itemId, null);
            try {
                cursor.moveToFirst();
                // quest_point holds one comma-separated value per quest, so 10,20,30 with
                // selectedIndex 1 scores 20; a missing row, null column, short list or non-number
                // reaches the empty catch and leaves 0.
                String[] points = cursor.getString(0).split(",");
                score = Integer.parseInt(points[selectedIndex]);
            } catch (Exception e) {
                ;
            } finally {
                cursor.close();
            }
        }

        return score;
    }

    public RankLevel getRank() {
        return lastRank;
    }

    public int getExPoint() {
        return lastExPoint;
    }

    public int getShopPoint() {
        return lastShopPoint;
    }

    public boolean isRankImproved() {
        return rankImproved;
    }

    public boolean isHintsEnabled() {
        return hintsEnabled;
    }

    public void setHintsEnabled(boolean enabled) {
        hintsEnabled = enabled;
    }

    public List<ItemPointModel> getRandomHintItems() {
        // Null until loadHintItems has run for the selected quest.
        if (quests.get(selectedIndex).hintItems == null) {
            return null;
        }

        Random random = new Random();
        // Picks one combo uniformly; an empty combo list makes nextInt throw
        // IllegalArgumentException.
        int hintIndex = random.nextInt(quests.get(selectedIndex).hintItems.size());

        return quests.get(selectedIndex).hintItems.get(hintIndex);
    }

    public void loadHintItems(Context context, int forceRankLevel) {
        // Builds the combos only while the selected quest has none cached, so later calls reuse
        // them until loadQuests replaces the list.
        if (quests.get(selectedIndex).hintItems == null) {
            // The resource number is the list position plus one, zero-padded: selectedIndex 0
            // reads the array hint_items_001.
            int arrayResourceId = context.getResources().getIdentifier("hint_items_" + String.format(
                    Locale.US, "%1$03d", selectedIndex + 1), "array", context.getPackageName());
            String[] hint_combos = context.getResources().getStringArray(arrayResourceId);
            List<List<ItemPointModel>> hints = new ArrayList<>();

            for (int i = 0; i < hint_combos.length; i++) {
                List<ItemPointModel> hint = new ArrayList<>();
                // Each array entry is one combo of comma-separated item keys, each passed to
                // ItemRepository.getItemModel.
                String[] items = hint_combos[i].split(",");

                for (int j = 0; j < items.length; j++) {
                    ItemModel item = ItemRepository.getInstance(context).getItemModel(items[j]);

                    if (item == null) {
                        // An unknown key ends this combo early; items before it are kept and the
                        // combo is still added.
                        break;
                    }

                    ItemPointModel model = new ItemPointModel();
                    model.setItemId(item.getItemId());
                    // Uses the same per-quest position in rankPoints that lookupItemQuestPoint
                    // uses in quest_point.
                    model.setQuestPoint(Integer.parseInt(item.getRankPoints()[selectedIndex]));
                    model.setItemCategory(item.getCategory());
                    hint.add(model);
                }

                hints.add(hint);
            }

            quests.get(selectedIndex).hintItems = hints;
        }
    }
}
