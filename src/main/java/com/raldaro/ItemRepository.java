/*
 * Keeps an in-memory copy of every item_data row and answers item lookups from it, while shop
 * listings and shrine draws query the database directly. getInstance creates the single instance
 * and loads it once. loadItems rebuilds both the item list and the per-id point table, and
 * refresh, reload and reloadItems all lead back to it. Code that changes rows, such as the draw
 * here or PurchaseActivity's purchase, must reload afterwards or the cached buy_flag goes stale.
 */
package com.raldaro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.Prices;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The items of table item_data, read into ItemModels. ItemModel's fields carry these columns:
 * category = item_category, itemCategory = item_price, colorId = buy_flag, headId =
 * buy_authority, shirtId = buy_date, itemNumber = item_number, imageId/imageName = item_image_d,
 * backImageId/backImageName = the back layer (item_image_d + "_02", or the downloaded item_image_m),
 * mediumImageId/mediumImageName = item_image_m, thumbnailId/thumbnailName = item_image_s, agitatePattern =
 * agitate_ptn, sizeId/styleId = sale_date_from/to, weight = discount_rate, seasonId =
 * additional_discount, sortOrder = img_upd_date, rankPoints = quest_point.
 * A resource id of 0 means the image is not bundled and is read from filesDir/<name>.png.
 */
public class ItemRepository {
    /**
     * Shared by all callers and created lazily under the class lock in getInstance.
     */
    private static ItemRepository instance;

    /**
     * Kept as the application context, so the singleton does not hold an activity.
     */
    private Context context;
    private List<ItemModel> items = new ArrayList<>();
    /**
     * Indexed by item_id and holding lingerie_point; ids with no row read 0.
     */
    private int[] partPoints = new int[0];

    /**
     * toModel and loadItems read these columns by position (0 is item_id, 17 is lingerie_point),
     * so reordering or inserting a column shifts every index. shop_id, at 18, is selected but
     * never read by index.
     */
    private static final String COLUMNS = "item_id, item_category, item_price, buy_flag, buy_authority, buy_date,"
            + " item_number, item_image_d, item_image_s, item_image_m, agitate_ptn, sale_date_from, sale_date_to,"
            + " discount_rate, additional_discount, img_upd_date, quest_point, lingerie_point, shop_id";

