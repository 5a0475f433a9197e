/*
 * Runs the scrolling shopping street: a horizontal row of 17 background images, a walking doll
 * whose animation frame follows the scroll, entrances that open shops, and a shop list dialog with
 * matching buttons. Each scroll event calls updateBackgrounds, which keeps only the images near
 * the current position loaded, and advances the eight-frame doll animation, mirrored when moving
 * left. Shop entries go through openShop, which frees memory and starts ShopActivity for a result.
 * Member entrances first check member flags that onResume reads from the database, and can grant a
 * card if experience reaches a threshold. Back, or a successful shop result, leads to
 * DressUpActivity with this class name.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.widget.CustomScrollView;
import com.raldaro.QuestRepository;

import java.text.NumberFormat;
import java.util.Locale;

public class StreetActivity extends BaseActivity implements OnClickListener, ScrollListener {

	CustomScrollView scrollView = null;
	ImageView dollView = null;
	/**
	 * One view per street segment; the same index is used in backgroundResIds and
	 * backgroundOffsets.
	 */
	ImageView backgroundViews[] = null;
	Button dressUpButton = null;
	Button shopButton = null;
	Button buyLiraButton = null;
	Button entrance1Button = null;
	Button entrance2Button = null;
	Button entrance2MemberButton = null;
	Button entrance3Button = null;
	Button entrance3Member1Button = null;
	Button entrance3Member2Button = null;
	Button entrance4Button = null;
	Button entrance4MemberButton = null;
    Button entrance5Button = null;
    Button entrance5MemberButton = null;
	Button entrance6Button = null;
	Button entrance6MemberButton = null;
	Button entrance7Button = null;
	Button entrance7MemberButton = null;
	Button maryangeButton = null;
	Button candygirlButton = null;
  
  
	/**
	 * Row 0 holds the eight walking frames as decoded. Row 1 holds mirrored copies in reverse
	 * order. scrollDirection picks the row and frameIndex picks the column.
	 */
	Bitmap dollBitmaps[][] = new Bitmap[2][8];
	int backgroundResIds[];

	public static final int[] shopNameIds = {
            R.string.casual_shop_name,
            R.string.bandfashin_shop_name,
            R.string.gothic_lolita_shop_name ,
            R.string.costume_shop_name ,
            R.string.sf_shop_name,
            R.string.gorgeous_shop_name };

	/**
	 * One entry per member card, indexed by toMemberIndex; 1 means the card is held. It is
	 * refilled from the database on every onResume.
	 */
	private int[] memberFlags;
	
	private int experience;


	/**
	 * Dialog icons in the same order as memberFlags: index 0 is icon_member2, and so on up to
	 * icon_member7.
	 */
	private  ImageView[] memberIcons;

	/**
	 * 0 selects the right-facing frames and 1 the mirrored left-facing frames.
	 */
	int scrollDirection = 0;
	int frameIndex = 0;
	/**
	 * Pixels scrolled since the last frame change, summed in either direction.
	 */
	int scrollDistance = 0;
	int savedScrollX = 0;
	int savedScrollY = 0;
	/**
	 * Set in onStop and cleared in onStart, so scroll events that arrive while the activity is
	 * stopped neither change images nor advance the doll.
	 */
	boolean skipNextScroll = false;
	/**
	 * Set in onStart and consumed by the next onWindowFocusChanged, so the reload check runs once
	 * per start.
	 */
	boolean pendingImageLoad = false;
	int lastState = 0;

	/**
	 * Scroll distance in pixels needed for one doll frame. onCreate overwrites this default from a
	 * dimension resource.
	 */
	private static int moveThreshold = 40;
	private static int backgroundCount = 17;
	/**
	 * Right edge of each segment in scroll pixels, width * (i + 1). With a width of 480 the values
	 * are 480, 960, 1440, and so on.
	 */
	int backgroundOffsets[];

	ShopListDialog shopDialog;

	/**
	 * Shared by the unbought-item count and the member-flag write. onResume reads the point status
	 * through its own instance.
	 */
	ShopDatabase dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		setContentView(R.layout.street);
		setMenuKeyFlag(getWindow(), true);
		Resources res = getResources();
		BitmapFactory.Options options;

		scrollView = (CustomScrollView) findViewById(R.id.scroll_view);
		scrollView.setScrollViewListener(this);
		scrollView.setOnTouchListener(new FlickHideTouchListener(this));

		backgroundViews = new ImageView[backgroundCount];
		backgroundResIds = new int[backgroundCount];
		backgroundOffsets = new int[backgroundCount];
		int streetWidth = res.getDimensionPixelSize(R.dimen.backgroundStreet_view_width);
		// Resource names are built from a 1-based index. For i = 0 the view id is
		// backgroundStreet1 and the drawable is street01. Any name that does not exist resolves to
		// 0.
		for (int i = 0; i < backgroundViews.length; i++) {
			backgroundOffsets[i] = streetWidth * (i + 1);
			int id = res.getIdentifier("backgroundStreet" + String.valueOf(i + 1), "id", this.getPackageName());
			backgroundViews[i] = (ImageView) findViewById(id);
			id = res.getIdentifier("street" + String.format(Locale.US, "%1$02d", i + 1), "drawable", this.getPackageName());
			backgroundResIds[i] = id;
		}
		dollView = (ImageView) findViewById(R.id.iv_doll);
		moveThreshold = getResources().getDimensionPixelSize(R.dimen.CHANGE_IMAGE_MOVEMENT);

		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// 通常のビットマップ
		dollBitmaps[0][0] = BitmapFactory.decodeResource(res, getShopStreetResId("_01"), options);
		dollBitmaps[0][1] = BitmapFactory.decodeResource(res, getShopStreetResId("_02"), options);
		dollBitmaps[0][2] = BitmapFactory.decodeResource(res, getShopStreetResId("_03"), options);
		dollBitmaps[0][3] = BitmapFactory.decodeResource(res, getShopStreetResId("_04"), options);
		dollBitmaps[0][4] = BitmapFactory.decodeResource(res, getShopStreetResId("_05"), options);
		dollBitmaps[0][5] = BitmapFactory.decodeResource(res, getShopStreetResId("_06"), options);
		dollBitmaps[0][6] = BitmapFactory.decodeResource(res, getShopStreetResId("_07"), options);
		dollBitmaps[0][7] = BitmapFactory.decodeResource(res, getShopStreetResId("_08"), options);

		// 反転ビットマップ
		Matrix matrix = new Matrix();
		// The scale of -1 on x mirrors each frame horizontally. Storing the mirror of frame i at 7
		// - i means that counting down from 7 while moving left plays the mirrored frames in their
		// original order: 7 shows _01, 6 shows _02.
		matrix.setScale(-1.0f, 1.0f);
		for (int i = 0; i < 8; i++) {
			dollBitmaps[1][7 - i] = Bitmap.createBitmap(dollBitmaps[0][i], 0, 0, dollBitmaps[0][i].getWidth(), dollBitmaps[0][i].getHeight(), matrix, false);
		}
		dollView.setImageBitmap(dollBitmaps[scrollDirection][frameIndex]);

		entrance1Button = (Button) findViewById(R.id.entrance1);
		entrance1Button.setOnClickListener(this);
		entrance2Button = (Button) findViewById(R.id.entrance2);
		entrance2Button.setOnClickListener(this);
		entrance2MemberButton = (Button) findViewById(R.id.entrance2_member);
		entrance2MemberButton.setOnClickListener(this);
		entrance3Button = (Button) findViewById(R.id.entrance3);
		entrance3Button.setOnClickListener(this);
		entrance3Member1Button = (Button) findViewById(R.id.entrance3_member_1);
		entrance3Member1Button.setOnClickListener(this);
		entrance3Member2Button = (Button) findViewById(R.id.entrance3_member_2);
		entrance3Member2Button.setOnClickListener(this);
		entrance4Button = (Button) findViewById(R.id.entrance4);
		entrance4Button.setOnClickListener(this);
		entrance4MemberButton = (Button) findViewById(R.id.entrance4_member);
		entrance4MemberButton.setOnClickListener(this);
		entrance5Button = (Button) findViewById(R.id.entrance5);
		entrance5Button.setOnClickListener(this);
		entrance5MemberButton = (Button) findViewById(R.id.entrance5_member);
		entrance5MemberButton.setOnClickListener(this);
		entrance6Button = (Button) findViewById(R.id.entrance6);
		entrance6Button.setOnClickListener(this);
		entrance6MemberButton = (Button) findViewById(R.id.entrance6_member);
		entrance6MemberButton.setOnClickListener(this);
		entrance7Button = (Button) findViewById(R.id.entrance7);
		entrance7Button.setOnClickListener(this);
		entrance7MemberButton= (Button) findViewById(R.id.entrance7_member);
		entrance7MemberButton.setOnClickListener(this);
 
		dressUpButton = (Button) findViewById(R.id.dressupBtn);
		dressUpButton.setOnClickListener(new StreetDressUpClickListener(this));

		shopDialog = new ShopListDialog(this);
		shopDialog.findViewById(R.id.shopButton1).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton2).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton3).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton4).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton5).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton6).setOnClickListener(this);
		shopDialog.findViewById(R.id.shopButton7).setOnClickListener(this);
		// These icons live in the dialog, not the activity layout, so they are looked up through
		// shopDialog.
		memberIcons=new ImageView[6];
		memberIcons[0]=(ImageView)shopDialog.findViewById(R.id.icon_member2);
		memberIcons[1]=(ImageView)shopDialog.findViewById(R.id.icon_member3);
		memberIcons[2]=(ImageView)shopDialog.findViewById(R.id.icon_member4);
		memberIcons[3]=(ImageView)shopDialog.findViewById(R.id.icon_member5);
		memberIcons[4]=(ImageView)shopDialog.findViewById(R.id.icon_member6);
		memberIcons[5]=(ImageView)shopDialog.findViewById(R.id.icon_member7);
		shopDialog.findViewById(R.id.closeButton).setOnClickListener(this);
		shopButton = (Button) findViewById(R.id.shopBtn);
		shopButton.setOnClickListener(this);
		int num = dbHelper.countUnboughtItems();
		setPurchasedItems(num);

		buyLiraButton = (Button) findViewById(R.id.buyliraBtn);
		buyLiraButton.setOnClickListener(new StreetBuyLiraClickListener(this));

		maryangeButton = (Button) findViewById(R.id.entrance_maryange);
		maryangeButton.setOnClickListener(this);

		candygirlButton = (Button) findViewById(R.id.entrance_candygirl);
		candygirlButton.setOnClickListener(this);
		
	
	}

	@Override
	protected void onResume() {
		
		int[] point=null;
		ShopDatabase dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);

		// Index 1 of the returned array is the experience and every index from 2 on is a member
		// flag. For example, [x, 1200, 1, 0, 0, 0, 0, 0] gives experience 1200 and shows only
		// icon_member2. Index 0 is not read here.
		point=dbHelper.getPointStatus();
		experience=point[1];
		memberFlags=new int[point.length-2];
		for(int i=2; i<point.length; i++){
			memberFlags[i-2]=point[i];
			if(memberFlags[i-2]==1){
				memberIcons[i-2].setVisibility(View.VISIBLE);
			} else {
				memberIcons[i-2].setVisibility(View.INVISIBLE);
				
			}
		}
		playBgm(MusicApplication.BGM_STREET_WORLD);
		super.onResume();
	}

	/**
	 * For the suffix _03 the name is shopstreet_, then the first six characters of the girl id,
	 * then _03.
	 */
	private int getShopStreetResId(String id)
	{
		// getGirlId() must have at least 6 characters. If no drawable matches the name,
		// getIdentifier returns 0.
		return getResources().getIdentifier("shopstreet_"+ getGirlId().substring(0,6)+id, "drawable", getPackageName());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyliraBtn:
			playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
			shopDialog.show();
			break;
		case R.id.closeButton:
			playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
			shopDialog.dismiss();
			break;
		case R.id.shopBtn:
			playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
			shopDialog.show();
			break;
			
		// Shop 1 does not go through openShop. It starts FashinShrineActivity without a result and
		// without hiding this window, after freeing the background images.
		case R.id.shopButton1:
		case R.id.entrance1:
			// Drawableへの参照を全解放
			playSoundEffect(MusicApplication.SE_SHOW_SHOPPING);
			releaseMemory();
			Intent intent = new Intent(getApplicationContext(), FashinShrineActivity.class);
			startActivity(intent);
			if(shopDialog.isShowing()){
				shopDialog.dismiss();
			}
			break;
		// Each dialog shop button shares its case with the matching street entrance. The ids
		// passed to openShop are 4, 2, 1, 3 and 5 for entrances 2 to 6, and flag 0 marks entry
		// without a member card.
		case R.id.shopButton2:
		case R.id.entrance2:
			openShop(4, 0);
			break;
		case R.id.shopButton3:
		case R.id.entrance3:
			openShop(2, 0);
			break;
		case R.id.shopButton4:
		case R.id.entrance4:
			openShop(1, 0);
			break;
		case R.id.shopButton5:
		case R.id.entrance5:
			openShop(3, 0);
			break;
		case R.id.shopButton6:
		case R.id.entrance6:
			openShop(5, 0);
			break;
		case R.id.shopButton7:
		case R.id.entrance7:
			showPreparationError();
			break;
		// Member entrances pass the same shop ids as the plain entrances. confirmMemberCard
		// decides whether to ask for the card or enter with flag 1.
		case R.id.entrance2_member:
			confirmMemberCard(4);
			break;
		case R.id.entrance3_member_1:
		case R.id.entrance3_member_2:
			confirmMemberCard(2);
			break;
		case R.id.entrance4_member:
			confirmMemberCard(1);
			break;
		case R.id.entrance5_member:
			confirmMemberCard(3);
			break;
		case R.id.entrance6_member:
			confirmMemberCard(5);
			break;
		case R.id.entrance7_member:
		case R.id.entrance_maryange:
		case R.id.entrance_candygirl:
			showPreparationError();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the window and frees the background images, then stores the buy flag and shop id
	 * through the base class before starting ShopActivity with request code 0. onStop sets the
	 * window visible again, and onActivityResult handles what the shop reports.
	 */
	final void openShop(int id, int flag) {
		setVisible(false);
		releaseMemory();
		playSoundEffect(MusicApplication.SE_SHOW_SHOPPING);
		Intent intent = new Intent(getApplicationContext(), ShopActivity.class);
		setBuyAuth(flag);
		setShopId(id);
		startActivityForResult(intent, 0);
		if (shopDialog.isShowing()) {
			shopDialog.dismiss();
		}
	}

	// Intentを抜ける前にDrawableへの参照を全解放
	private void releaseMemory() {
		// Background views are passed to recycleViewTree and garbage collection is requested only
		// below KitKat. On newer versions nothing is freed here.
		int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel < Build.VERSION_CODES.KITKAT) {
			for (int i = 0; i < backgroundViews.length; i++) {
				recycleViewTree(backgroundViews[i]);
			}
			// ガーベージコレクターの実行
			System.gc();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 背景画像が解放されていれば読み込み直す
		if(pendingImageLoad && backgroundViews[0].getDrawable()==null){
			if (savedScrollX != 0) {
				scrollView.post(new StreetScrollRunnable(this));
				findViewById(R.id.iv_flick).setVisibility(View.VISIBLE);
			} else {
				for (int i = 0; i < 2; i++) {
					backgroundViews[i].setImageResource(backgroundResIds[i]);
				}
			}
			pendingImageLoad = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		skipNextScroll = false;
		pendingImageLoad = true;
		// The buy button is enabled only when isAdFree() is false, and this is checked again on
		// each start.
		buyLiraButton.setEnabled(!isAdFree());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The decision uses getResult(), not resultCode. The state is then reset to
		// RESULT_CANCELED so a later result does not repeat the jump.
		if (getResult() == RESULT_OK) {
			Intent intent = new Intent(getApplicationContext(), DressUpActivity.class);
			String className = getComponentName().getClassName();
			// DressUpActivity receives this activity's class name under the key className.
			intent.putExtra("className", className);
			startActivity(intent);
			finish();
			setResultValue(RESULT_CANCELED);
		}
	}

	/**
	 * Back opens DressUpActivity with this class name and finishes. The base class's result is
	 * still returned for every key, Back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String className = null;
			Intent intent = new Intent(getApplicationContext(), DressUpActivity.class);
			className = getComponentName().getClassName();
			intent.putExtra("className", className);
			startActivity(intent);
			finish();

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {

		if (skipNextScroll) {
			skipNextScroll = false;
		} else {
			// Backgrounds are updated on every event that is not skipped, even when x is
			// unchanged.
			updateBackgrounds(x);
			// Frames advance only after scrollDistance passes moveThreshold. With a threshold of
			// 40, moves of 25 and then 20 pixels give 45, so the frame steps once and the count
			// resets to 0. The direction is chosen only at that step, and distance is not reset
			// when the direction changes.
			if (oldx != x) {
				if (oldx < x) { // move right
					scrollDistance += (x - oldx);
					if (scrollDistance > moveThreshold) {
						scrollDirection = 0;
						frameIndex++;
						// Frames wrap within 0..7: moving right goes 7 to 0, and moving left goes
						// 0 to 7.
						if (frameIndex > 7) {
							frameIndex = 0;
						}
						scrollDistance = 0;
					}
				} else { // move left
					scrollDistance += (oldx - x);
					if (scrollDistance > moveThreshold) {
						scrollDirection = 1;
						frameIndex--;
						if (frameIndex < 0) {
							frameIndex = 7;
						}
						scrollDistance = 0;
					}
				}
			}
			dollView.setImageBitmap(dollBitmaps[scrollDirection][frameIndex]);
		}
	}

	// 次のアクティビティへの遷移時に背景画像を解放しておく
	@Override
	protected void onStop() {
		super.onStop();
		// This blocks scroll handling until onStart. The saved scroll position tells
		// onWindowFocusChanged whether to restore a scrolled street or just load the first two
		// segments. setVisible(true) undoes the hiding done in openShop.
		skipNextScroll = true;
		releaseMemory();
		setVisible(true);
		scrollDistance = 0;
		savedScrollX = scrollView.getScrollX();
		savedScrollY = scrollView.getScrollY();

	}

	@Override
	public void onDestroy() {
		// Recycles all 16 bitmaps, both rows, which are decoded or created in onCreate.
		for (int i = 0; i < 8; i++) {
			dollBitmaps[0][i].recycle();
			dollBitmaps[0][i] = null;
			dollBitmaps[1][i].recycle();
			dollBitmaps[1][i] = null;
		}

		entrance1Button.setOnClickListener(null);
		entrance2Button.setOnClickListener(null);
		entrance2MemberButton.setOnClickListener(null);
		entrance3Button.setOnClickListener(null);
		entrance3Member1Button.setOnClickListener(null);
		entrance3Member2Button.setOnClickListener(null);
		entrance4Button.setOnClickListener(null);
		entrance4MemberButton.setOnClickListener(null);
		entrance5Button.setOnClickListener(null);
		entrance5MemberButton.setOnClickListener(null);
		entrance6Button.setOnClickListener(null);
		entrance6MemberButton.setOnClickListener(null);
		entrance7Button.setOnClickListener(null);
		entrance7MemberButton.setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton1).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton2).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton3).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton4).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton5).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton6).setOnClickListener(null);
		shopDialog.findViewById(R.id.shopButton7).setOnClickListener(null);
		shopDialog.findViewById(R.id.closeButton).setOnClickListener(null);
		shopButton.setOnClickListener(this);
		
		super.onDestroy();
	}

	/**
	 * Returns the first segment whose right edge is at or past x. With a width of 480, x = 480
	 * gives 0 and x = 500 gives 1. Any x beyond the last edge also gives 0.
	 */
	private int findBackgroundIndex(int x) {
		for (int i = 0; i < backgroundOffsets.length; i++) {
			if (x <= backgroundOffsets[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Loads the current segment and its direct neighbours if they have no image, and clears the
	 * images two segments away. For index 5 it loads 4, 5 and 6 and clears 3 and 7. Segments
	 * further out are not touched here, and each clear logs memory usage.
	 */
	final void updateBackgrounds(int scrollX) {
		int index = findBackgroundIndex(scrollX);

		// Neighbour indexes can fall outside 0..16, so each use below checks its bound first.
		int previousTwo = index - 2;
		int nextTwo = index + 2;
		int previousOne = index - 1;
		int nextOne = index + 1;

		if (backgroundViews[index].getDrawable() == null) {
			backgroundViews[index].setImageResource(backgroundResIds[index]);
		}
		if (previousOne >= 0 && backgroundViews[previousOne].getDrawable() == null) {
			backgroundViews[previousOne].setImageResource(backgroundResIds[previousOne]);
		}
		if (nextOne <= backgroundOffsets.length - 1 && backgroundViews[nextOne].getDrawable() == null) {
			backgroundViews[nextOne].setImageResource(backgroundResIds[nextOne]);
		}
		if (previousTwo >= 0 && backgroundViews[previousTwo].getDrawable() != null) {
			backgroundViews[previousTwo].setImageDrawable(null);
			logMemoryUsage();
		}
		if (nextTwo <= backgroundOffsets.length - 1 && backgroundViews[nextTwo].getDrawable() != null) {
			backgroundViews[nextTwo].setImageDrawable(null);
			logMemoryUsage();
		}
	}

	private void showPreparationError() 
	{
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);
		dialog.setMessage(R.string.preparation_error);
		dialog.setPositiveButton(android.R.string.ok,new StreetNoopDialogListener(this));
		AlertDialog alert = dialog.create();
		alert.show();

		
	}
	/**
	 * Asks to buy the card only when it is not held; otherwise enters the shop with flag 1. If the
	 * flag index is not in QuestRepository.shuffleOrder, the cost of entry 0 is used.
	 */
	private void confirmMemberCard(final int shopId)
	{
		// The member index is looked up in QuestRepository.shuffleOrder, and that position selects
		// the cost in scoreThresholds. For example, if shuffleOrder[3] equals the member index,
		// scoreThresholds[3] is the cost.
		final int memberIndex=toMemberIndex(shopId);
		
		if(memberFlags[memberIndex]!=1){
		int index=0;
		for(int i=0; i<QuestRepository.shuffleOrder.length; i++)
		{
			if(memberIndex==QuestRepository.shuffleOrder[i])
			{
				index=i;
				break;
			}
		}
		final String shopName=getString(shopNameIds[memberIndex]);
		NumberFormat nf=NumberFormat.getNumberInstance();
		final int exp=QuestRepository.scoreThresholds[index];
		// The cost is formatted with the default locale's number grouping before it goes into the
		// message.
		String message=this.getString(R.string.member_card_get_confirm, shopName, nf.format(exp));
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setMessage(message);
		
		dialog.setPositiveButton(android.R.string.yes,new StreetMemberCardConfirmListener(this,shopId,exp));
		dialog.setNegativeButton(android.R.string.no,new StreetDismissDialogListener(this));
		final Dialog dlg=dialog.create();
		dlg.show();
		// button1 is the positive button. It is looked up after show(), when the dialog's views
		// exist, and made bold.
		Button positiveButton= (Button) dlg.findViewById(android.R.id.button1);
		positiveButton.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
		} else {
			openShop(shopId, 1);
		}
	}

	/**
	 * Only checks that the experience reaches exp; the experience value itself is not reduced.
	 * Below the threshold a message is shown and nothing is stored.
	 */
	final void grantMemberCard(int shopId,int exp){
		int memberIndex=this.toMemberIndex(shopId);
		if(experience <exp){
			AlertDialog.Builder dialog= new AlertDialog.Builder(this);
			dialog.setMessage(R.string.bellow_exp_line_message);

			dialog.setPositiveButton(android.R.string.ok, new StreetCancelDialogListener(this));
			AlertDialog alert = dialog.create();
			alert.show();
		} else {
			memberFlags[memberIndex]=1;
			// Every flag is written followed by "#". Flags {0, 1, 0, 0, 0, 0} become
			// "0#1#0#0#0#0#".
			String memberFlag="";
			for(int i=0; i<memberFlags.length; i++){
				memberFlag+=memberFlags[i]+"#";
			}
			SQLiteDatabase db=dbHelper.getWritableDatabase();
			try{
				// The update has no WHERE clause, so it sets MemberFlag on every row of
				// shop_point_info. The in-memory flag was set first, and an SQL error is not
				// caught, though the database is still closed.
				String sql = "Update shop_point_info Set  MemberFlag='" +memberFlag + "';"; 
				db.execSQL(sql);
			}
			finally {
				db.close();
			}
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage(this.getString(R.string.member_card_get, getString(shopNameIds[memberIndex]), exp));
			// Pressing OK goes through StreetEnterMemberShopListener with the same shop id.
			builder.setPositiveButton(android.R.string.ok, new StreetEnterMemberShopListener(this,shopId));
			AlertDialog alert=builder.create();
			alert.show();
		}
	}

	/**
	 * Maps shop ids 1 to 6 to member indexes 2, 1, 3, 0, 4 and 5; any other id gives -1. Shop 4
	 * maps to 0, which matches entrance2 and icon_member2.
	 */
	private int toMemberIndex(int shopId){
		int memberIndex=-1;
		switch(shopId){
				case 1:memberIndex=2;break;
				case 2:memberIndex=1;break;
				case 3:memberIndex=3;break;
				case 4:memberIndex=0;break;
				case 5:memberIndex=4;break;
				case 6:memberIndex=5;break;
		}
		return memberIndex;
	}
}
