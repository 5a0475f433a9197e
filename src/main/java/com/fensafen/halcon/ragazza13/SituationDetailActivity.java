/*
 * Shows the currently selected quest situation (title, when, where, whom, play text) from
 * QuestRepository, along with the player's lira and experience totals. Button presses either open
 * another screen or finish this one with a result code for the caller: RESULT_OK for dress-up, -2
 * for the shop, -3 for accepting the coordinate. Before opening the hint purchase screen, it
 * builds a layered character image from the repository's random hint items and writes it to a
 * private file. onCreate wires the views and asks the repository to load hint items. onResume
 * refreshes the totals, and onActivityResult passes results from child screens on to the caller.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.liquidhint.LiquidHintActivity;
import com.fensafen.halcon.ragazza13.widget.ZoomView;
import com.raldaro.ItemModel;
import com.raldaro.ItemPointModel;
import com.raldaro.ItemRepository;
import com.raldaro.QuestRepository;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;

/**
 * A single onClick handles every button, choosing the action by view id.
 */
public class SituationDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView liraText;
    private TextView expText;

    private TextView titleText;
    private TextView whenText;
    private TextView whereText;
    private TextView whomText;
    private TextView playingText;

    /**
     * Set in onCreate and read by onClick through isHintsEnabled, so it is ready before any click
     * can arrive.
     */
    private QuestRepository questRepository;

    private Button buyLiraButton;
    private Button dressUpButton;
    private Button shopButton;

    private Button coordConfirmButton;
    private Button coordOkButton;
    private Button coordBackButton;
    private Button hintButton;

    private ZoomView zoomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.situatin_detail);

        setMenuKeyFlag(getWindow(), true);

        buyLiraButton = (Button) findViewById(R.id.buyliraBtn);
        buyLiraButton.setOnClickListener(this);

        dressUpButton = (Button) findViewById(R.id.dressupBtn);
        dressUpButton.setOnClickListener(this);
        shopButton = (Button) findViewById(R.id.shopBtn);
        shopButton.setOnClickListener(this);

        coordBackButton = (Button) findViewById(R.id.coordBackBtn);
        coordBackButton.setOnClickListener(this);
        coordConfirmButton = (Button) findViewById(R.id.coordConfitmBtn);
        coordConfirmButton.setOnClickListener(this);
        coordOkButton = (Button) findViewById(R.id.coordOkBtn);
        coordOkButton.setOnClickListener(this);

        liraText = (TextView) findViewById(R.id.liraText);
        expText = (TextView) findViewById(R.id.expText);

        hintButton = (Button) findViewById(R.id.hintBtn);
        hintButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.situation_title_text);
        whenText = (TextView) findViewById(R.id.situation_when_text);
        whereText = (TextView) findViewById(R.id.situation_where_text);
        whomText = (TextView) findViewById(R.id.situation_whom_text);
        playingText = (TextView) findViewById(R.id.situation_playing_text);

        zoomLayout = (ZoomView) findViewById(R.id.zoomLayout);

        // The situation texts are read once, at creation, so a change to the selection is only
        // shown when this screen is created again.
        questRepository = QuestRepository.getInstance(getApplicationContext());
        titleText.setText(questRepository.getSelectedTitle(getApplicationContext()));
        whenText.setText(questRepository.getSelectedWhen(getApplicationContext()));
        whereText.setText(questRepository.getSelectedWhere(getApplicationContext()));
        whomText.setText(questRepository.getSelectedWhom(getApplicationContext()));
        playingText.setText(questRepository.getSelectedPlay(getApplicationContext()));

        // Runs on every creation, before the hint button can be pressed; saveRankImage later reads
        // getRandomHintItems from the same singleton.
        QuestRepository.getInstance(this).loadHintItems(this, this.getWornItems());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The restart flag defaults to false, so totals are refreshed unless the
        // DressUpSetting.restartKey preference has been set to true.
        if (!preferences.getBoolean(DressUpSetting.restartKey, false)) {
            updateStatusTexts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = null;

        switch (v.getId()) {
        case R.id.buyliraBtn:
            playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
            openPurchasePoint();
            break;

        case R.id.coordOkBtn:
            playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
            // With hints enabled, the coordinate is not accepted directly: a coord_ok_error dialog
            // appears and its OK button goes to SituationDetailDialogListener. Otherwise the
            // screen finishes with result -3.
            if (questRepository.isHintsEnabled()) {
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.coord_ok_error);
                builder.setPositiveButton(android.R.string.ok, new SituationDetailDialogListener(this));
                builder.create().show();
            } else {
                this.setResult(-3);
                finish();
            }
            break;

        case R.id.shopBtn:
            playSoundEffect(MusicApplication.SE_SHOW_SHOP_STREET);
            // -2 is the same code that onActivityResult passes through unchanged from child
            // screens.
            this.setResult(-2);
            finish();
            break;

        case R.id.dressupBtn:
            playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
            playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
            this.setResult(RESULT_OK);
            finish();
            break;

        case R.id.coordBackBtn:
            playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
            // No result is set here, so unless one was set earlier the caller receives
            // RESULT_CANCELED.
            finish();
            break;

        case R.id.coordConfitmBtn:
            playSoundEffect(MusicApplication.SE_SHOW_FITTING_ROOM);
            // Nothing finishes here; the dress-up preview is drawn inside the zoom view and the
            // screen stays open.
            zoomLayout.loadDressUp(false, questRepository.isHintsEnabled(), null);
            break;
        case R.id.hintBtn:
            playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
            // The image is composed and written on the UI thread, so srank.png is complete before
            // PurchaseHintActivity starts. startActivity returns no result to onActivityResult.
            saveRankImage();
            Intent intent = new Intent(getApplicationContext(), PurchaseHintActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a change to the ad-free state made on another screen takes
        // effect when the user returns.
        buyLiraButton.setEnabled(!isAdFree());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        // Back finishes without setting a result, and false is returned because result is never
        // changed on this path.
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    private void updateStatusTexts() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        ShopDatabase db = new ShopDatabase(getApplicationContext(),
                "personal_contacts", null,
                3);

        // Index 0 holds lira and index 1 holds experience. Each is capped at 9999999 for display
        // and formatted with locale grouping; for example, 12345678 shows as 9,999,999 in an
        // English locale.
        int[] pointStatus = db.getPointStatus();
        if (pointStatus[0] > 9999999) {
            liraText.setText(numberFormat.format(9999999));
        } else {
            liraText.setText(numberFormat.format(pointStatus[0]));
        }
        if (pointStatus[1] > 9999999) {
            expText.setText(numberFormat.format(9999999));
        } else {
            expText.setText(numberFormat.format(pointStatus[1]));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK finishes without setting a result of its own, -2 is passed on as -2, and -3 is
        // turned into RESULT_OK; any other code leaves the screen open.
        if (resultCode == RESULT_OK) {
            this.finish();
        } else if (resultCode == -2) {
            this.setResult(-2);
            this.finish();
        } else if (resultCode == -3) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    // Draws the character wearing the hint items and saves the result as srank.png.
    private void saveRankImage() {
        int width = LiquidHintActivity.getScreenWidth(this);
        int height = LiquidHintActivity.getContentHeight(this);
        DisplayMetrics metrics = new DisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        // On tablets the density is fixed at 2.25, whatever the display reports, so the layer size
        // does not follow the device.
        if (((MusicApplication) getApplication()).isTablet()) {
            density = 2.25f;
        }

        Bitmap bitmap = null;
        ItemPointModel modelLong = null;
        ItemPointModel modelTop = null;
        ItemPointModel modelHat = null;
        ItemPointModel modelWaist = null;
        ItemPointModel modelKnee = null;
        ItemPointModel modelBody = null;
        ItemPointModel modelBackground = null;
        ItemPointModel modelStocking = null;
        QuestRepository manager = QuestRepository.getInstance(this);
        List<ItemPointModel> items = manager.getRandomHintItems();
        // The layer size is 320x533 scaled by density and 90%. At density 2.0 that gives 576x959
        // (959.4 truncated); at the tablet value 2.25 it gives 648x1079.
        int resizedWidth = (int) (320 * density * 0.90);
        int resizedHeight = (int) (533 * density * 0.90);

        ShopDatabase db = new ShopDatabase(this, "personal_contacts",
                null, 3);
        // The first element is an int array whose index 10 picks a background from
        // DressUpActivity.backgroundIds. A negative value falls back to main_background000. The
        // base bitmap is screen-sized, while every later layer is drawn centered at the smaller
        // layer size.
        List<Object> dressUps = db.loadCharacterParts(db.getReadableDatabase());
        db.close();
        int[] dressUp = (int[]) dressUps.get(0);

        if(dressUp[10] >= 0) {
        	bitmap = loadScaledBitmap(DressUpActivity.backgroundIds[dressUp[10]], null, width, height);
        } else {
        	bitmap = loadScaledBitmap(R.drawable.main_background000, null, width, height);
        }
        // Layers stack in this order: long back, hat back, top back, the base character char01_01,
        // background item, long front, body, stocking, waist, top front, hat front, knee. Hat and
        // top appear twice, with their back images beneath the character and their front images
        // above it.
        modelLong = this.findItemByType(items, 1);
        ItemModel longModel;
        if (modelLong == null) {
            // Category 1 is the only clothing category with a default; categories 2 through 7 are
            // skipped when no hint item has them.
            longModel = ItemRepository.getInstance(this).getItem(Prices.DEFAULT_LONG_ITEM_ID);
        } else {
            longModel = ItemRepository.getInstance(this).getItem(modelLong.getItemId());
        }
        bitmap = overlayImage(bitmap, longModel.getBackImageId(), longModel.getBackImageName(), resizedWidth, resizedHeight);
        ItemModel model;
        modelHat = this.findItemByType(items, 6);
        if (modelHat != null) {
            model = ItemRepository.getInstance(this).getItem(modelHat.getItemId());
            bitmap = overlayImage(bitmap, model.getBackImageId(), model.getBackImageName(), resizedWidth, resizedHeight);
        }
        modelTop = this.findItemByType(items, 5);
        if (modelTop != null) {
            model = ItemRepository.getInstance(this).getItem(modelTop.getItemId());
            bitmap = overlayImage(bitmap, model.getBackImageId(), model.getBackImageName(), resizedWidth, resizedHeight);
        }
        bitmap = overlayImage(bitmap, R.drawable.char01_01, null, resizedWidth, resizedHeight);
        // Category 8 falls back to Prices.DEFAULT_BACKGROUND_ITEM_ID and is drawn above char01_01
        // using its front image.
        modelBackground = this.findItemByType(items, 8);
        if (modelBackground == null) {
            model = ItemRepository.getInstance(this).getItem(Prices.DEFAULT_BACKGROUND_ITEM_ID);
        } else {
            model = ItemRepository.getInstance(this).getItem(modelBackground.getItemId());
        }
        bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        bitmap = overlayImage(bitmap, longModel.getImageId(), longModel.getImageName(), resizedWidth, resizedHeight);
        modelBody = this.findItemByType(items, 7);
        if (modelBody != null) {
            model = ItemRepository.getInstance(this).getItem(modelBody.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        modelStocking = this.findItemByType(items, 3);
        if (modelStocking != null) {
            model = ItemRepository.getInstance(this).getItem(modelStocking.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        modelWaist = this.findItemByType(items, 2);
        if (modelWaist != null) {
            model = ItemRepository.getInstance(this).getItem(modelWaist.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        if (modelTop != null) {
            model = ItemRepository.getInstance(this).getItem(modelTop.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        if (modelHat != null) {
            model = ItemRepository.getInstance(this).getItem(modelHat.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        modelKnee = this.findItemByType(items, 4);
        if (modelKnee != null) {
            model = ItemRepository.getInstance(this).getItem(modelKnee.getItemId());
            bitmap = overlayImage(bitmap, model.getImageId(), model.getImageName(), resizedWidth, resizedHeight);
        }
        try {
            // MODE_PRIVATE replaces any earlier srank.png in the app's private storage. PNG is
            // lossless, so the quality value of 100 has no effect. An IOException is only printed,
            // and the method returns normally.
            FileOutputStream fos = openFileOutput("srank.png", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

    // loadHintItems does not read this value.
    private int getWornItems() {
        return 0;
    }

    /**
     * Returns the first item whose category equals type, or null for a null list or no match. For
     * example, categories [5, 1, 1] with type 1 return the second element, and the later duplicate
     * is ignored.
     */
    private ItemPointModel findItemByType(List<ItemPointModel> items, int type) {
        ItemPointModel model = null;
        if (items != null) {
            ItemPointModel data = null;
            for (int i = 0; i < items.size(); i++) {
                data = items.get(i);
                if (data.getItemCategory() == type) {
                    model = data;
                    break;
                }
            }

        }
        return model;
    }

    // Draws the loaded image centered over srcBitmap; returns srcBitmap unchanged if nothing could be loaded.
    private Bitmap overlayImage(Bitmap srcBitmap, int id, String filePath, int resizedWidth, int resizedHeight) {
        Bitmap dstBitmap = null;
        // The result keeps srcBitmap's size, and the layer is offset by half the size difference.
        // For a 1080x1920 source and a 576x959 layer, it is drawn at (252, 480), since integer
        // division drops the half pixel.
        Bitmap bitmap = loadScaledBitmap(id, filePath, resizedWidth, resizedHeight);
        if (bitmap != null) {
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            // ARGB_8888 keeps the alpha channel, so transparent parts of each layer let the layers
            // below show through.
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dstBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.drawBitmap(bitmap, (width - resizedWidth) / 2, (height - resizedHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // Both inputs are recycled once drawn, so a caller must replace its reference with the
            // returned bitmap, as saveRankImage does on every call.
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            dstBitmap = srcBitmap;
        }
        return dstBitmap;
    }
}
