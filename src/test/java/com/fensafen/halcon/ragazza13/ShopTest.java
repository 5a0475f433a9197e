/*
 * Runs the shop, try-on and purchase screens over a database that setUp seeds with three shop-2
 * items, plus preferences for base date 20250101, shop 2 and no member authority. Small helpers
 * drive the paused main looper: open builds the shop, tap clicks and idles, answer reads and
 * clicks the newest alert, and follow taps category 4 and then a button and builds whichever
 * screen was started. Points start at 30000, so each expected balance is that figure less the
 * price paid.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18: the shop, try-on and the purchase with points, and the price and slot rules. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopTest {
    private Context app;
    private ShopDatabase db;
    private ShopActivity shop;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BUY_AUTH 0 means the user is not a member, so members-only items (buy_authority 1) stay
        // unavailable unless a test raises it.
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).putString("GIRL_ID", "char01_01")
                .putInt("SHOP_ID", 2).putInt("BUY_AUTH", 0).commit();
        db = new ShopDatabase(app, "personal_contacts", null, 3);
        // shop 2: a bag on sale (2500, 20% off, then 100 off), a dress for members, a shirt sold from 2099 on
        item(201, 4, "bag101", 2500, 20240101, 0, 20240101, 20991231, 20, 100);
        item(202, 5, "dress103", 4800, 20240101, 1, 0, 0, 0, 0);
        item(203, 2, "shirt101", 1200, 20990101, 0, 0, 0, 0, 0);
    }

    /**
     * Inserts an unowned (buy_flag 0) shop-2 item whose small image name is the large one plus
     * "s". A zero sale window, rate and extra mean no sale, as the first priceRules case shows.
     */
    private void item(int id, int category, String image, int price, int date, int authority, int from, int to, int rate, int extra) {
        db.getWritableDatabase().execSQL("INSERT INTO item_data(item_id,item_category,shop_id,item_image_d,item_image_s,item_price,buy_flag,"
                + "buy_date,buy_authority,sale_date_from,sale_date_to,discount_rate,additional_discount) VALUES(?,?,2,?,?,?,0,?,?,?,?,?,?)",
                new Object[]{id, category, image, image + "s", price, date, authority, from, to, rate, extra});
    }

    private void open() {
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Idles the paused main looper so work posted during setup runs before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String answer(int which) {
        // The message is read before the click, because the click dismisses the dialog and may
        // open another that becomes the latest.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private <T extends Activity> T follow(int button, Class<T> screen) {
        // Always opens category 4, the bag on sale, so the started screen gets item 201 unless the
        // test reselects.
        tap(shop, R.id.item4);
        tap(shop, button);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started intent is passed to a newly built activity, because Robolectric records the
        // start but does not launch the screen.
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    @Test
    public void shopShowsTodaysCategoriesWithSalePrices() {
        open();
        // Category 4 holds the bag. Category 2 is off because the shirt's date 20990101 is after
        // the base date, and 5 is off because the dress needs membership. Button 9 is the member
        // card offer.
        assertTrue(shop.findViewById(R.id.item4).isEnabled());
        assertFalse(shop.findViewById(R.id.item2).isEnabled());
        assertFalse(shop.findViewById(R.id.item5).isEnabled());
        assertTrue(shop.findViewById(R.id.item9).isEnabled());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.members_card).getVisibility());
        assertTrue(shop.bgMusic.isPlaying());

        tap(shop, R.id.item4);
        // 2500 at 20% off is 2000, and the extra 100 off gives 1900, which is the price charged.
        assertEquals("2,500", text(shop, R.id.item_price));
        assertEquals("20% OFF", text(shop, R.id.sale_price_rate));
        assertEquals("2,000", text(shop, R.id.sale_price));
        assertEquals("1,900", text(shop, R.id.sale_price2));

        tap(shop, R.id.confirmation);
        Dialog owned = ShadowDialog.getLatestDialog();
        assertTrue(owned instanceof ItemConfDialog);
        // The owned-items dialog lists three entries before goSelect closes it.
        assertEquals(3, ((ListView) owned.findViewById(R.id.itemList)).getAdapter().getCount());
        owned.findViewById(R.id.goSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tap(shop, R.id.cmBtn);
        assertEquals("The video is being prepared. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membersSeeMembersItemsAndNoJingleWithoutSounds() {
        // With authority 1 the members' dress category opens and the card shows, and turning
        // sounds off leaves bgMusic never created.
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BUY_AUTH", 1).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DressUpSetting.seKey, false).commit();
        open();
        assertTrue(shop.findViewById(R.id.item5).isEnabled());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.members_card).getVisibility());
        assertNull(shop.bgMusic);
    }

    @Test
    public void memberCardIsBoughtWithPointsAndTooFewOfferPointsUnlessLocked() {
        open();
        tap(shop, R.id.item9);
        // The card costs 6000, so 30000 falls to 24000 and member flag slot 3 becomes 1; after
        // that the card button is off.
        assertEquals("Buy the Band Fashion member card for 6000 points?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(24000, db.getShopPoint());
        assertEquals(1, db.getPointStatus()[3]);
        assertFalse(shop.findViewById(R.id.item9).isEnabled());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.members_card).getVisibility());

        // Sets the balance to 5000, below the 6000 price, and clears every member flag so the card
        // is offered again.
        db.getWritableDatabase().execSQL("Update shop_point_info Set shop_point = ?, MemberFlag = ?", new Object[]{5000, "0#0#0#0#0#0#"});
        open();
        tap(shop, R.id.item9);
        // The first answer confirms the buy; the second accepts the shortage message, which leads
        // to the point purchase screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You do not have enough points.", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PurchasePointActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db.getPointStatus()[3]);

        // With the lock set, the buy-points button is off and the shortage dialog shows no
        // negative button.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DressUpSetting.lockKey, true).commit();
        open();
        assertFalse(shop.findViewById(R.id.buyliraBtn).isEnabled());
        tap(shop, R.id.item9);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void tryOnShowsTheItemOverTheOutfitAndLeadsToPurchase() {
        open();
        TryOnActivity tryOn = follow(R.id.tryOn, TryOnActivity.class);
        assertNotNull(((ImageView) tryOn.findViewById(R.id.accessorie)).getDrawable());
        // Opening try-on stores RESULT 1 in the shared preferences.
        assertEquals(1, app.getSharedPreferences("RagazzA3", 0).getInt("RESULT", 0));
        tap(tryOn, R.id.purchase);
        Intent purchase = shadowOf(tryOn).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // Try-on passes the same ItemModel on under IMAGE_ID and then closes itself.
        assertEquals(201, ((ItemModel) purchase.getSerializableExtra("IMAGE_ID")).getItemId());
        assertTrue(tryOn.isFinishing());
    }

    @Test
    public void purchaseTakesTheShownPriceAndTheItemBecomesOwned() {
        open();
        PurchaseActivity purchase = follow(R.id.purchase, PurchaseActivity.class);
        assertEquals("1,900", text(purchase, R.id.item_price));
        tap(purchase, R.id.purchase);
        // The confirmation quotes the sale price, and 30000 less 1900 leaves 28100.
        assertEquals("Buy this item for 1,900 points?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(28100, db.getShopPoint());
        // The bought bag follows the three category-4 items already held, so it sits at index 3.
        assertEquals(201, ItemRepository.getInstance(app).getItemsByCategory(4).get(3).getItemId());

        // Returning from purchase, even with RESULT_CANCELED, makes the shop reload: the selected
        // gallery item now reports color id 1 and the balance shows 28,100.
        shadowOf(shop).receiveResult(purchase.getIntent(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ItemModel) ((Gallery) shop.findViewById(R.id.gallery)).getSelectedItem()).getColorId());
        assertEquals("28,100", text(shop, R.id.liraText));
        tap(shop, R.id.purchase);
        // Trying to buy an owned item a second time stops at the shop with a message and starts no
        // screen.
        assertEquals("You already own this item.", answer(DialogInterface.BUTTON_POSITIVE));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void tooFewPointsOrCancelBuyNothing() {
        // 1899 is one point short of the 1900 sale price.
        db.getWritableDatabase().execSQL("Update shop_point_info Set shop_point = ?", new Object[]{1899});
        open();
        PurchaseActivity purchase = follow(R.id.purchase, PurchaseActivity.class);
        tap(purchase, R.id.purchase);
        // Cancelling the confirmation changes nothing, and confirming then fails on the shortage,
        // so the points, the owned items and the open screen all stay as they were.
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(purchase, R.id.purchase);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("You do not have enough points.", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1899, db.getShopPoint());
        assertEquals(3, ItemRepository.getInstance(app).getItemsByCategory(4).size());
        assertFalse(purchase.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anItemWithoutItsPictureFileShowsInTheGalleryTryOnAndPurchase() {
        // bag999 has no picture file, so the gallery, try-on and purchase screens must each cope
        // with a missing image.
        item(204, 4, "bag999", 3000, 20240101, 0, 0, 0, 0, 0);
        open();
        tap(shop, R.id.item4);
        Gallery gallery = shop.findViewById(R.id.gallery);
        // The new bag comes after item 201 in the gallery, at position 1.
        gallery.setSelection(1);
        assertEquals(204, ((ItemModel) gallery.getSelectedItem()).getItemId());
        // Builds the gallery cell for the item without a picture; this step passes as long as it
        // does not throw.
        gallery.getAdapter().getView(1, null, gallery);
        tap(shop, R.id.tryOn);
        TryOnActivity tryOn = Robolectric.buildActivity(TryOnActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // The try-on image for the missing file is a bitmap drawable that holds no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) tryOn.findViewById(R.id.accessorie)).getDrawable()).getBitmap());
        tap(shop, R.id.purchase);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // The item has no sale window, so the list price of 3000 is charged.
        assertEquals("3,000", text(purchase, R.id.item_price));
    }

    @Test
    public void priceRules() {
        // {list price, sale from, sale to, discount %, extra discount, price}
        int[][] cases = {{1000, 0, 0, 30, 0, 1000}, {999, 20240101, 20250101, 15, 0, 849},
                {1000, 20240101, 20241231, 30, 0, 1000}, {1000, 20240101, 20251231, 50, 600, 1000}};
        for (int[] c : cases) {
            // Item 201 is deleted and re-inserted each round, so only the row under test has that
            // id.
            db.getWritableDatabase().execSQL("delete from item_data where item_id = 201");
            item(201, 4, "bag101", c[0], 20240101, 0, c[1], c[2], c[3], c[4]);
            open();
            // The expected price uses grouping commas, as the screen does, for example 1,000.
            assertEquals(String.format("%,d", c[5]), text(follow(R.id.purchase, PurchaseActivity.class), R.id.item_price));
        }
    }
}
