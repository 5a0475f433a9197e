/*
 * Shows one shop item with its current price and sells it for points. onCreate reads the item from
 * the intent, fixes the price once with getSalePrice and wires the buy and back buttons. The buy
 * button asks for confirmation in a dialog whose buttons are handled by separate listener classes.
 * purchaseWithLira then checks the points, spends them, marks the item bought and closes the
 * screen.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.widget.PointView;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;

import java.text.NumberFormat;

/**
 * ポイントでアイテムを購入する画面
 */
public class PurchaseActivity extends BaseActivity implements View.OnClickListener {

    PointView pointView;

    ShopDatabase dbHelper;

    /**
     * 所持ポイント
     */
    int shopPoints;

    private ItemModel item;

    /**
     * ショップ画面に表示された価格
     */
    private int price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);

        item = (ItemModel) getIntent().getSerializableExtra(imageIdKey);
        // The price is computed once here, so the shown price and the charged price stay equal for
        // the life of the screen.
        price = getSalePrice(item);

        setContentView(R.layout.purchase);
        setMenuKeyFlag(getWindow(), true);

        pointView = (PointView) findViewById(R.id.pointLayout);
        loadItemImage((ImageView) findViewById(R.id.img), item);
        ((TextView) findViewById(R.id.item_price)).setText(NumberFormat.getNumberInstance().format(price));
        findViewById(R.id.purchase).setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);

        // Because onCreate runs on the main thread, runOnUiThread runs the runnable at once rather
        // than queuing it.
        runOnUiThread(new PurchaseInitRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase:
                playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.purchase_confirm, NumberFormat.getNumberInstance().format(price)))
                        .setPositiveButton(android.R.string.yes, new PurchaseConfirmClickListener(this))
                        .setNegativeButton(android.R.string.no, new PurchaseCancelClickListener(this))
                        .show();
                break;
            case R.id.goBack:
                playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
                finish();
                break;
        }
    }

    /**
     * 所持ポイントが価格に足りなければポイント不足を表示する。足りればポイントを引いてアイテムを購入済みにし、
     * ショップ画面に戻る。
     */
    void purchaseWithLira() {
        // The test is strictly less than, so holding exactly the price, for example 800 points for
        // an 800 item, is enough to buy.
        if (shopPoints < price) {
            playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.missingPoint)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Points are taken before the item is marked bought, and each step uses its own database
        // connection.
        dbHelper.spendPoints(price);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.execSQL("Update item_data Set buy_flag = 1 where item_id = ?", new Object[]{item.getItemId()});
        } finally {
            db.close();
        }
        // Reloads the shared item cache so that screens reading ItemRepository see buy_flag 1 for
        // this item.
        ItemRepository.getInstance(getApplicationContext()).refresh();

        playSoundEffect(MusicApplication.SE_ITEM_PURCHASED);
        finish();
    }

    /**
     * ShopActivity.onItemSelected と同じ計算: セール期間中は割引率を引き、追加値引きがあればさらに引く。
     * 追加値引きで負になる場合は定価。
     */
    private int getSalePrice(ItemModel item) {
        // Starts from the list price. Inside the sale window (sizeId set and sizeId <= base date
        // <= styleId) the weight percentage is taken off and the result truncated: 1000 at 20
        // gives 800, and seasonId 100 then gives 700. With seasonId 900 the result would go
        // negative, so the price stays at 1000.
        int salePrice = item.getItemCategory();
        if (item.getSizeId() != 0 &&
                item.getSizeId() <= getBaseDate() &&
                item.getStyleId() >= getBaseDate()) {
            int resultPrice = (int) ((100.0 - (double) item.getWeight()) / 100.0 * (double) item.getItemCategory());
            if (item.getSeasonId() == 0) {
                salePrice = resultPrice;
            } else if (resultPrice - item.getSeasonId() >= 0) {
                salePrice = resultPrice - item.getSeasonId();
            }
        }
        return salePrice;
    }
}
