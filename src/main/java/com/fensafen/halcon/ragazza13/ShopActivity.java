/*
 * Runs the item shop screen for the shop given by getShopId(), with nine slots that are either
 * item categories or the member card. onCreate counts items per category with a SQL query and
 * enables only the slots that have items, while the slot tagged 99 stays enabled until that shop's
 * member card is bought. Tapping a category fills the gallery from ItemRepository, and each
 * gallery selection recomputes the list and sale prices. Purchase and try-on open other activities
 * for a result, and onActivityResult reads the shared result status to refresh the list, close the
 * shop or update points.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.widget.CustomGallery;
import com.fensafen.halcon.ragazza13.widget.GalleryAdapter;
import com.fensafen.halcon.ragazza13.widget.PointView;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;
import com.raldaro.QuestRepository;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

/**
 * Handles clicks on the slots and the gallery buttons itself and listens for gallery selection;
 * the other buttons and dialogs use separate listener classes that are given this activity.
 */
public class ShopActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Shop background, loaded in onCreate from the drawable named "shop" plus the two-digit shop
     * id plus "_02"; for example, shop 3 gives shop03_02.
     */
    private ImageView shopImage = null;


    //アイテム選択メイン画面
    Button outOfShopButton = null;

    Button confirmationButton = null;

    Button buyLiraButton = null;

    private Button tryOnButton = null;

    private Button purchaseButton = null;

    private Button goItemButton = null;

    /**
     * Category slot area; onClick swaps it with selectLayout and the gallery, and resetSelection
     * swaps it back.
     */
    private LinearLayout typesLayout = null;

    /**
     * Holds try-on, purchase and back, shown only once a category is picked; onKeyDown checks its
     * visibility to decide whether back returns to the slots or leaves the shop.
     */
    LinearLayout selectLayout = null;
    /**
     * アイテム選択メイン画面 各部位のイメージ配列
     */
    private ImageView[] itemImages = null;
    /**
     * 選択中のアイテム種別のタグ値。未選択時は-1
     */
    private int selectedItemTag = -1;

    /**
     * Hidden until a category is picked; its selection drives onItemSelected, and its selected
     * position is saved with setItemIdx before purchase or try-on.
     */
    private CustomGallery gallery = null;

    /**
     * Built on the first category click and reused afterwards, so later clicks only replace its
     * item list.
     */
    private GalleryAdapter galleryAdapter = null;

    /**
     * Pixel sizes read from dimension resources in onCreate and passed to GalleryAdapter for the
     * item and sold-out images.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    private int soldOutWidth = 0;
    private int soldOutHeight = 0;

    private Button cmButton = null;

    /**
     * Opened on "personal_contacts" at version 3, the same arguments as the other ShopDatabase
     * instances here; loadItemCounts reads through it.
     */
    ShopDatabase dbHelper;


    /**
     * 所持ポイント表示
     */
    PointView pointView;

    /**
     * Shows getTiltStatement for the selected item's agitate pattern and is hidden when that
     * pattern is 0 or less.
     */
    private TextView stateText;
    private TextView itemPriceText;
    /**
     * Shows the discount rate and discounted price, while salePriceLayout2 shows the price after
     * the getSeasonId deduction; onItemSelected hides both at the start of every selection.
     */
    private FrameLayout salePriceLayout;
    private TextView saleRateText;
    private TextView salePriceText;

    private FrameLayout salePriceLayout2;
    private TextView salePrice2Text;

    /**
     * 数値の三桁区切り用フォーマッタ
     */
    private NumberFormat priceFormat =
            NumberFormat.getNumberInstance();

    //ショップBGM
    MediaPlayer bgMusic;

    /**
     * Rewarded video object created in onCreate; onResume, onPause and onStop forward to it only
     * when it is non-null.
     */
    AdfurikunMovieReward movieReward;
    private AdfurikunMovieRewardListener movieRewardListener = new ShopRewardListener(this);

    protected void onStop() {
        if (movieReward != null) {
            movieReward.onStop();
        }
        super.onStop();
    }

    protected void onResume() {

        super.onResume();

        // When the boolean under DressUpSetting.restartKey is true, neither the reward object nor
        // the shop music is resumed.
        if (!preferences.getBoolean(DressUpSetting.restartKey, false)) {
            if (movieReward != null) {
                movieReward.onResume();
            }
            // In this class fromOtherScreen is set true only right before setupBgMusic, and it is
            // cleared before purchase or try-on, so music restarts only when it was set up and was
            // not paused for those screens.
            if (fromOtherScreen) {
                bgMusic.start();
            }
        }
    }

    protected void onPause() {
        super.onPause();
        if (movieReward != null) {
            movieReward.onPause();
        }
        // The same flag guards the pause, so bgMusic is only touched when onCreate created it.
        if (fromOtherScreen) {
            bgMusic.pause();
        }
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * アイテム種別スロット数
     */
    private static int ITEM_SLOT_COUNT = 9;

    /**
     * One member card flag per shop in mapShopToPriceIndex order, copied from getPointStatus
     * entries from index 2 on; 0 keeps the slot tagged 99 enabled, and unlockMemberCard sets 1.
     */
    private int[] memberFlags;

    private ImageView shopNameImage;
    private ImageView membersCardImage;
    private ImageView assistantImage;

    /**
     * Shop name strings in mapShopToPriceIndex order; for example, shop 4 maps to index 0, the
     * casual shop name. Used in the member card dialog.
     */
    public static final int[] SHOP_NAME_RES_IDS = new int[]{
            R.string.casual_shop_name, R.string.bandfashin_shop_name, R.string.gothic_lolita_shop_name,
            R.string.costume_shop_name, R.string.sf_shop_name, R.string.gorgeous_shop_name
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new ShopDatabase(this.getApplicationContext(), "personal_contacts", null, 3);

        final Resources res = getResources();
        itemWidth = res.getDimensionPixelSize(R.dimen.gallery_item_width);
        itemHeight = res.getDimensionPixelSize(R.dimen.gallery_item_height);
        soldOutWidth = res.getDimensionPixelSize(R.dimen.gallery_soldout_width);
        soldOutHeight = res.getDimensionPixelSize(R.dimen.gallery_soldout_height);

        // Resets the shared result status to 0, so onActivityResult has neither a refresh nor a
        // close pending.
        setResultValue(0);

        setContentView(R.layout.shop);

        setMenuKeyFlag(getWindow(), true);

        ShopDatabase shopDb = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);

        // points[0] is the point balance that unlockMemberCard compares with the card price, and
        // the entries from index 2 are member flags; points needs at least two entries or the
        // array length below goes negative.
        int[] points = shopDb.getPointStatus();

        memberFlags = new int[(points.length - 2)];
        for (int index = 2; index < points.length; index++) {
            memberFlags[index - 2] = points[index];
        }

        // Zero-pads the shop id to two digits with Locale.US, so the digits stay ASCII;
        // getIdentifier returns 0 when no drawable has the name.
        String imgName = "shop" +
                String.format(Locale.US, "%1$02d", getShopId()) +
                "_02";

        int imgId =
                this.getResources().getIdentifier(
                        imgName,
                        "drawable",
                        this.getPackageName());

        shopImage = (ImageView) findViewById(R.id.imageShop2);
        shopImage.setBackgroundResource(imgId);

        typesLayout = (LinearLayout) findViewById(R.id.ll_types);

        // The counts are loaded before the slot loop because each slot's enabled state depends on
        // them.
        int[] itemsCountArray = loadItemCounts();

        itemImages = new ImageView[ITEM_SLOT_COUNT];
        String itemName;
        int iId = 0;
        // Slot views are found by the id names item1 to item9, and each view's tag must be a
        // numeric string: a category 1 to 9, or 99 for the member card.
        for (int index = 0; index < ITEM_SLOT_COUNT; index++) {
            itemName = "item" + String.valueOf(index + 1);

            iId = this.getResources().getIdentifier(
                    itemName,
                    "id",
                    this.getPackageName()
            );

            itemImages[index] = (ImageView) findViewById(iId);
            final int bindId = Integer.parseInt((String) itemImages[index].getTag());
            if (bindId == 99) {
                // The member card slot is enabled only while this shop's flag is 0; the shop id
                // must map to 0 to 5 here, since -1 would throw.
                if (memberFlags[mapShopToPriceIndex(getShopId())] == 0) {
                    itemImages[index].setEnabled(true);
                    itemImages[index].setOnClickListener(this);
                } else {
                    itemImages[index].setEnabled(false);
                }
            } else {
                // A category tag indexes counts by tag minus one; for example, tag 3 reads
                // itemsCountArray[2]. A zero count leaves the slot disabled and without a click
                // listener.
                if (itemsCountArray[bindId - 1] == 0) {
                    itemImages[index].setEnabled(false);
                } else {
                    itemImages[index].setEnabled(true);
                    itemImages[index].setOnClickListener(this);
                }
            }
        }

        shopNameImage = (ImageView) findViewById(R.id.shop_name);

        setShopNameImage();

        membersCardImage = (ImageView) findViewById(R.id.members_card);
        // Buy authority 0 means no member card, so the card badge is hidden; unlockMemberCard
        // shows it after a purchase.
        if (getBuyAuth() == 0) {
            membersCardImage.setVisibility(View.INVISIBLE);
        }

        assistantImage = (ImageView) findViewById(R.id.imgShopAssistant);
        // For example, shop 5 gives shop_assistant05.
        imgName = "shop_assistant" +
                String.format(Locale.US, "%1$02d", getShopId());

        imgId =
                this.getResources().getIdentifier(
                        imgName,
                        "drawable",
                        this.getPackageName());

        assistantImage.setBackgroundResource(imgId);

        selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        selectLayout.setVisibility(View.INVISIBLE);

        tryOnButton = (Button) findViewById(R.id.tryOn);
        tryOnButton.setOnClickListener(this);

        purchaseButton = (Button) findViewById(R.id.purchase);
        purchaseButton.setOnClickListener(this);

        goItemButton = (Button) findViewById(R.id.goItem);
        goItemButton.setOnClickListener(this);

        outOfShopButton = (Button) findViewById(R.id.outOfShop);
        outOfShopButton.setOnClickListener(new ShopBackClickListener(this));

        confirmationButton = (Button) findViewById(R.id.confirmation);
        confirmationButton.setOnClickListener(this);
        // Confirmation becomes visible only once a category is chosen.
        confirmationButton.setVisibility(View.INVISIBLE);

        buyLiraButton = (Button) findViewById(R.id.buyliraBtn);
        buyLiraButton.setOnClickListener(new ShopMusicPauseListener(this));

        gallery = (CustomGallery) findViewById(R.id.gallery);
        gallery.setVisibility(View.INVISIBLE);
        gallery.setClickable(true);
        gallery.setOnItemSelectedListener(this);

        //ポイント表示
        pointView = (PointView) findViewById(R.id.pointLayout);


        final SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(getApplicationContext());

        // The sound effect setting, default on, also decides whether shop music is set up at all.
        boolean isOnChecked = prefs.getBoolean(DressUpSetting.seKey, true);

        stateText = (TextView) findViewById(R.id.tile_statemant);
        stateText.setText("");
        stateText.setVisibility(View.INVISIBLE);

        itemPriceText = (TextView) findViewById(R.id.item_price);
        itemPriceText.setText("");

        salePriceLayout = (FrameLayout) findViewById(R.id.salePriceLayout);
        salePriceLayout.setVisibility(View.INVISIBLE);

        saleRateText = (TextView) findViewById(R.id.sale_price_rate);
        saleRateText.setText("");

        salePriceText = (TextView) findViewById(R.id.sale_price);
        salePriceText.setText("");

        salePriceLayout2 = (FrameLayout) findViewById(R.id.salePriceLayout2);
        salePriceLayout2.setVisibility(View.INVISIBLE);

        salePrice2Text = (TextView) findViewById(R.id.sale_price2);
        salePrice2Text.setText("");

        // When enabled, this pauses the app-wide BGM if pauseMusicOnPause is set, then marks
        // fromOtherScreen so onResume and onPause control the shop track.
        if (isOnChecked) {
            MusicApplication ma = (MusicApplication) getApplication();
            if (pauseMusicOnPause) {
                ma.pauseBgm();
            }
            fromOtherScreen = true;
            setupBgMusic();
        }

        movieReward = new AdfurikunMovieReward("YOUR_ADFURIKUN_APP_ID", this);
        movieReward.setAdfurikunMovieRewardListener(movieRewardListener);

        cmButton = (Button) findViewById(R.id.cmBtn);
        cmButton.setOnClickListener(new ShopPlayClickListener(this));
    }


    @Override
    public void onClick(View v) {
        // Slots are recognised by the "item" prefix of their id entry name, so any clickable view
        // whose id name starts with "item" is treated as a slot and needs a numeric string tag.
        if (getResources().getResourceEntryName(v.getId()).startsWith("item")) {

            playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
            selectedItemTag = Integer.parseInt((String) v.getTag());
            // Tag 99 opens the member card dialog instead of the gallery.
            if (selectedItemTag == 99) {
                showMemberCardPurchaseDialog();
            } else {

                typesLayout.setVisibility(View.INVISIBLE);
                selectLayout.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                assistantImage.setVisibility(View.INVISIBLE);

                // Loads the list filtered by category, shop, base date and buy authority.
                List<ItemModel> itemModelList =
                        ItemRepository.getInstance(getApplicationContext()).getItemList(selectedItemTag,
                                getShopId(),
                                getBaseDate(),
                                getBuyAuth());

                // On the first click the adapter is built with this list; the setItems below still
                // runs on every click, including the first.
                if (galleryAdapter == null) {
                    galleryAdapter = new GalleryAdapter(
                            this.getApplicationContext(),
                            itemWidth, itemHeight,
                            soldOutWidth, soldOutHeight,
                            itemModelList,
                            getBaseDate());
                    gallery.setAdapter(galleryAdapter);
                }

                gallery.getCustomAdapter().setItems(itemModelList);
                gallery.getCustomAdapter().notifyDataSetChanged();

                // The selection goes back to the first item so the price fields describe a shown
                // item.
                gallery.setSelection(0);
                confirmationButton.setVisibility(View.VISIBLE);
            }
        } else {
            switch (v.getId()) {
                case R.id.purchase:
                    final ItemModel purchaseTargetItem = (ItemModel) gallery.getSelectedItem();

                    // A color id of 1 is the case answered with the purchased error instead of
                    // opening the purchase screen.
                    if (purchaseTargetItem.getColorId() == 1) {
                        playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
                        showPurchasedError();
                    } else {
                        // Clearing fromOtherScreen keeps onResume from restarting the shop music when
                        // the purchase screen returns.
                        fromOtherScreen = false;

                        if (bgMusic != null) {
                            bgMusic.pause();
                        }

                        playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

                        // The saved position lets onActivityResult reselect the same item after
                        // the list reloads.
                        setItemIdx(gallery.getSelectedItemPosition());

                        Intent purchaseIntent = new Intent(getApplication(),
                                PurchaseActivity.class);

                        // The item model and category tag travel as extras under the base keys
                        // imageIdKey and typeIdKey.
                        purchaseIntent.putExtra(imageIdKey, purchaseTargetItem);
                        purchaseIntent.putExtra(typeIdKey, selectedItemTag);

                        startActivityForResult(purchaseIntent, 0);
                    }
                    break;
                case R.id.tryOn:

                    final ItemModel tryOnTargetItem = (ItemModel) gallery.getSelectedItem();

                    if (tryOnTargetItem.getColorId() == 1) {
                        playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
                        showPurchasedError();
                    } else {

                        // The shop music stays paused while the fitting room is open, the same as
                        // in the purchase branch.
                        fromOtherScreen = false;

                        if (bgMusic != null) {
                            bgMusic.pause();
                        }

                        playSoundEffect(MusicApplication.SE_SHOW_FITTING_ROOM);

                        setItemIdx(gallery.getSelectedItemPosition());

                        Intent tryOnIntent = new Intent(getApplication(),
                                TryOnActivity.class);

                        tryOnIntent.putExtra(imageIdKey, tryOnTargetItem);
                        tryOnIntent.putExtra(typeIdKey, selectedItemTag);

                        startActivityForResult(tryOnIntent, 0);

                    }
                    break;
                case R.id.goItem:
                    playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);

                    resetSelection();

                    break;
                case R.id.confirmation:
                    playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
                    selectLayout.setVisibility(View.INVISIBLE);

                    // Unlike the gallery list, this list takes only the category tag.
                    List<ItemModel> itemList =
                            ItemRepository
                                    .getInstance(getApplicationContext())
                                    .getItemList(selectedItemTag);
                    final ItemConfDialog confDialog = new ItemConfDialog(this, itemList);
                    confDialog.findViewById(R.id.goSelect)
                            .setOnClickListener(new ShopDialogDismissListener(this, confDialog));
                    confDialog.setOnDismissListener(new ShopDialogDismissedListener(this));
                    confDialog.show();

                    // The exit, confirmation and lira buttons are disabled right after the dialog
                    // shows, and this method does not re-enable them.
                    outOfShopButton.setEnabled(false);
                    confirmationButton.setEnabled(false);
                    buyLiraButton.setEnabled(false);

                    break;
            }
        }
    }


    /**
     * ◆アイテム選択画面で「戻る」
     */
    private void resetSelection() {
        typesLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.INVISIBLE);
        gallery.setVisibility(View.INVISIBLE);
        confirmationButton.setVisibility(View.INVISIBLE);
        assistantImage.setVisibility(View.VISIBLE);
        // -1 marks that no category is chosen.
        selectedItemTag = -1;

    }

    private void showPurchasedError() {
        // OK-only dialog with no listener, so pressing OK just dismisses it.
        final AlertDialog.Builder postPurchasedError = new AlertDialog.Builder(this);
        postPurchasedError.setMessage(R.string.purchased_err);
        postPurchasedError.setPositiveButton(android.R.string.ok, null);
        postPurchasedError.show();
    }


    @Override
    public void onDestroy() {

        // Releases the native player, and the null keeps later null-checked calls from touching
        // it.
        if (bgMusic != null) {
            bgMusic.release();
            bgMusic = null;
        }

        gallery.releaseCamera();

        gallery.setOnTouchListener(null);
        outOfShopButton.setOnClickListener(null);
        buyLiraButton.setOnClickListener(null);


        // Clears the listeners and drawables of all nine slots.
        for (int index = 0; index < ITEM_SLOT_COUNT; index++) {
            itemImages[index].setOnClickListener(null);
            itemImages[index].setImageDrawable(null);
        }

        tryOnButton.setOnClickListener(null);
        purchaseButton.setOnClickListener(null);
        goItemButton.setOnClickListener(null);
        confirmationButton.setOnClickListener(null);

        if (galleryAdapter != null) {
            galleryAdapter.release();
        }

        super.onDestroy();

        // The adapter reference is dropped only after super.onDestroy has run.
        galleryAdapter = null;

        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the item list shows returns to the slots and returns false without
            // calling super, so the base back handling is skipped; otherwise the shop finishes and
            // the key still goes to super.
            if (selectLayout.getVisibility() == View.VISIBLE) {
                resetSelection();
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The status comes from shared state via getResult, not from resultCode: 1 reloads the
        // list, -1 leaves the shop, and any other value only refreshes points.
        int status = getResult();

        if (status == 1) {
            // The index is read before the list is replaced; then the status is reset to 0 and the
            // index to -1 so a later return does not repeat the reload.
            final int selectedIndex = getItemIdx();

            gallery.getCustomAdapter()
                    .setItems(ItemRepository.getInstance(this.getApplicationContext())
                            .getItemList(selectedItemTag, getShopId(), getBaseDate(), getBuyAuth()));
            gallery.getCustomAdapter().notifyDataSetChanged();

            gallery.setSelection(selectedIndex);

            setResultValue(0);
            setItemIdx(-1);

        } else if (status == -1) {
            // Finishes, resets the shop id to 0 and returns early, skipping the point refresh.
            finish();
            setShopId(0);
            return;
        }
        pointView.updatePoints();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the lira button tracks the current ad-free state.
        buyLiraButton.setEnabled(!isAdFree());
    }

    /**
     * Returns a count per slot at index category minus one; every category the query returns must
     * be 1 to 9, and slots with no row stay 0.
     */
    private int[] loadItemCounts() {
        int[] itemsCount = new int[ITEM_SLOT_COUNT];


        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = null;

            String countQuery;

            // Without a member card only items with buy_authority 0 are counted; both queries keep
            // shop_id equal to this shop and buy_date at or before the base date.
            if (getBuyAuth() == 0) {
                // The constant row (9, 0) guarantees at least one row; if category 9 also has real
                // items, both rows appear and whichever is read last sets slot 9.
                countQuery = "select 9 as item_category, 0 cnt " +
                        " union select item_category, count(*) cnt from item_data " +
                        "where shop_id = " + getShopId() +
                        " and buy_date <= " + getBaseDate() +
                        " and buy_authority = " + getBuyAuth() +
                        " group by item_category";
            } else {
                countQuery = "select 9 as item_category, 0 cnt " +
                        " union select item_category, count(*) cnt from item_data " +
                        "where shop_id = " + getShopId() +
                        " and buy_date <= " + getBaseDate() +
                        " group by item_category";
            }

            c = db.rawQuery(
                    countQuery,
                    null);

            // getCount gives the total number of rows; moveToFirst then positions the cursor for
            // the loop.
            c.moveToLast();
            int itemNum = c.getCount();
            c.moveToFirst();

            for (int index = 0; index < itemNum; index++) {
                itemsCount[c.getInt(0) - 1] = c.getInt(1);
                c.moveToNext();
            }

            c.close();
            db.close();

        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

        return itemsCount;
    }

    private void setShopNameImage() {
        // Shop ids map to 1 lolita, 2 band fashion, 3 costume, 4 casual, 5 sf and 6 gorgeous; any
        // other id leaves the view unchanged.
        switch (getShopId()) {
            case 3:
                shopNameImage.setBackgroundResource(R.drawable.shopname_costume);
                break;
            case 5:
                shopNameImage.setBackgroundResource(R.drawable.shopname_sf);
                break;
            case 6:
                shopNameImage.setBackgroundResource(R.drawable.shopname_gorgeous);
                break;
            case 4:
                shopNameImage.setBackgroundResource(R.drawable.shopname_casual);
                break;
            case 2:
                shopNameImage.setBackgroundResource(R.drawable.shopname_bandfashion);
                break;
            case 1:
                shopNameImage.setBackgroundResource(R.drawable.shopname_lolita);
                break;
            default:
                break;
        }
    }

    private void setupBgMusic() {
        // Any shop id outside 1 to 6 leaves bgMusic null, and setLooping below would then throw.
        switch (getShopId()) {
            case 4:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_casual);
                break;
            case 2:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_band);
                break;
            case 1:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_gothloli);
                break;
            case 6:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_gorgeous);
                break;
            case 3:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_seifuku);
                break;
            case 5:
                bgMusic =
                        MediaPlayer.create(getApplicationContext(), R.raw.jin_sf);
                break;
            default:
                break;
        }

        // The track plays once, not looped; ShopMusicCompletionListener receives this activity for
        // the end of playback.
        bgMusic.setLooping(false);
        bgMusic.setOnCompletionListener(new ShopMusicCompletionListener(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // Reads the item from the gallery rather than from the position argument.
        final ItemModel selectedItem = (ItemModel) gallery.getSelectedItem();
        if (selectedItem.getAgitatePattern() > 0) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(getTiltStatement(selectedItem.getAgitatePattern()));
        } else {
            stateText.setVisibility(View.INVISIBLE);
        }

        // getItemCategory holds the list price here; priceFormat groups digits by the default
        // locale, for example 12000 becomes 12,000 in English. Hiding both sale layouts makes each
        // selection start from the plain price.
        itemPriceText.setText(priceFormat.format(selectedItem.getItemCategory()));
        salePriceLayout.setVisibility(View.INVISIBLE);
        salePriceLayout2.setVisibility(View.INVISIBLE);

        // A sale applies when getSizeId is non-zero and the base date lies between getSizeId and
        // getStyleId inclusive; the list price then gets a strikethrough.
        if (selectedItem.getSizeId() != 0 &&
                selectedItem.getSizeId() <= getBaseDate() &&
                selectedItem.getStyleId() >= getBaseDate()) {
            itemPriceText.setText(makeStrikethrough(itemPriceText.getText().toString()), TextView.BufferType.SPANNABLE);

            salePriceLayout.setVisibility(View.VISIBLE);

            saleRateText.setText((selectedItem.getWeight() + "% OFF"));

            // getWeight is the percent off: price 1200 at 50 gives 0.5 × 1200 = 600, and the int
            // cast truncates, so 999 at 10 gives 899.1, shown as 899.
            double priceCalc =
                    (100.0 - selectedItem.getWeight()) / 100.0 *
                            selectedItem.getItemCategory();

            final int resultPrice = (int) (priceCalc);

            salePriceText.setText(priceFormat.format(resultPrice));

            // getSeasonId is a further amount off; if it exceeds the sale price, the plain list
            // price returns with no strikethrough and both layouts hide. Otherwise, for example,
            // 600 − 100 = 500 goes to the second layout and the sale price is struck.
            if (selectedItem.getSeasonId() != 0) {
                if (resultPrice - selectedItem.getSeasonId() < 0) {
                    itemPriceText.setText(priceFormat.format(selectedItem.getItemCategory()));
                    salePriceLayout.setVisibility(View.INVISIBLE);
                    salePriceLayout2.setVisibility(View.INVISIBLE);
                } else {
                    salePriceText.setText(makeStrikethrough(salePriceText.getText().toString()), TextView.BufferType.SPANNABLE);

                    salePriceLayout2.setVisibility(View.VISIBLE);

                    salePrice2Text.setText(priceFormat.format(resultPrice - selectedItem.getSeasonId()));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void showMemberCardPurchaseDialog() {

        // The card price is bonusAmounts at this shop's index, and the message is formatted with
        // the shop name and that price.
        int bonus =
                QuestRepository.bonusAmounts[mapShopToPriceIndex(getShopId())];

        final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setMessage(
                getString(
                        R.string.member_card_purchase_confirm,
                        getString(SHOP_NAME_RES_IDS[mapShopToPriceIndex(getShopId())]),
                        bonus));

        confirmDialog.setPositiveButton(android.R.string.yes, new ShopMemberCardConfirmListener(this));
        confirmDialog.setNegativeButton(android.R.string.no, new ShopNoOpClickListener(this));
        confirmDialog.create().show();
    }

    final void unlockMemberCard() {
        ShopDatabase shopDb = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);

        // The card price is checked against the balance in points[0], read fresh from the
        // database.
        int[] points = shopDb.getPointStatus();
        int index = mapShopToPriceIndex(getShopId());
        int bonus = QuestRepository.bonusAmounts[index];

        // Short on points: ad-free users get only OK, others get point_cancel and a point_OK
        // button whose listener receives this activity; nothing is changed either way.
        if (points[0] < bonus) {
            playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
            final AlertDialog.Builder failDialog = new AlertDialog.Builder(this);
            failDialog.setMessage(R.string.missingPoint);

            if (isAdFree()) {
                failDialog.setPositiveButton(android.R.string.ok, null);
            } else {
                failDialog.setNegativeButton(R.string.point_cancel, null);
                failDialog.setPositiveButton(R.string.point_OK, new ShopExitDialogListener(this));
            }

            failDialog.show();
            return;
        }

        memberFlags[index] = 1;

        // Joins the flags with '#' after each one; for example, {1,0,0,0,0,0} becomes
        // 1#0#0#0#0#0#.
        String memberFlag = "";
        for (int cnt = 0; cnt < memberFlags.length; cnt++) {
            memberFlag += memberFlags[cnt] + "#";
        }

        SQLiteDatabase db = shopDb.getWritableDatabase();

        try {
            // One statement subtracts the price and stores the flag string; the finally block
            // closes the database even if execSQL throws.
            String updateQuery = "Update shop_point_info Set  " +
                    "shop_point=shop_point-" + bonus + ", MemberFlag='" + memberFlag + "';";

            db.execSQL(updateQuery);

        } finally {
            db.close();
        }

        // Disables the ninth slot, treated here as the member card slot.
        itemImages[8].setEnabled(false);

        pointView.updatePoints();

        // Buy authority 1 makes later gallery loads pass member authority, and the badge is shown.
        setBuyAuth(1);
        membersCardImage.setVisibility(View.VISIBLE);
    }

    /**
     * ショップIDを会員カード価格・会員フラグ配列のインデックスに変換する
     */
    private int mapShopToPriceIndex(int value) {
        // Shops 4, 2, 1, 3, 5 and 6 map to indexes 0 to 5; any other id gives -1, which callers
        // use unchecked as an array index.
        int updateValue = -1;
        switch (value) {
            case 4:
                updateValue = 0;
                break;
            case 2:
                updateValue = 1;
                break;
            case 1:
                updateValue = 2;
                break;
            case 3:
                updateValue = 3;
                break;
            case 5:
                updateValue = 4;
                break;
            case 6:
                updateValue = 5;
                break;
            default:
                break;
        }
        return updateValue;
    }

    /**
     * Package-visible, and it only forwards to openPurchasePoint.
     */
    final void onBackToShop() {
        openPurchasePoint();
    }
}
