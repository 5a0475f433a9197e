/*
 * Shows a try-on preview: the ItemModel and its type arrive as intent extras, and the character is
 * drawn as stacked ImageView layers, each filled with the item's image when the type matches that
 * layer or else with the part returned by ShopDatabase.loadCharacterParts. The buttons close the
 * screen, forward the same intent to PurchaseActivity with the item, or open the purchase point
 * screen. Once the views are set up, a shopping event labelled with the item's number, category
 * and id is sent to the application's analytics Tracker.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Locale;

import com.database.ShopDatabase;
import com.raldaro.ItemModel;

public class TryOnActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Defaults only; onCreate overwrites both with the half-screen dimension resources before any
	 * bitmap is loaded, and every layer is scaled to this size.
	 */
	public int girlWidth = 311;
	public int girlHeight = 554;
	ItemModel item = null;
	/**
	 * Taken from the typeIdKey extra, -1 when absent; onCreate treats 1 as hair, 2 shirt, 3
	 * bottoms, 4 accessory, 5 dress, 6 jacket, 7 shoes and 8 under item.
	 */
	int  itemType = -1;
	/**
	 * Set only by getPreviewResId, for type 4 items that have an item_data row.
	 */
	int  handleFlag   = -1;
	
	Button goBackButton 	 = null;
	Button purchaseBtn  = null;
	Button buyLiraButton = null;
	Button purchaseButton = null;
	Button backButton = null;

	ImageView shopImage			= null;
	ImageView girlImage			= null;
	ImageView hairBackImage		= null;
	ImageView hairFrontImage	= null;
	ImageView underItemImage	= null;
	ImageView accessoryImage	= null;
	ImageView jacketImage		= null;
	ImageView jacketBackImage	= null;
	ImageView dressImage		= null;
	ImageView dressBackImage	= null;
	ImageView shirtImage		= null;
	ImageView bottomsImage		= null;
	ImageView shoesImage		= null;
	private ImageView shopNameView;
	private ImageView membersCardImage;
	
	LinearLayout shopLayout = null;

	ShopDatabase dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before getPreviewResId, which reads item_data through it.
		dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);

		Intent intent = getIntent();
		// Must be present, because its getters are called for the layers and the analytics label.
		this.item =  (ItemModel)intent.getSerializableExtra(imageIdKey);
		this.itemType = intent.getIntExtra(typeIdKey, -1);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		girlWidth = getResources().getDimensionPixelSize(R.dimen.GIRL_WIDTH_HALF_SCREEN);
		girlHeight = getResources().getDimensionPixelSize(R.dimen.GIRL_HEIGHT_HALF_SCREEN);
		
		setContentView(R.layout.tryon);
		setMenuKeyFlag(getWindow(), true);
		shopLayout = (LinearLayout)findViewById(R.id.ll_shop);
		int shopId = this.getShopId();
		// Builds shop, the shop id padded to two digits, then _02, so shop 3 gives shop03_02;
		// Locale.US keeps the digits ASCII, and getIdentifier returns 0 when no such drawable
		// exists.
		int shopImageId = this.getResources().getIdentifier("shop" + String.format(Locale.US, "%1$02d", shopId) + "_02", "drawable", getPackageName());
			shopImage = (ImageView)findViewById(R.id.imageShop3);
			shopImage.setBackgroundResource(shopImageId);
			shopImage.setOnClickListener(this);
			girlImage = (ImageView)findViewById(R.id.girlPic);
			underItemImage = (ImageView)findViewById(R.id.underItem);
			hairBackImage = (ImageView)findViewById(R.id.hairstyle_back);
			hairFrontImage = (ImageView)findViewById(R.id.hairstyle_foregrand);
			accessoryImage = (ImageView)findViewById(R.id.accessorie);
			jacketImage = (ImageView)findViewById(R.id.jacket);
			jacketBackImage = (ImageView)findViewById(R.id.jacket_back);
			dressImage = (ImageView)findViewById(R.id.dress);
			dressBackImage = (ImageView)findViewById(R.id.dress_back);
			shirtImage = (ImageView)findViewById(R.id.shirt);
			bottomsImage = (ImageView)findViewById(R.id.bottoms);
			shoesImage = (ImageView)findViewById(R.id.shoes);

		int girlResourceId = getPreviewResId();
		girlImage.setImageBitmap(loadScaledBitmap(girlResourceId, null, girlWidth, girlHeight));
		
		int[]   codes=null;
		String[] names=null;
		
		ShopDatabase db = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		// Index 0 holds the int array of part codes and index 1 the matching names; slots 1 to 9
		// are hair front, hair back, shirt, bottoms, accessory, dress, jacket, shoes and under
		// item, and 11 and 12 the dress and jacket backs. A negative code leaves that layer
		// without a saved image.
		List<Object> results = db.loadCharacterParts(db.getReadableDatabase());
		codes = (int[])results.get(0);
		names = (String[])results.get(1);
		
		
		

		// Each block gives the tried item priority on its own layer and otherwise restores the
		// saved part, calling recycleImageView on the view first.
		if (itemType == 1) {
			hairBackImage.setImageBitmap(loadScaledBitmap(item.getBackImageId(), item.getBackImageName(), girlWidth, girlHeight));
			hairFrontImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			if(codes[1]>=0){
				recycleImageView(hairFrontImage);
				hairFrontImage.setImageBitmap(loadScaledBitmap(codes[1], names[1], girlWidth, girlHeight));
			}
			if(codes[2]>=0){
				if (itemType != 1) {
					recycleImageView(hairBackImage);
					hairBackImage.setImageBitmap(loadScaledBitmap(codes[2], names[2], girlWidth, girlHeight));
				}
			}
		}
		if (itemType == 2) {
			shirtImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			// A dress displaces the saved shirt and bottoms: with type 5 and a saved shirt code of
			// 20, the shirt layer gets no saved image.
			if(itemType == 5){
			}else{
				if(codes[3]>=0){
					recycleImageView(shirtImage);
					shirtImage.setImageBitmap(loadScaledBitmap(codes[3], names[3], girlWidth, girlHeight));
				}
			}
		}
		if (itemType == 3) {
			bottomsImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			if(itemType == 5){
			}else{
				if(codes[4]>=0){
					recycleImageView(bottomsImage);
					bottomsImage.setImageBitmap(loadScaledBitmap(codes[4], names[4], girlWidth, girlHeight));
				}
			}
		}
		if (itemType == 4) {
			accessoryImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			if(codes[5]>=0){
				recycleImageView(accessoryImage);
				accessoryImage.setImageBitmap(loadScaledBitmap(codes[5], names[5], girlWidth, girlHeight));
			}
		}
		if (itemType == 5) {
			dressImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
			dressBackImage.setImageBitmap(loadScaledBitmap(item.getBackImageId(), item.getBackImageName(), girlWidth, girlHeight));
		}else{
			// Trying on a shirt or bottoms likewise leaves out the saved dress.
			if(itemType == 2 || itemType == 3){
			}else{
				if(codes[6]>=0){
					recycleImageView(dressImage);
					dressImage.setImageBitmap(loadScaledBitmap(codes[6], names[6], girlWidth, girlHeight));
					
					recycleImageView(dressBackImage);
					// The dress back reads slot 11 but is gated on the front code in slot 6, so no
					// saved front means no back either.
					dressBackImage.setImageBitmap(loadScaledBitmap(codes[11], names[11], girlWidth, girlHeight));
				}
			}
		}
		if (itemType==6) {
			jacketImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
			jacketBackImage.setImageBitmap(loadScaledBitmap(item.getBackImageId(), item.getBackImageName(), girlWidth, girlHeight));
		}else{
			if(codes[7]>=0){
				recycleImageView(jacketImage);
				jacketImage.setImageBitmap(loadScaledBitmap(codes[7], names[7], girlWidth, girlHeight));
				
				recycleImageView(jacketBackImage);
				// Jackets pair the same way: slot 12 is read only when slot 7 is non-negative.
				jacketBackImage.setImageBitmap(loadScaledBitmap(codes[12], names[12], girlWidth, girlHeight));
			}
		}
		if (itemType == 7) {
			shoesImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			if(codes[8]>=0){
				recycleImageView(shoesImage);
				shoesImage.setImageBitmap(loadScaledBitmap(codes[8], names[8], girlWidth, girlHeight));
			}
		}
		if (itemType == 8) {
			underItemImage.setImageBitmap(loadScaledBitmap(item.getImageId(), item.getImageName(), girlWidth, girlHeight));
		}else{
			if(codes[9]>=0){
				recycleImageView(underItemImage);
				underItemImage.setImageBitmap(loadScaledBitmap(codes[9], names[9], girlWidth, girlHeight));
			}
		}
		
		buyLiraButton = (Button)findViewById(R.id.buyliraBtn);
		buyLiraButton.setOnClickListener(this);
		goBackButton = (Button)findViewById(R.id.goBack);
		goBackButton.setOnClickListener(this);

		backButton = (Button)findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		
		purchaseButton = (Button)findViewById(R.id.purchase);
		purchaseButton.setOnClickListener(this);

		purchaseBtn = (Button)findViewById(R.id.purchaseBtn);
		purchaseBtn.setOnClickListener(this);

		setResultValue(1);
		
		shopNameView = (ImageView)findViewById(R.id.shop_name);
		applyShopNameBackground();
		
		membersCardImage = (ImageView)findViewById(R.id.members_card);
		// INVISIBLE keeps the card's space in the layout.
		if(this.getBuyAuth() == 0){
			membersCardImage.setVisibility(View.INVISIBLE);
		}
		
        // Item number, category and item id joined by commas, for example 12,3,45.
        String itemData = item.getItemNumber() + ","+ item.getCategory() +","+ item.getItemId();

        MusicApplication application = (MusicApplication)getApplication();
        Tracker tracker = application.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("shopping")
                .setAction("tryon")
                .setLabel(itemData)
                .build());
		

	}

	@Override
	public void onClick (View view) {
		switch(view.getId()){
			case R.id.buyliraBtn:
				playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
				this.openPurchasePoint();
				break;
			case R.id.backBtn:
			case R.id.goBack:
				playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
				finish();
				break;
			case R.id.purchaseBtn:
			case R.id.purchase:
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
				// The incoming intent is reused and redirected, so all its original extras travel
				// with the item and type written here; this screen finishes right after starting
				// it.
				Intent intent = getIntent();
				intent.setClassName(getPackageName(), PurchaseActivity.class.getName());
				intent.putExtra(imageIdKey,  item);
				intent.putExtra(typeIdKey, itemType);
				startActivityForResult(intent, 0);
				finish();
				break;
			case R.id.imageShop3:
				// Only an INVISIBLE shop layout is shown; a GONE or already visible one is left as
				// is.
				if(shopLayout.getVisibility() == View.INVISIBLE){
					shopLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
		}
	}
	
	/**
	 * For accessories it first stores handle_flag from item_data when a row exists; then it
	 * returns the drawable named by the first six characters of getGirlId plus _01, so abcdef99
	 * gives abcdef_01, and an id shorter than six characters makes substring throw.
	 */
	private int getPreviewResId()
	{
		if (this.itemType == 4) {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			try{
				String sql = "select handle_flag from item_data where item_id=" + item.getItemId();
				Cursor cursor = db.rawQuery(sql,null);
				cursor.moveToFirst();
				
				if (cursor.getCount() != 0){
					this.handleFlag = cursor.getInt(0);
				}
				cursor.close();
				db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String girlCode = this.getGirlId().substring(0, 6);
		return getResources().getIdentifier(girlCode + "_01", "drawable", getPackageName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-evaluated on every start, so the buy button follows the ad-free status each time the
		// screen becomes visible.
		buyLiraButton.setEnabled(!this.isAdFree());
	}

	private void applyShopNameBackground() {
		// Shop ids 1 to 6 each choose a name banner; any other id leaves the background unchanged.
		switch(getShopId()) {
			case 1:
				shopNameView.setBackgroundResource(R.drawable.shopname_lolita);
				break;
			case 2:
				shopNameView.setBackgroundResource(R.drawable.shopname_bandfashion);
				break;
			case 3:
				shopNameView.setBackgroundResource(R.drawable.shopname_costume);
				break;
			case 4:
				shopNameView.setBackgroundResource(R.drawable.shopname_casual);
				break;
			case 5:
				shopNameView.setBackgroundResource(R.drawable.shopname_sf);
				break;
			case 6:
				shopNameView.setBackgroundResource(R.drawable.shopname_gorgeous);
				break;
		}
	}
}