    private ItemRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; the contexts of later calls are ignored.
     */
    public static synchronized ItemRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ItemRepository(context);
            instance.loadItems();
        }
        return instance;
    }

    public synchronized void loadItems() {
        List<ItemModel> loaded = new ArrayList<>();
        ShopDatabase dbHelper = new ShopDatabase(context, "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorted by category and then id, which gives getItems its per-category id order.
        Cursor c = db.rawQuery("select " + COLUMNS + " from item_data order by item_category, item_id", null);
        int maxId = 0;
        List<int[]> points = new ArrayList<>();
        while (c.moveToNext()) {
            loaded.add(toModel(c));
            points.add(new int[]{c.getInt(0), c.getInt(17)});
            maxId = Math.max(maxId, c.getInt(0));
        }
        c.close();
        db.close();
        // The table is sized to the largest id: ids 3 and 7 with points 10 and 20 give a length-8
        // array with [3]=10, [7]=20 and zeros elsewhere. With no rows it has length 1.
        int[] pointTable = new int[maxId + 1];
        for (int[] p : points) {
            pointTable[p[0]] = p[1];
        }
        // Both fields are replaced whole only at the end, so synchronized readers never see a
        // half-built list.
        items = loaded;
        partPoints = pointTable;
    }

    /**
     * Delegates to loadItems, which uses the repository's own stored context.
     */
    public void reloadItems(Context context) {
        loadItems();
    }

    public void reload(Context context) {
        reloadItems(context);
    }

    public void refresh() {
        loadItems();
    }

    private ItemModel toModel(Cursor c) {
        ItemModel item = new ItemModel();
        item.setItemId(c.getInt(0));
        item.setCategory(c.getInt(1));
        item.setItemCategory(c.getInt(2));
        item.setColorId(c.getInt(3));
        item.setHeadId(c.getInt(4));
        item.setShirtId(c.getInt(5));
        item.setItemNumber(c.getInt(6));
        String front = c.getString(7);
        String thumbnail = c.getString(8);
        String extra = c.getString(9);
        item.setImageName(front);
        item.setImageId(resId(front));
        item.setThumbnailName(thumbnail);
        item.setThumbnailId(resId(thumbnail));
        item.setMediumImageName(extra);
        item.setMediumImageId(resId(extra));
        // The back layer is looked up as a bundled drawable named front + "_02". If none exists
        // and item_image_m is set, that downloaded name becomes the back layer; otherwise the back
        // name is null.
        int backId = resId(TextUtils.isEmpty(front) ? null : front + "_02");
        item.setBackImageId(backId);
        item.setBackImageName(backId == 0 && !TextUtils.isEmpty(extra) ? extra : null);
        item.setAgitatePattern(c.getInt(10));
        item.setSizeId(c.getInt(11));
        item.setStyleId(c.getInt(12));
        item.setWeight(c.getInt(13));
        item.setSeasonId(c.getInt(14));
        item.setSortOrder(c.getInt(15));
        String questPoints = c.getString(16);
        // quest_point is split on commas, so "5,10" becomes {"5","10"}; a null column gives an
        // empty array.
        item.setRankPoints(questPoints == null ? new String[0] : questPoints.split(","));
        return item;
    }

    private int resId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable of that name is bundled, and callers read 0 as
        // meaning the image is a downloaded file.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The items of a category (1 head ... 8 underwear), owned or not, in item_id order. */
    public synchronized List<ItemModel> getItems(int category) {
        List<ItemModel> result = new ArrayList<>();
        for (ItemModel item : items) {
            if (item.getCategory() == category) {
                result.add(item);
            }
        }
        return result;
    }

    /** The owned items of a category, in item_id order, so the default head and underwear come first. */
    public synchronized List<ItemModel> getItemsByCategory(int category) {
        List<ItemModel> result = new ArrayList<>();
        for (ItemModel item : getItems(category)) {
            // buy_flag 1 marks an owned item; any other value counts as not owned.
            if (item.getColorId() == 1) {
                result.add(item);
            }
        }
        return result;
    }

    /** The owned items of a category. */
    public List<ItemModel> getItemList(int category) {
        return getItemsByCategory(category);
    }

    /**
     * The items of a category that a shop sells by the given date (yyyyMMdd), bought ones
     * included; members-only items only when buyAuthority is not 0.
     */
    public List<ItemModel> getItemList(int category, int shopId, int today, int buyAuthority) {
        List<ItemModel> result = new ArrayList<>();
        ShopDatabase dbHelper = new ShopDatabase(context, "personal_contacts", null, 3);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // This query reads the database each time rather than the cache. buyAuthority 0 adds the
        // buy_authority = 0 condition, and any other value drops it. today is compared with
        // buy_date as an integer.
        String sql = "select " + COLUMNS + " from item_data where item_category = ? and shop_id = ? and buy_date <= ?"
                + (buyAuthority == 0 ? " and buy_authority = 0" : "") + " order by item_id";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(shopId), String.valueOf(today)});
        while (c.moveToNext()) {
            result.add(toModel(c));
        }
        c.close();
        db.close();
        return result;
    }

    /** Any item by item_id, or null when there is none. */
    public synchronized ItemModel getItem(int itemId) {
        // This is a linear scan of the cached list, so it sees rows only as of the last load.
        for (ItemModel item : items) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /** The item of a decimal item_id text, or null. */
    public ItemModel getItemModel(String itemId) {
        try {
            // Surrounding spaces are trimmed, so " 12 " finds item 12. Text that is not a decimal
            // integer yields null rather than throwing.
            return getItem(Integer.parseInt(itemId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The front image's drawable id, 0 when it is a downloaded file, -1 when there is no such item. */
    public int getPartResId(int itemId) {
        ItemModel item = getItem(itemId);
        return item == null ? -1 : item.getImageId();
    }

    /** The front image's file name, or null when there is no such item. */
    public String getPartName(int itemId) {
        ItemModel item = getItem(itemId);
        return item == null ? null : item.getImageName();
    }

    /** The back layer of an item, or null when the item or its back layer doesn't exist. */
    public Part getPart(int itemId) {
        ItemModel item = getItem(itemId);
        // An item has a back layer if it has either a bundled drawable id or a downloaded name.
        if (item == null || (item.getBackImageId() == 0 && item.getBackImageName() == null)) {
            return null;
        }
        return new Part(item.getBackImageId(), item.getBackImageName());
    }

    /** The lingerie point of an item, 0 when there is no such item. */
    public synchronized int getPartPoint(int itemId) {
        // Ids of 0 or below, or past the largest loaded id, read 0 rather than throwing.
        return itemId > 0 && itemId < partPoints.length ? partPoints[itemId] : 0;
    }

    /** An image layer: a drawable id, or 0 and a file name. */
    public static class Part {
        private final int resourceId;
        private final String partName;

        Part(int resourceId, String partName) {
            this.resourceId = resourceId;
            this.partName = partName;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getPartName() {
            return partName;
        }
    }

    /** Whether the shrine can draw: an item of a draw category (gatya_category 1..7) is out by the given date. */
    public boolean isGachaAvailable(int today) {
        // Category 0 makes gachaValues span draw categories 1 through 7.
        return !gachaValues("distinct gatya_category", 0, today).isEmpty();
    }

    /** A random draw category among those that have items out by BASE_DATE. */
    public int drawCategory() {
        List<Integer> categories = gachaValues("distinct gatya_category", 0, gachaDate());
        // This uses the stored base date rather than a parameter. At least one category must have
        // items, because nextInt(0) throws IllegalArgumentException.
        return categories.get(new Random().nextInt(categories.size()));
    }

    /**
     * Draws a random item of a draw category: takes the draw's price from the points and records
     * the item as won (owned, gatya_cnt counted).
     */
    public ItemModel getItem(int category, Context context) {
        List<Integer> ids = gachaValues("item_id", category, gachaDate());
        // The id list must not be empty. An item already owned can be drawn again; its buy_flag
        // stays 1 and only gatya_cnt grows.
        int itemId = ids.get(new Random().nextInt(ids.size()));
        ShopDatabase dbHelper = new ShopDatabase(this.context, "personal_contacts", null, 3);
        // The draw price is taken before the item is recorded, and the two steps use separate
        // connections.
        dbHelper.spendPoints(Prices.OMIKUJI_PRICE);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update item_data set buy_flag = 1, gatya_cnt = gatya_cnt + 1 where item_id = ?", new Object[]{itemId});
        db.close();
        // The reload makes the returned model and the cache show the new ownership.
        loadItems();
        return getItem(itemId);
    }

    private int gachaDate() {
        // A missing BASE_DATE reads 0, which matches only items whose buy_date is 0 or less.
        return context.getSharedPreferences("RagazzA3", Context.MODE_PRIVATE).getInt("BASE_DATE", 0);
    }

    /** A column of the draw items out by the date, of one draw category or (0) of all. */
    private List<Integer> gachaValues(String column, int category, int today) {
        List<Integer> result = new ArrayList<>();
        SQLiteDatabase db = new ShopDatabase(context, "personal_contacts", null, 3).getReadableDatabase();
        // column is pasted into the SQL text, so it must be a select expression such as item_id,
        // and order by 1 sorts on it. Category 3 queries between 3 and 3, and category 0 queries 1
        // to 7.
        Cursor c = db.rawQuery("select " + column + " from item_data where gatya_category between ? and ?"
                + " and buy_date <= ? order by 1", new String[]{String.valueOf(category == 0 ? 1 : category),
                String.valueOf(category == 0 ? 7 : category), String.valueOf(today)});
        while (c.moveToNext()) {
            result.add(c.getInt(0));
        }
        c.close();
        db.close();
        return result;
    }
}
