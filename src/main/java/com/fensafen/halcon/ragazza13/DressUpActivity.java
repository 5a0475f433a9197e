/*
 * Runs a dress-up screen: a character bitmap is stacked with one ImageView layer per clothing slot
 * over a background, and items come from per-category ListViews, either by long-press and drag
 * onto the figure or by a plain tap when isSimpleMode() is true. The chosen list position for each
 * slot lives in a static index field, while a matching pending field holds the candidate that an
 * applyX method copies into the index and draws. Every outfit change pushes a snapshot of item
 * database ids onto history, and undoOutfit pops it. Dragging a worn layer off the figure on
 * backgroundPic removes that item. The outfit can be saved as a contacts row through ShopDatabase,
 * written to MediaStore as a composite image, or posted as a multipart upload whose
 * comma-separated reply is stored back in the database.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.widget.ZoomView;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;
import com.raldaro.ScrollPosition;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registers itself as the click, touch, item-click and item-long-click listener for every view, so
 * each handler decides what an event means by checking view ids and which list is currently
 * visible.
 */
public class DressUpActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**
	 * Undo stack of outfit snapshots. Index 0 is the baseline that undoOutfit never removes, so
	 * the stack never becomes empty while the activity lives.
	 */
	private List<ScrollPosition> history = new ArrayList<ScrollPosition>();
	/**
	 * Only used inside undoOutfit: it is set to the index of the top entry, then lowered to the
	 * entry being restored.
	 */
	private int historyPos;

	/**
	 * Static defaults for the size of the character and clothing layers. onCreate overwrites them
	 * from dimension resources before any view is laid out.
	 */
	static int girlWidthHalf = 311;   /* 女の子の表示サイズの横 */
	static int girlHeightHalf = 554;  /* 女の子の表示サイズの縦 */
	/* 女の子の表示位置 */
	private static int girlX = 0;
	/**
	 * Top-left corner shared by every clothing layer. Both drop tests in onTouch measure against
	 * this point to decide whether an item landed on the figure.
	 */
	private static int girlY = 170;
	/* 背景画像の表示サイズ */
	private static int bgWidthHalf = 480;
	/**
	 * Default background decode size, replaced in onCreate by BG_WIDTH_HALF_SCREEN and
	 * BG_HEIGHT_HALF_SCREEN.
	 */
	private static int bgHeightHalf = 740;

	/**
	 * Distance from the finger to the dragged layer's top-left, taken at ACTION_DOWN and
	 * subtracted on every move, so the preview keeps the same grip point under the finger.
	 */
	private int dragOffsetY; // ドラッグ時の座標引き算
	private int dragOffsetX;

	/*******背景、女の子、服＊＊＊＊＊＊＊＊*/

												
	private ImageView backgroundPic = null; // 背景
	/**
	 * Package-private, unlike the other views, and used for the base character bitmap that
	 * captureOutfitBitmap draws between the back layers and the front layers.
	 */
	ImageView girlPic = null; // 女の子
	/**
	 * Undo button. pushOutfitToHistory enables it, and undoOutfit disables it again once only the
	 * baseline entry is left.
	 */
	private ImageView backPic = null; // 戻る


	private ImageView bgChangePic = null; // 背景チェンジボタン

	/**
	 * Category buttons. The number in each name does not match the slot it opens: icon01 opens
	 * head, 02 underwear, 03 jacket, 04 shirt, 05 dress, 06 pants, 07 shoes and 08 bag.
	 */
	private ImageView itemIcon01 = null; // 衣装ボタン
	private ImageView itemIcon02 = null;
	private ImageView itemIcon03 = null;
	private ImageView itemIcon04 = null;
	private ImageView itemIcon05 = null;
	private ImageView itemIcon06 = null;
	private ImageView itemIcon07 = null;
	private ImageView itemIcon08 = null;
	private ImageView itemIcon09 = null; // シチュエーションボタン

	// 服
	private ImageView allDisplayPic = null; // 全体表示
	/**
	 * At most one of these lists should be visible at a time. The fixed order of the visibility
	 * checks in onItemLongClick, onTouch and dropItemOnGirl decides which category an event
	 * belongs to.
	 */
	private ListView headList = null; // 頭
	private ListView shirtList = null; // Tシャツ
	private ListView pantsList = null; // パンツ
	private ListView bagList = null; // バッグ
	private ListView dressList = null; // ドレス
	private ListView jacketList = null; // ジャケット
	private ListView shoeList = null; // シューズ
	private ListView underwearList = null; // アンダーウェア
	private ListView backgroundList = null; // リスト背景
	private ListView roleList = null; // リスト女の子
	/**
	 * Close button for an open list. Its visibility doubles as an "a list is open" flag: the
	 * category buttons and the record button do nothing while it is VISIBLE.
	 */
	private ImageView deleteButton = null; // リストをくす

	/**
	 * Naming panel. Its visibility picks which half of onClick handles a click, so buttons behind
	 * it stay inert while it is showing.
	 */
	RelativeLayout nameLayout = null;
	private Button recordButton = null; // 登録ボタン

	private Button explainButton = null; // 解説ボタン

	private Button shoppingButton = null;

	private Button lineButton = null;

	/* 登録レイアウト */
	private Button listSaveButton = null; // 一覧登録
	private Button pictureSaveButton = null; // 本番に画像保存
	/**
	 * Also used as the lock object in the sendWeb click branch, where it is disabled before the
	 * send-choice dialog opens.
	 */
	Button sendWebButton = null;
	private ImageView deleteButton2 = null; // 閉じるボタン

	EditText nameEditText;

	/* ＤＢオブジェクト */
	private ShopDatabase databaseHelper;
	/**
	 * Set to true on every exit from uploadOutfit, right before resultRunnable is posted to
	 * handler.
	 */
	boolean uploading = false;
	/**
	 * Row id of the contact being edited, kept as a string for SQL arguments. It holds "-1" when
	 * the intent carried no ID, and onCreate then turns it into an empty string.
	 */
	private String contactId;
	/**
	 * Stays 1 throughout this class. Every drag-off branch on backgroundPic requires this value.
	 */
	private int editMode = 1;
	/**
	 * Saved into the backgroundid column. applyBackground sets it to the list position, so the
	 * stored value is an index into backgroundIds, not a database id.
	 */
	private int backgroundId = 1;
	private String peopleName = "";
	/**
	 * loadContact parses characters 4 to 5 of this name as a one-based number, so "char01_01"
	 * gives "01" and character position 0.
	 */
	private String characterName = "char01_01";
	private String userId = "";
	private String passWord = "";
	private String number = "";

	/**
	 * Passed to SplashThread after a list save.
	 */
	private Handler splashHandler = new DressUpHandler(this);
	/**
	 * Dialog ids for upload results, chosen above the literal ids 1 to 6 that onCreateDialog also
	 * handles so the two sets never collide.
	 */
	private int webSendMessageDialogId = 8;
	private int webSendErrorDialogId = 9;
	private int webLoginDialogId = 10;
	
	// 判断　アイテムの選択かアイテムの排除判断
	private boolean dragging = false;
	/**
	 * Last ACTION_DOWN point on a list, in that list's coordinates. onItemLongClick places the
	 * drag preview relative to it.
	 */
	private int touchDownX = 0;
	private int touchDownY = 0;


	// 退避した一時データ
	private int selectedHeadPos = 0;
	/**
	 * Candidate list positions waiting to be applied. -1 means nothing chosen, and each applyX
	 * method reads one of these rather than the static index. selectedHeadPos plays the same part
	 * for the head slot.
	 */
	private int pendingShirtPos = -1;
	private int pendingPantsPos = -1;
	private int pendingBagPos = -1;
	private int pendingDressPos = -1;
	private int pendingJacketPos = -1;
	private int pendingShoePos = -1;
	private int pendingUnderwearPos = 0;
	private int pendingBackgroundPos = 1;
	private int pendingCharacterPos = 0;

	/**
	 * Slot being dragged off the figure: 2 shirt, 3 pants, 4 bag, 5 dress, 6 jacket, 7 shoes, and
	 * 0 for no drag. ACTION_MOVE only moves the preview while it is non-zero.
	 */
	private int dragTarget = 0;

	// 登録データ
	static int headIndex = 0;
	/**
	 * Currently worn list positions, with -1 for an empty slot. Head and underwear start at 0, so
	 * those layers are always drawn. The fields are static, so onCreate resets them to stop one
	 * screen's outfit leaking into the next.
	 */
	static int shirtIndex = -1;
	static int pantsIndex = -1;
	static int bagIndex = -1;
	static int dressIndex = -1;
	static int jacketIndex = -1;
	static int shoeIndex = -1;
	static int underwearIndex = 0;
	static int backgroundIndex = 1;
	
	static int characterIndex = 0;

	// 処理遅延

	private Handler handler = new Handler();

	/**
	 * Posted to handler whenever uploadOutfit finishes, whatever the result.
	 */
	private Runnable resultRunnable = new ClickEnableTask(this);
	/**
	 * Clothing layers from back to front as captureOutfitBitmap draws them. 1Back is the head
	 * back, 6Back and 5Back are the jacket and dress backs, 8 is underwear, then 1 head, 7 shoes,
	 * 3 pants, 2 shirt, 5 dress, 6 jacket and 4 bag.
	 */
	private ImageView addImageView1Back = null; // 服
	private ImageView addImageView1 = null;
	private ImageView addImageView2 = null;
	private ImageView addImageView3 = null;
	private ImageView addImageView4 = null;
	private ImageView addImageView5 = null;
	private ImageView addImageView5Back = null;
	private ImageView addImageView6 = null;
	private ImageView addImageView6Back = null;
	private ImageView addImageView7 = null;
	private ImageView addImageView8 = null;

	/**
	 * Only receives the shared layer params in initViews.
	 */
	private ImageView addBackgroundImageView1 = null;

	/**
	 * Floating drag preview. It is shrunk to a 0 by 0 layout at every ACTION_UP, which hides it
	 * without changing its visibility.
	 */
	private ImageView addImageViewTemp = null;
	

	/**
	 * Hit rectangles on backgroundPic for picking up worn items: icon01 is head, icon06 jacket,
	 * icon05 dress, icon03 pants, icon07 shoes, icon02 shirt, and the three icon04IV rectangles
	 * together are the bag. onTouch reloads all of them from dimensions on every event, so these
	 * starting values are overwritten before any hit test.
	 */
	private int icon01StartX = 81;
	private int icon01StartY = 159;
	private int icon01EndX = 257;
	private int icon01EndY = 257;
	private int icon06StartX = 69;
	private int icon06StartY = 357;
	private int icon06EndX = 264;
	private int icon06EndY = 569;

	private int icon05StartX = 51;
	private int icon05StartY = 368;
	private int icon05EndX = 273;
	private int icon05EndY = 670;

	private int icon03StartX = 68;
	private int icon03StartY = 454;
	private int icon03EndX = 255;
	private int icon03EndY = 650;

	private int icon07StartX = 127;
	private int icon07StartY = 623;
	private int icon07EndX = 252;
	private int icon07EndY = 718;

	private int icon02StartX = 42;
	private int icon02StartY = 367;
	private int icon02EndX = 280;
	private int icon02EndY = 515;

	private int icon04IV1StartX = 138;
	private int icon04IV1StartY = 302;
	private int icon04IV1EndX = 228;
	private int icon04IV1EndY = 455;

	private int icon04IV2StartX = 231;
	private int icon04IV2StartY = 464;
	private int icon04IV2EndX = 274;
	private int icon04IV2EndY = 519;

	private int icon04IV3StartX = 90;
	private int icon04IV3StartY = 363;
	private int icon04IV3EndX = 145;
	private int icon04IV3EndY = 432;

	/* 背景イメージ */
		public static final int[] backgroundIds = { R.drawable.main_background001, R.drawable.main_background002,
				R.drawable.main_background003, R.drawable.main_background004, R.drawable.main_background005,
				R.drawable.main_background006, R.drawable.main_background007, R.drawable.main_background008,
				R.drawable.main_background009, R.drawable.main_background010, R.drawable.main_background011,
				R.drawable.main_background012, R.drawable.main_background013, R.drawable.main_background014,
				R.drawable.main_background015, R.drawable.main_background016, R.drawable.main_background017,
				R.drawable.main_background018, R.drawable.main_background019, R.drawable.main_background020,
				R.drawable.main_background021, R.drawable.main_background022, R.drawable.main_background023,
				R.drawable.main_background024, R.drawable.main_background025, R.drawable.main_background026,
				R.drawable.main_background027, R.drawable.main_background028, R.drawable.main_background029,
				R.drawable.main_background030, R.drawable.main_background031, R.drawable.main_background032,
				R.drawable.main_background033, R.drawable.main_background034, R.drawable.main_background035,
				R.drawable.main_background036, R.drawable.main_background037, R.drawable.main_background038,
				R.drawable.main_background039, R.drawable.main_background040, R.drawable.main_background041,
				R.drawable.main_background042, R.drawable.main_background043};
		
		
		
		/* 背景イメージサムネイル */
		static final int[] smallBackgroundIds = { R.drawable.main_background001s, R.drawable.main_background002s,
			R.drawable.main_background003s, R.drawable.main_background004s, R.drawable.main_background005s,
			R.drawable.main_background006s, R.drawable.main_background007s, R.drawable.main_background008s,
			R.drawable.main_background009s, R.drawable.main_background010s, R.drawable.main_background011s,
			R.drawable.main_background012s, R.drawable.main_background013s, R.drawable.main_background014s,
			R.drawable.main_background015s, R.drawable.main_background016s, R.drawable.main_background017s,
			R.drawable.main_background018s, R.drawable.main_background019s, R.drawable.main_background020s,
			R.drawable.main_background021s, R.drawable.main_background022s, R.drawable.main_background023s,
			R.drawable.main_background024s, R.drawable.main_background025s, R.drawable.main_background026s,
			R.drawable.main_background027s, R.drawable.main_background028s, R.drawable.main_background029s,
			R.drawable.main_background030s, R.drawable.main_background031s, R.drawable.main_background032s,
			R.drawable.main_background033s, R.drawable.main_background034s, R.drawable.main_background035s,
			R.drawable.main_background036s, R.drawable.main_background037s, R.drawable.main_background038s,
			R.drawable.main_background039s, R.drawable.main_background040s, R.drawable.main_background041s,
			R.drawable.main_background042s, R.drawable.main_background043s};


		/**
		 * Has a single entry. applyCharacter and renderOutfit index it with pendingCharacterPos or
		 * characterIndex, so only position 0 resolves.
		 */
		static final int[] characterIds = { R.drawable.char01_01};
		
		
		/**
		 * Only used for the drag preview when the character list is open.
		 */
		private static final int[] dollIds = { R.drawable.char01_01 };

		
	static final int[] defaultIds = { R.drawable.char01_01 };
	// 服装
	static List<ItemModel> headItems;
	/**
	 * Filled by loadItemLists from repository categories 1 to 8 in the order head, shirt, pants,
	 * bag, dress, jacket, shoes, underwear. The type codes of getItemId and findPositionForId
	 * follow the same order.
	 */
	static List<ItemModel> shirtItems;
	static List<ItemModel> pantsItems;
	static List<ItemModel> bagItems;
	static List<ItemModel> dressItems;
	static List<ItemModel> jacketItems;
	static List<ItemModel> shoeItems;
	static List<ItemModel> underwearItems;

	// アダブター
	private DressItemAdapter headAdapter;
	/**
	 * The int passed to each adapter does not follow the repository category codes used in
	 * loadItemLists. For example, the shirt adapter gets 6 while shirts are category 2, so the two
	 * numberings must be changed independently.
	 */
	private DressItemAdapter shirtAdapter;
	private DressItemAdapter pantsAdapter;
	private DressItemAdapter bagAdapter;
	private DressItemAdapter dressAdapter;
	private DressItemAdapter jacketAdapter;
	private DressItemAdapter shoeAdapter;
	private DressItemAdapter underwearAdapter;
	private BackgroundAdapter backgroundAdapter;
	private RoleAdapter characterAdapter;

	// 初期化
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order of steps matters. The dimensions must be read before initViews builds layout
		// params from them, the static indices must be reset and the item lists loaded before
		// initViews reads headItems and underwearItems, and restoreSavedOutfit needs the views
		// that initViews finds.
		super.onCreate(savedInstanceState);
		final DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
		// Replaces the static defaults with the layer size for this screen density. Every
		// loadScaledBitmap call for a layer uses these two values.
		girlWidthHalf = getResources().getDimensionPixelSize(R.dimen.GIRL_WIDTH_HALF_SCREEN);

		girlHeightHalf = getResources().getDimensionPixelSize(R.dimen.GIRL_HEIGHT_HALF_SCREEN);
		
		girlX=getResources().getDimensionPixelSize(R.dimen.GIRL_X_HALF_SCREEN);
		
		girlY=getResources().getDimensionPixelSize(R.dimen.GIRL_Y_HALF_SCREEN);

		/* 背景画像 */
		bgWidthHalf = getResources().getDimensionPixelSize(R.dimen.BG_WIDTH_HALF_SCREEN);
		bgHeightHalf = getResources().getDimensionPixelSize(R.dimen.BG_HEIGHT_HALF_SCREEN);

		// iconのImageIdをクリア
		headIndex = 0;
		// Resets the static slots to their defaults (head and underwear at position 0, the other
		// slots empty, background at position 1) because static values outlive earlier instances
		// of this activity.
		shirtIndex = -1;
		pantsIndex = -1;
		bagIndex = -1;
		dressIndex = -1;
		jacketIndex = -1;
		shoeIndex = -1;
		underwearIndex = 0;
		backgroundIndex = 1;
		characterIndex = 0;
		
		
		// Must run before initViews and restoreSavedOutfit, since both index into the static item
		// lists.
		loadItemLists();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Baseline undo entry. For an existing record, restoreSavedOutfit swaps it for a snapshot
		// of the loaded outfit.
		history.add(new ScrollPosition());

		// Intentインスタンス化
		Intent intent = this.getIntent();
		// When this extra is missing it is taken as false, so the screen edits an existing record
		// unless the caller says otherwise.
		boolean newPeopleFlg = intent.getBooleanExtra("NewPeopleFlg", false);

		// Intentの値を取得
		// 改めて作成の場合
		if (newPeopleFlg != true)
		{
			// Concatenating with an empty string turns a missing ID into "-1", which the check
			// after restoreSavedOutfit catches.
			contactId = intent.getIntExtra("ID", -1) + "";
		}

		

		characterName="char01_01";

		// Passes the character name to the inherited setGirlId before the layout is inflated.
		setGirlId(characterName);

		// 画面構成
		setContentView(R.layout.begindress);

		setMenuKeyFlag(getWindow(), true);

	
		// 各Viewを初期化する
		initViews();

		// Runs before the "-1" check below, so for a missing ID it calls loadContact with "-1".
		// That finds no row, or only the temporary -1 row that saveTemporaryContact writes.
		restoreSavedOutfit();

		// contactIdの判定
		if ("-1".equals(contactId))
		{
			// Rewrites the flag on the activity's own intent, so initDatabase, the list-save
			// button and uploadOutfit, which all re-read it, treat this session as a new record.
			intent.putExtra("NewPeopleFlg", true);
			contactId = "";
		}

		/* データベースを作成する */
		initDatabase();

		// The extra button (appcBtn) is looked up by id at each use instead of being kept in a
		// field. showNameEditor disables it, and pictureSave and delBtn2 enable it again.
		Button adbutton = (Button) this.findViewById(R.id.appcBtn);
		adbutton.setOnClickListener(new DressUpAdClickListener(this));
		// Starts the dress-up background music through the inherited playBgm.
		playBgm(MusicApplication.BGM_KISEKAE);
		
		
		jp.a.a.a.a.c.b(this, "<app-id-1>", "<app-id-2>", "<app-id-3>");
		jp.a.a.a.a.c.a("<app-id-3>");

	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	/**
	 * Replaces every static list with a fresh result from the repository. onResume and
	 * resetDressUp call it again, so list positions can shift, which is why history stores
	 * database ids instead of positions.
	 */
	private void loadItemLists()
	{
		ItemRepository repository = ItemRepository.getInstance(getApplicationContext());
		headItems = repository.getItemsByCategory(1);
		shirtItems = repository.getItemsByCategory(2);
		
		pantsItems = repository.getItemsByCategory(3);
		bagItems = repository.getItemsByCategory(4);
		dressItems = repository.getItemsByCategory(5);
		jacketItems = repository.getItemsByCategory(6);
		shoeItems = repository.getItemsByCategory(7);
		underwearItems = repository.getItemsByCategory(8);
	}

	/**
	 * データベースの作成
	 */
	private void initDatabase()
	{
		// Keeps the helper in the field for later use by replaceOutfitRecord and updateWebStatus.
		// ShopDatabase.onCreate is also called explicitly on the writable database on every start,
		// not only when the file is first made.
		databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase _database = null;
		_database = databaseHelper.getWritableDatabase();
		databaseHelper.onCreate(_database);
		Intent intent = this.getIntent();
		boolean newPeopleFlg = intent.getBooleanExtra("NewPeopleFlg", false);

		// 新規登録以外
		if (newPeopleFlg != true)
		{
			try
			{
				// Loads the stored web user id for this record. When no row matches, userId keeps
				// its earlier value, which is an empty string on a fresh start.
				Cursor _cursor = _database.query("contacts", new String[]
				{ "_userId" }, "_id=?", new String[]
				{ contactId }, null, null, null);
				if (_cursor != null && _cursor.getCount() != 0)
				{
					_cursor.moveToFirst();
					userId = _cursor.getString(0);
				}
				_cursor.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		// The database is closed even for a new record, where only onCreate ran on it.
		_database.close();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	/* 女の子 */
	private void updateGirlImage()
	{
		// Re-decodes the base character for characterIndex. The bag paths (applyBag, the bag drag
		// and undo) call it after changing the bag layer.
		recycleImageView(girlPic);
		switch (characterIndex)
		{

		case 0:

			girlPic.setImageBitmap(loadScaledBitmap(R.drawable.char01_01, null, girlWidthHalf, girlHeightHalf));
			// Keeps characterName in step with the bitmap just loaded, so the setGirlId call below
			// and any later database save see the same character.
			characterName = "char01_01";

			break;
		default:
			break;
		}

		setGirlId(characterName);

	}

	/* 衣装を復旧 */
	private void restoreSavedOutfit()
	{
		// Only for an existing record: it swaps the baseline history entry for a snapshot of the
		// loaded outfit, so undo can never go back past what was loaded.
		Intent intent = this.getIntent();
		boolean newPeopleFlg = intent.getBooleanExtra("NewPeopleFlg", false);

		// 新規登録以外
		if (newPeopleFlg != true)
		{
			// Removes the empty baseline that onCreate pushed. The populated snapshot built below
			// takes its place at index 0.
			history.remove(0);
			ScrollPosition sp = new ScrollPosition();
			
			// Fills both the static indices and the pending positions. The applyX calls below read
			// the pending values, so the two must agree.
			loadContact(contactId);

			// Applies the character first, so the clothing layers that follow are drawn over the
			// correct figure.
			applyCharacter();

			
			if (headIndex != -1)
			{
				applyHead();
				// Snapshot slots hold database ids. getItemId turns a list position back into the
				// id that the undo path maps through findPositionForId.
				sp.setHeadId(getItemId(1, headIndex));
			}
			if (shirtIndex != -1)
			{
				applyShirt();
				sp.setShirtId(getItemId(2, shirtIndex));
			}
			if (pantsIndex != -1)
			{
				applyPants();
				sp.setPantsId(getItemId(3, pantsIndex));
			}
			if (bagIndex != -1)
			{
				applyBag();
				updateGirlImage();
				sp.setBagId(getItemId(4, bagIndex));
			}
			if (dressIndex != -1)
			{
				applyDress();
				sp.setDressId(getItemId(5, dressIndex));
			}
			if (jacketIndex != -1)
			{
				applyJacket();
				sp.setJacketId(getItemId(6, jacketIndex));
			}
			if (shoeIndex != -1)
			{
				applyShoes();
				sp.setShoesId(getItemId(7, shoeIndex));
			}
			if (underwearIndex != -1)
			{
				applyUnderwear();
				sp.setUnderwearId(getItemId(8, underwearIndex));
			}
			// Runs unconditionally: pendingBackgroundPos is whatever loadContact read, or the
			// default 1 if the row was missing.
			applyBackground();
			history.add(sp);
			// The loaded outfit is the bottom of the undo stack, so undo starts disabled.
			backPic.setEnabled(false);
		}
	}

	private void initViews()
	{
		/** 服の各オブジェクトを取得する *********/
		/* 背景の初期設定 */
		backgroundPic = (ImageView) this.findViewById(R.id.backgroundPic);
		backgroundPic.setOnTouchListener(this);
		recycleImageView(backgroundPic);
		// Starts with main_background002, the same image as backgroundIds[1], which matches the
		// default backgroundIndex of 1.
		backgroundPic.setImageBitmap(loadScaledBitmap(R.drawable.main_background002, null, bgWidthHalf, bgHeightHalf));

		girlPic = (ImageView) this.findViewById(R.id.girlPic);
		recycleImageView(girlPic);
		girlPic.setImageBitmap(loadScaledBitmap(R.drawable.char01_01, null, girlWidthHalf, girlHeightHalf));

		allDisplayPic = (ImageView) findViewById(R.id.allDisplayPic); // 全体表示
		allDisplayPic.setOnClickListener(this);

		backPic = (ImageView) findViewById(R.id.backPic); // 戻る
		backPic.setOnClickListener(this);
		backPic.setEnabled(false);

		bgChangePic = (ImageView) findViewById(R.id.bg_changePic); // 背景チェンジ
		bgChangePic.setOnClickListener(this);

		itemIcon01 = (ImageView) findViewById(R.id.item_icon01IV);
		itemIcon01.setOnClickListener(this);

		itemIcon02 = (ImageView) findViewById(R.id.item_icon02IV);
		itemIcon02.setOnClickListener(this);

		itemIcon03 = (ImageView) findViewById(R.id.item_icon03IV);
		itemIcon03.setOnClickListener(this);

		itemIcon04 = (ImageView) findViewById(R.id.item_icon04IV);
		itemIcon04.setOnClickListener(this);

		itemIcon05 = (ImageView) findViewById(R.id.item_icon05IV);
		itemIcon05.setOnClickListener(this);

		itemIcon06 = (ImageView) findViewById(R.id.item_icon06IV);
		itemIcon06.setOnClickListener(this);

		itemIcon07 = (ImageView) findViewById(R.id.item_icon07IV);
		itemIcon07.setOnClickListener(this);

		itemIcon08 = (ImageView) findViewById(R.id.item_icon08IV);
		itemIcon08.setOnClickListener(this);

		itemIcon09 = (ImageView) findViewById(R.id.item_icon09IV);
		itemIcon09.setOnClickListener(this);
		/** ドレスの各オブジェクトを取得する **********/

		headList = (ListView) findViewById(R.id.itemList_icon01); // リストviewを取得する
		// Each list starts INVISIBLE and routes touch, long-press and tap to this activity.
		// onClick re-attaches the adapter before showing a list, because hideAllLists sets every
		// adapter to null.
		headAdapter = new DressItemAdapter(getApplicationContext(), 1);
		headList.setAdapter(headAdapter);
		headList.setDividerHeight(0);
		headList.setVisibility(View.INVISIBLE);
		// The list's touches reach onTouch, which records the down point for long-press placement
		// and moves the drag preview.
		headList.setOnTouchListener(this);
		headList.setOnItemLongClickListener(this);
		headList.setOnItemClickListener(this);

		/* シャツのリストを取得 */
		shirtList = (ListView) findViewById(R.id.itemList_icon02); // リストviewを取得する
		shirtAdapter = new DressItemAdapter(getApplicationContext(), 6);
		shirtList.setAdapter(shirtAdapter);
		shirtList.setDividerHeight(0);
		shirtList.setVisibility(View.INVISIBLE);
		shirtList.setOnTouchListener(this);
		shirtList.setOnItemLongClickListener(this);
		shirtList.setOnItemClickListener(this);

		/* パンツのリストを取得 */
		pantsList = (ListView) findViewById(R.id.itemList_icon03); // リストviewを取得する
		pantsAdapter = new DressItemAdapter(getApplicationContext(), 5);
		pantsList.setAdapter(pantsAdapter);
		pantsList.setDividerHeight(0);
		pantsList.setVisibility(View.INVISIBLE);
		pantsList.setOnTouchListener(this);
		pantsList.setOnItemLongClickListener(this);
		pantsList.setOnItemClickListener(this);

		/* バッグのリストを取得 */
		bagList = (ListView) findViewById(R.id.itemList_icon04); // リストviewを取得する
		bagAdapter = new DressItemAdapter(getApplicationContext(), 2);
		bagList.setAdapter(bagAdapter);
		bagList.setDividerHeight(0);
		bagList.setVisibility(View.INVISIBLE);
		bagList.setOnTouchListener(this);
		bagList.setOnItemLongClickListener(this);
		bagList.setOnItemClickListener(this);

		/* ドレスのリストを取得 */
		dressList = (ListView) findViewById(R.id.itemList_icon05); // リストviewを取得する
		dressAdapter = new DressItemAdapter(getApplicationContext(), 3);

		dressList.setAdapter(dressAdapter);

		dressList.setDividerHeight(0);
		dressList.setVisibility(View.INVISIBLE);
		dressList.setOnTouchListener(this);
		dressList.setOnItemLongClickListener(this);
		dressList.setOnItemClickListener(this);

		/* ジャケットのリストを取得 */
		jacketList = (ListView) findViewById(R.id.itemList_icon06); // リストviewを取得する
		jacketAdapter = new DressItemAdapter(getApplicationContext(), 4);

		jacketList.setAdapter(jacketAdapter);

		jacketList.setDividerHeight(0);
		jacketList.setVisibility(View.INVISIBLE);
		jacketList.setOnTouchListener(this);
		jacketList.setOnItemLongClickListener(this);
		jacketList.setOnItemClickListener(this);

		/* シューズのリストを取得 */
		shoeList = (ListView) findViewById(R.id.itemList_icon07); // リストviewを取得する
		shoeAdapter = new DressItemAdapter(getApplicationContext(), 7);

		shoeList.setAdapter(shoeAdapter);

		shoeList.setDividerHeight(0);
		shoeList.setVisibility(View.INVISIBLE);
		shoeList.setOnTouchListener(this);
		shoeList.setOnItemLongClickListener(this);
		shoeList.setOnItemClickListener(this);

		/* アンダー */
		underwearList = (ListView) findViewById(R.id.itemList_icon08); // リストviewを取得する
		underwearAdapter = new DressItemAdapter(getApplicationContext(), 8);

		underwearList.setAdapter(underwearAdapter);

		underwearList.setDividerHeight(0);
		underwearList.setVisibility(View.INVISIBLE);
		underwearList.setOnTouchListener(this);
		underwearList.setOnItemLongClickListener(this);
		underwearList.setOnItemClickListener(this);

		/** 背景のListviewを取得する *******************/

		backgroundList = (ListView) findViewById(R.id.itemList_background_icon01); // リストviewを取得する
		backgroundAdapter = new BackgroundAdapter(getApplicationContext(), 9);
		backgroundList.setAdapter(backgroundAdapter);

		backgroundList.setDividerHeight(0);
		backgroundList.setVisibility(View.INVISIBLE);
		backgroundList.setOnTouchListener(this);
		backgroundList.setOnItemLongClickListener(this);
		backgroundList.setOnItemClickListener(this);

		/** 女の子のListviewを取得する *******************/
		roleList = (ListView) findViewById(R.id.itemlist_role_icon);
		characterAdapter = new RoleAdapter(getApplicationContext(), 9);
		roleList.setAdapter(characterAdapter);

		roleList.setDividerHeight(0);
		roleList.setVisibility(View.INVISIBLE);
		roleList.setOnTouchListener(this);
		roleList.setOnItemLongClickListener(this);
		roleList.setOnItemClickListener(this);

		/* ドラッグ */
		deleteButton = (ImageView) findViewById(R.id.delBtn);
		deleteButton.setVisibility(View.INVISIBLE);
		deleteButton.setOnClickListener(this);

		/* 服を追加する */
		AbsoluteLayout.LayoutParams params = null;

		// One params object is shared by every layer, so all clothing bitmaps line up on the same
		// girlX, girlY box as the character.
		params = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, girlX, girlY);

		addImageView1Back = (ImageView) findViewById(R.id.addImageView1_back);
		addImageView1Back.setLayoutParams(params);
		// The head front and back are drawn at startup from selectedHeadPos, 0 by default, so some
		// head layer is always visible, just as isNothingWorn expects.
		addImageView1Back.setImageBitmap(loadScaledBitmap(
				headItems.get(this.selectedHeadPos).getBackImageId(),
				headItems.get(this.selectedHeadPos).getBackImageName(), girlWidthHalf,
				girlHeightHalf));

		addImageView1 = (ImageView) findViewById(R.id.addImageView1);
		addImageView1.setLayoutParams(params);
		addImageView1.setImageBitmap(loadScaledBitmap(
				headItems.get(this.selectedHeadPos).getImageId(),
				headItems.get(this.selectedHeadPos).getImageName(), girlWidthHalf, girlHeightHalf));

		addImageView2 = (ImageView) findViewById(R.id.addImageView2);
		addImageView2.setLayoutParams(params);

		addImageView3 = (ImageView) findViewById(R.id.addImageView3);
		addImageView3.setLayoutParams(params);

		addImageView4 = (ImageView) findViewById(R.id.addImageView4);
		addImageView4.setLayoutParams(params);

		addImageView5 = (ImageView) findViewById(R.id.addImageView5);
		addImageView5.setLayoutParams(params);

		addImageView5Back = (ImageView) findViewById(R.id.addImageView5_back);
		addImageView5Back.setLayoutParams(params);

		addImageView6 = (ImageView) findViewById(R.id.addImageView6);
		addImageView6.setLayoutParams(params);

		addImageView6Back = (ImageView) findViewById(R.id.addImageView6_back);
		addImageView6Back.setLayoutParams(params);

		addImageView7 = (ImageView) findViewById(R.id.addImageView7);
		addImageView7.setLayoutParams(params);

		addImageView8 = (ImageView) findViewById(R.id.addImageView8);
		addImageView8.setLayoutParams(params);
		// Underwear starts at position 0, matching the static default underwearIndex of 0.
		addImageView8
				.setImageBitmap(loadScaledBitmap(underwearItems.get(pendingUnderwearPos).getImageId(),
						underwearItems.get(pendingUnderwearPos).getImageName(), girlWidthHalf,
						girlHeightHalf));

		/* 背景を追加する */
		addBackgroundImageView1 = (ImageView) findViewById(R.id.addbackgroundImageView1);
		// Shares the clothing params and is not otherwise used in this class.
		addBackgroundImageView1.setLayoutParams(params);

		/* 服の一時的なアイコンを追加する */
		addImageViewTemp = (ImageView) findViewById(R.id.addImageViewTemp);

		/*****名前・女の子のイメージ保存*************/
		nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
		// Hidden so that onClick starts in the normal editing branch.
		nameLayout.setVisibility(View.INVISIBLE);

		/* 女の子の名前を作成 */
		nameEditText = (EditText) findViewById(R.id.edText);
		// Horizontal padding of 10 pixels keeps the typed name off the field's edges.
		nameEditText.setPadding(10, 0, 10, 0);

		/* 一覧登録ボタン */
		recordButton = (Button) findViewById(R.id.recordBtn);
		recordButton.setOnClickListener(this);

		shoppingButton = (Button) findViewById(R.id.shoppingBtn);
		shoppingButton.setOnClickListener(this);

		lineButton = (Button) findViewById(R.id.lineBtn);
		lineButton.setOnClickListener(this);

		/* 解説ボタン */
		explainButton = (Button) findViewById(R.id.explainBtn);
		explainButton.setOnClickListener(this);

		/* 一覧登録 */
		listSaveButton = (Button) findViewById(R.id.listSaveBtn);
		listSaveButton.setOnClickListener(this);

		/* 本番に画像保存 */
		pictureSaveButton = (Button) findViewById(R.id.pictureSaveBtn);
		pictureSaveButton.setOnClickListener(this);

		/* ワエブ */
		sendWebButton = (Button) findViewById(R.id.sendWeb);
		sendWebButton.setOnClickListener(this);

		/* 閉じるボタン */
		deleteButton2 = (ImageView) findViewById(R.id.delBtn2);
		deleteButton2.setOnClickListener(this);

		/* 全体表示 */
		zoomLayout = (ZoomView) findViewById(R.id.zoomLayout);

	}

	@Override
	public void onClick(View v)
	{
		// Two modes. With the naming panel hidden, clicks edit the outfit. With it showing, only
		// the save, upload and close buttons do anything.
		if (nameLayout.getVisibility() == View.INVISIBLE)
		{
			if (v.getId() == R.id.allDisplayPic)
			{
				// Opens the full-view zoom. openZoomView first writes the temporary -1 record.
				openZoomView();
			}
			else if (v.getId() == R.id.bg_changePic)
			{
				playSoundEffect(MusicApplication.SE_SHOW_FITTING_ROOM);
				// Clears the category buttons and any open list before the background picker
				// opens, so that list is the only visible one.
				setItemButtonsVisibility(View.INVISIBLE);
				hideAllLists();
				showBackgroundList();
			}
			else if (v.getId() == R.id.item_icon09IV)
			{

				// Stores the current outfit in the temporary -1 row before leaving, so the next
				// screen can read it. The shopping button is disabled to block a second launch
				// while this activity finishes.
				playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
				shoppingButton.setEnabled(false);
				saveTemporaryContact();
				Intent situation_intent = new Intent(getApplicationContext(), SituationSelectActivity.class);
				// Tells the situation screen whether only the default head and underwear are on.
				situation_intent.putExtra("notWearing", isNothingWorn());
				situation_intent.putExtra("className", getComponentName().getClassName());
				startActivity(situation_intent);
				finish();

			}
			else if (v.getId() == R.id.backPic)
			{
				undoOutfit();

			}
			else if (v.getId() == R.id.item_icon01IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// Re-attaches the adapter that hideAllLists removed, otherwise the list would
					// show no rows.
					headList.setAdapter(headAdapter);

					headList.setVisibility(View.VISIBLE);
					if (headIndex != -1)
					{
						// Scrolls the list so the worn row is at the top. It is skipped when the
						// slot is empty, since setSelection(-1) would name no row.
						headList.setSelection(headIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);

				}
			}
			else if (v.getId() == R.id.item_icon02IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// item_icon02IV opens the underwear list, not the slot that the icon02 hit
					// rectangle in onTouch covers.
					underwearList.setAdapter(underwearAdapter);

					underwearList.setVisibility(View.VISIBLE);

					if (underwearIndex != -1)
					{
						underwearList.setSelection(underwearIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);

				}
			}
			else if (v.getId() == R.id.item_icon03IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// item_icon03IV opens the jacket list.
					jacketList.setAdapter(jacketAdapter);

					jacketList.setVisibility(View.VISIBLE);

					if (jacketIndex != -1)
					{
						jacketList.setSelection(jacketIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.item_icon04IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// item_icon04IV opens the shirt list.
					shirtList.setAdapter(shirtAdapter);

					shirtList.setVisibility(View.VISIBLE);
					if (shirtIndex != -1)
					{
						shirtList.setSelection(shirtIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.item_icon05IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					dressList.setAdapter(dressAdapter);

					dressList.setVisibility(View.VISIBLE);

					if (dressIndex != -1)
					{
						dressList.setSelection(dressIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.item_icon06IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// item_icon06IV opens the pants list.
					pantsList.setAdapter(pantsAdapter);

					pantsList.setVisibility(View.VISIBLE);
					if (pantsIndex != -1)
					{
						pantsList.setSelection(pantsIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.item_icon07IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					shoeList.setAdapter(shoeAdapter);

					shoeList.setVisibility(View.VISIBLE);

					if (shoeIndex != -1)
					{
						shoeList.setSelection(shoeIndex);

					}
					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.item_icon08IV)
			{
				playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					// item_icon08IV opens the bag list.
					bagList.setAdapter(bagAdapter);

					bagList.setVisibility(View.VISIBLE);

					if (bagIndex != -1)
					{
						bagList.setSelection(bagIndex);
					}

					deleteButton.setVisibility(View.VISIBLE);
					setItemButtonsVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.delBtn)
			{
				// Closes whichever list is open and brings back the category buttons that opening
				// it had hidden.
				hideAllLists();
				setItemButtonsVisibility(View.VISIBLE);
			}
			else if (v.getId() == R.id.recordBtn)
			{

				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				// Opens the naming panel only when no list is showing, so the save buttons never
				// appear over an open list.
				if (deleteButton.getVisibility() == View.INVISIBLE)
				{
					nameLayout.setVisibility(View.VISIBLE);
					showNameEditor();
				}
			}
			else if (v.getId() == R.id.shoppingBtn)
			{
				playSoundEffect(MusicApplication.SE_SHOW_SHOP_STREET);
				shoppingButton.setEnabled(false);
				// Saves the temporary record first, just like the situation button, then replaces
				// this screen with the street screen.
				saveTemporaryContact();
				Intent shopping_intent = new Intent(getApplicationContext(), StreetActivity.class);
				shopping_intent.putExtra("className", getComponentName().getClassName());
				startActivity(shopping_intent);
				finish();

			}
			else if (v.getId() == R.id.lineBtn)
			{
				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				try
				{
					// Tries the app-specific scheme first. If no activity can handle it,
					// ActivityNotFoundException moves to the web page instead.
					Uri uri = Uri.parse("line://shop/detail/1012377");
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				catch (ActivityNotFoundException anfe)
				{
					Locale lc = Locale.getDefault();
					String url;
					url = "https://store.line.me/stickershop/product/1012377/en";
					// Locale.equals compares language and country, so only ja_JP gets the Japanese
					// page. Plain "ja", or Japanese with another country, gets the English one.
					if (lc.equals(Locale.JAPAN))
						url = "https://store.line.me/stickershop/product/1012377/ja";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}

			}
			else if (v.getId() == R.id.explainBtn)
			{
				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				Intent explainIntent = new Intent(getApplicationContext(), InterpretActivity.class);
				startActivity(explainIntent);
			}
		}
		else if (nameLayout.getVisibility() == View.VISIBLE)
		{
			if (v.getId() == R.id.listSaveBtn)
			{
				playSoundEffect(MusicApplication.SE_SAVE);
				deleteButton.setVisibility(View.INVISIBLE);
				// The name is read when the button is pressed, so the stored name is whatever the
				// field holds at that moment.
				peopleName = nameEditText.getText().toString();

				Intent intent = this.getIntent();
				boolean newPeopleFlg = intent.getBooleanExtra("NewPeopleFlg", false);

				// 新規登録
				if (newPeopleFlg == true)
				{
					// Picks insert or update from the intent flag, which onCreate may have set to
					// true when no ID was given.
					insertContact();
				}
				else
				{
					/* データを更新する */
					updateContact(contactId);
				}

				// Starts SplashThread with the handler created at construction. The name panel is
				// not closed here, unlike the image-save branch.
				new SplashThread(DressUpActivity.this, splashHandler).start();

			}
			else if (v.getId() == R.id.pictureSaveBtn)
			{
				playSoundEffect(MusicApplication.SE_SAVE);
				peopleName = nameEditText.getText().toString();
				try
				{
					// On OutOfMemoryError it asks for a collection and retries once. A second
					// error is not caught and leaves this method.
					saveImageToGallery();
				}
				catch (OutOfMemoryError e)
				{
					System.gc();
					saveImageToGallery();
				}
				// Closes the panel and re-enables the three buttons that showNameEditor disabled.
				nameLayout.setVisibility(View.INVISIBLE);
				recordButton.setEnabled(true);
				Button adbutton = (Button) this.findViewById(R.id.appcBtn);
				adbutton.setEnabled(true);
				explainButton.setEnabled(true);
			}
			else if (v.getId() == R.id.sendWeb)
			{
				playSoundEffect(MusicApplication.SE_SAVE);
				peopleName = nameEditText.getText().toString();
				// web処理
				if (this.isNothingWorn() == true)
				{
					// Refuses to upload while only the default head and underwear are worn.
					showDialog(webSendErrorDialogId);
				}
				else
				{
					synchronized (sendWebButton)
					{
						// The button stays disabled while the choice dialog is open. Each of the
						// three dialog listeners gets this activity to act on.
						sendWebButton.setEnabled(false);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.web_send_confirm);
						builder.setPositiveButton(R.string.login, new DressUpLoginSendListener(this));
						builder.setNeutralButton(R.string.contest, new DressUpContestSendListener(this));
						builder.setNegativeButton(R.string.web_cancel, new EnableButtonListener(this));
						Dialog dialog = builder.create();

						dialog.show();
						// android.R.id.button2 is the negative button of an AlertDialog, here the
						// cancel choice, which is drawn in bold.
						Button button = (Button) dialog.findViewById(android.R.id.button2);
						button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					}
				}
			}
			else if (v.getId() == R.id.delBtn)
			{

				// In naming mode this also hides nameLayout, because hideAllLists hides the panel
				// as well.
				hideAllLists();

			}
			else if (v.getId() == R.id.delBtn2)
			{

				// Closes the panel without saving and re-enables what showNameEditor turned off.
				nameLayout.setVisibility(View.INVISIBLE);
				recordButton.setEnabled(true);
				Button adbutton = (Button) this.findViewById(R.id.appcBtn);
				adbutton.setEnabled(true);
				explainButton.setEnabled(true);
			}
		}
	}

	/**
	 * Loads the stored web user id from the single-row exclusive table, then uploads. For contest
	 * 0, a successful upload also tries to grant the daily bonus for getBaseDate() and shows the
	 * login dialog when that succeeds. It returns whether uploadOutfit succeeded.
	 */
	final boolean uploadOutfitWithDialog(int theContest)
	{

		/* データベースを作成する */
		databaseHelper = new ShopDatabase(this, "personal_contacts", null, 3);
		SQLiteDatabase _database = null;
		_database = databaseHelper.getReadableDatabase();
		try
		{
			Cursor _cursor = _database.query("exclusive", new String[]
			{ "_userId" }, null, null, null, null, null);
			if (_cursor != null && _cursor.getCount() != 0)
			{
				_cursor.moveToFirst();
				// When the exclusive table has a row, its _userId replaces the id from
				// initDatabase, so the upload sends the id from the most recent successful upload.
				userId = _cursor.getString(0);
			}
			_cursor.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			_database.close();
		}
		if (uploadOutfit(theContest) == true)
		{
			if (theContest == 0)
			{
				ShopDatabase databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
				// A local helper that shadows the field and is used only for the bonus check.
				if (databaseHelper.grantDailyLoginBonus(getBaseDate()) == true)
				{
					showDialog(webLoginDialogId);
				}
				else
				{
					showDialog(webSendMessageDialogId);
				}
			}
			else
			{
				showDialog(webSendMessageDialogId);
			}
			return true;
		}

		return false;
	}

	private boolean isNothingWorn()
	{
		// "Nothing worn" means head and underwear at their default position 0 with every other
		// slot -1. After resetDressUp this returns true, and a head at position 2 makes it false.
		if (headIndex == 0 && shirtIndex == -1 && pantsIndex == -1 && bagIndex == -1 && dressIndex == -1
				&& jacketIndex == -1 && shoeIndex == -1 && underwearIndex == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void setItemButtonsVisibility(int visibility)
	{
		// Toggles the nine category buttons plus the shopping and line buttons together. The
		// record and explain buttons are left as they are.
		itemIcon01.setVisibility(visibility);
		itemIcon02.setVisibility(visibility);
		itemIcon03.setVisibility(visibility);
		itemIcon04.setVisibility(visibility);
		itemIcon05.setVisibility(visibility);
		itemIcon06.setVisibility(visibility);
		itemIcon07.setVisibility(visibility);
		itemIcon08.setVisibility(visibility);
		itemIcon09.setVisibility(visibility);
		shoppingButton.setVisibility(visibility);
		lineButton.setVisibility(visibility);
	}

	private boolean uploadOutfit(int contest)
	{
		try
		{
			// Without a network it shows dialog 3 and fails before building any request.
			if (!isNetworkAvailable())
			{
				uploading = true;
				handler.post(resultRunnable);
				showDialog(3);
				return false;
			}

			// permitAll turns off the thread-policy checks, so the blocking HTTP call below can
			// run on the calling thread without StrictMode raising an error.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost("https://uploader.example/client/uploader.php");

			// Browser-compatible multipart with UTF-8 as the entity charset.
			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));

			Charset charset = Charset.forName("UTF-8");
			// ID and PASS carry fixed strings, while USERID comes from the stored web user id.
			StringBody idPart = new StringBody("<upload-id>");
			mpEntity.addPart("ID", idPart);

			StringBody passPart = new StringBody("<upload-password>");
			mpEntity.addPart("PASS", passPart);

			StringBody typePart = new StringBody("android");
			mpEntity.addPart("TYPE", typePart);

			StringBody userIdPart = new StringBody(userId);
			mpEntity.addPart("USERID", userIdPart);

			// NUMBER is the inherited upload counter, which setUploadNo updates from the server
			// reply.
			StringBody numberPart = new StringBody(getUploadNo());
			mpEntity.addPart("NUMBER", numberPart);
			// 名前
			StringBody namePart = new StringBody(peopleName, charset);

			mpEntity.addPart("NAME", namePart);

			StringBody countryPart = new StringBody(Locale.getDefault().getCountry());
			mpEntity.addPart("COUNTRY", countryPart);

			StringBody manufacturerPart = new StringBody(Build.MANUFACTURER);
			mpEntity.addPart("MANUFACTURER", manufacturerPart);

			StringBody modelPart = new StringBody(Build.MODEL);
			mpEntity.addPart("MODEL", modelPart);

			StringBody versionPart = new StringBody(Build.VERSION.RELEASE);
			mpEntity.addPart("VERSION", versionPart);

			StringBody contestPart = new StringBody(String.valueOf(contest));
			mpEntity.addPart("CONTEST", contestPart);

			// When TelephonyManager gives no device id, Build.SERIAL is sent instead.
			String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (deviceId == null)
			{
				deviceId = Build.SERIAL;
			}

			StringBody deviceIdPart = new StringBody(deviceId);
			mpEntity.addPart("IPATH", deviceIdPart);

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			// Renders the outfit from resources at a fixed 480 by 854 rather than capturing the
			// screen, so the uploaded image size does not depend on the device.
			Bitmap bmp = renderOutfit(false);

			// The quality argument has no effect for PNG, which is lossless.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

			ByteArrayBody byteArrayBody = new ByteArrayBody(byteArrayOutputStream.toByteArray(), "data.png");
			mpEntity.addPart("DATA", byteArrayBody);

			httpPost.setEntity(mpEntity);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			// Any status other than 200 falls to the server-error dialog.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				for (String line; (line = reader.readLine()) != null;)
				{
					builder.append(line);
				}

				String data = builder.toString();

				// Expects a body of the form userId,password,number. A reply with fewer than three
				// fields throws ArrayIndexOutOfBoundsException, which the catch below turns into
				// dialog 5.
				String[] array = data.split(",");
				userId = array[0];
				passWord = array[1];
				number = array[2];
				// Stores the new number through setUploadNo, so the next upload sends it.
				setUploadNo(array[2]);

				Intent intent = this.getIntent();
				boolean newPeopleFlg = intent.getBooleanExtra("NewPeopleFlg", false);

				// 新規登録以外
				if (newPeopleFlg != true)
				{
					// Only existing records have a row to tag with the upload number.
					updateWebStatus();

				}
				// The rendered bitmap is recycled on this success path only.
				if (bmp != null && !bmp.isRecycled())
				{
					bmp.recycle();
				}

				// Replaces the single exclusive row with the credentials from this reply.
				replaceOutfitRecord();

				uploading = true;
				handler.post(resultRunnable);
				return true;
			}
			else
			{
				uploading = true;
				handler.post(resultRunnable);
				showDialog(5);

				return false;
			}
		}

		catch (Exception e)
		{
			// Any failure, including a parse error in the reply, reports through dialog 5 and
			// returns false.
			uploading = true;
			handler.post(resultRunnable);
			e.printStackTrace();
			showDialog(5);

		}

		return false;
	}

	/**
	 * 背景一覧表を表示する
	 */
	private void showBackgroundList()
	{
		// Re-attaches the adapter removed by hideAllLists and scrolls to the current background.
		backgroundList.setAdapter(backgroundAdapter);

		backgroundList.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);

		if (backgroundIndex != -1)
		{
			backgroundList.setSelection(backgroundIndex);
		}
	}

	/**
	 * データをSDCADに保存する
	 */
	private void saveImageToGallery()
	{
		// Composes the on-screen layers first, then checks that external storage is mounted.
		Bitmap combinedBitmap = renderOutfit(true);
		// SDカードを認識できるかチェック
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			// When storage is not mounted, the composite bitmap is left as it is, without being
			// recycled.
			showDialog(2); // デザイン画像を保存できません
		}
		else
		{

			String savedUrl = null;
			try
			{

				// insertImage returns null on failure, and that null selects dialog 2 below. The
				// title and description are passed as empty strings.
				savedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), combinedBitmap, "", "");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (combinedBitmap != null && !combinedBitmap.isRecycled())
			{
				combinedBitmap.recycle();
			}
			// 画像を保存しました (the media store took nothing: デザイン画像を保存できません)
			showDialog(savedUrl != null ? 1 : 2);
		}

	}

	private Bitmap captureOutfitBitmap()
	{
		// Sized from backgroundPic's laid-out width and height. Before the first layout these are
		// 0, and Bitmap.createBitmap throws for a 0 size.
		final Bitmap combinedBitmap = Bitmap.createBitmap(backgroundPic.getWidth(), backgroundPic.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(combinedBitmap);
		Bitmap backgroundBitmap = ((BitmapDrawable) backgroundPic.getDrawable()).getBitmap();

		// Drawing with the view's image matrix repeats the scaling and offset the ImageView uses
		// on screen.
		canvas.drawBitmap(backgroundBitmap, backgroundPic.getImageMatrix(), null);

		// Layers are drawn at girlX, girlY at their own bitmap size. They line up with the screen
		// because they were decoded at girlWidthHalf by girlHeightHalf.
		canvas.drawBitmap(((BitmapDrawable) addImageView1Back.getDrawable()).getBitmap(), girlX,
				girlY, null);

		// Back layers sit behind the character and are drawn only when their slot is worn and the
		// drawable still holds a bitmap.
		if (jacketIndex != -1 && ((BitmapDrawable) addImageView6Back.getDrawable()).getBitmap() != null)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView6Back.getDrawable()).getBitmap(), girlX, girlY,	null);

		}
		if (dressIndex != -1 && ((BitmapDrawable) addImageView5Back.getDrawable()).getBitmap() != null)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView5Back.getDrawable()).getBitmap(), girlX, girlY, null);

		}

		// The character goes between the back layers and the front clothing, so the order in this
		// method matches the on-screen stacking.
		canvas.drawBitmap(((BitmapDrawable) girlPic.getDrawable()).getBitmap(), girlX, girlY, null);
		
		if (underwearIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView8.getDrawable()).getBitmap(), girlX, girlY, null);
		}
		if (headIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView1.getDrawable()).getBitmap(), girlX, girlY, null);
		}
		if (shoeIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView7.getDrawable()).getBitmap(), girlX, girlY, null);
		}
		if (pantsIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView3.getDrawable()).getBitmap(), girlX, girlY, null);
		}
		if (shirtIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView2.getDrawable()).getBitmap(), girlX, girlY, null);
		}
		if (dressIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView5.getDrawable()).getBitmap(), girlX, girlY, null);

		}
		if (jacketIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView6.getDrawable()).getBitmap(), girlX, girlY,	null);

		}

		if (bagIndex != -1)
		{
			canvas.drawBitmap(((BitmapDrawable) addImageView4.getDrawable()).getBitmap(), girlX, girlY, null);

		}

		// Crops the character-picker column off the right edge. For example, a 800 pixel wide
		// background with character_layout_width of 320 gives a 480 pixel wide image.
		int characterLayoutWidth = getResources().getDimensionPixelSize(R.dimen.character_layout_width);
		return Bitmap.createBitmap(combinedBitmap, 0, 0, backgroundPic.getWidth() - characterLayoutWidth,
				backgroundPic.getHeight());
	}

	/**
	 * true gives the screen capture used for the gallery save. false gives a fixed 480 by 854
	 * composite built from item resources, used for upload.
	 */
	private Bitmap renderOutfit(boolean isCapturing)
	{
		Bitmap outfitBitmap;

		if (isCapturing)
		{
			outfitBitmap = captureOutfitBitmap();
		}
		else
		{

			// The base is the head back image with the character drawn over it.
			// headItems.get(headIndex) runs before any -1 check, so headIndex must be a valid
			// position here.
			outfitBitmap = overlayItem(
					loadScaledBitmap(headItems.get(headIndex).getBackImageId(),headItems.get(headIndex).getBackImageName(),480,854 ),
					characterIds[characterIndex], null);

			if (underwearIndex != -1)
			{
				// Each overlayItem call recycles the previous result and returns a new bitmap. The
				// front layers follow the same order as captureOutfitBitmap, but the jacket and
				// dress back images are left out.
				outfitBitmap = overlayItem(outfitBitmap, underwearItems.get(underwearIndex).getImageId(),
						underwearItems.get(underwearIndex).getImageName());
			}
			if (headIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, headItems.get(headIndex).getImageId(), headItems.get(headIndex).getImageName());
			}
			if (shoeIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, shoeItems.get(shoeIndex).getImageId(), shoeItems.get(shoeIndex).getImageName());
			}
			if (pantsIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, pantsItems.get(pantsIndex).getImageId(), pantsItems.get(pantsIndex).getImageName());
			}
			if (shirtIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, shirtItems.get(shirtIndex).getImageId(), shirtItems.get(shirtIndex).getImageName());
			}
			if (dressIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, dressItems.get(dressIndex).getImageId(), dressItems.get(dressIndex).getImageName());
			}
			if (jacketIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, jacketItems.get(jacketIndex).getImageId(),
						jacketItems.get(jacketIndex).getImageName());
			}

			if (bagIndex != -1)
			{
				outfitBitmap = overlayItem(outfitBitmap, bagItems.get(bagIndex).getImageId(), bagItems.get(bagIndex).getImageName());
			}
		}
		return outfitBitmap;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids 1 to 6 are literals and 8 to 10 come from fields. Any other id returns null.
		// Activity.showDialog calls this once per id and reuses the dialog it built afterwards.
		Dialog dialog = null;
		// デザイン画像を保存しました
		if (id == 1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.confirmInfo);
			// A save-success dialog whose OK listener receives this activity.
			builder.setPositiveButton(android.R.string.ok, new SavedDialogDismissListener(this));

			dialog = builder.create();
		}
		// デザイン画像を保存できません
		if (id == 2)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.warningInfo);
			builder.setPositiveButton(android.R.string.ok, new SaveFailedDialogDismissListener(this));

			dialog = builder.create();
		}
		// ネットワークの状態
		if (id == 3)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.networkwarningInfo);
			// The no-network dialog that uploadOutfit opens.
			builder.setPositiveButton(android.R.string.ok, new NetworkDialogDismissListener(this));

			dialog = builder.create();
		}
		// URLの警告
		if (id == 4)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.urlwarningInfo);
			builder.setPositiveButton(android.R.string.ok, new DressUpCloseDialogListener(this));

			dialog = builder.create();
		}
		// サーバ接続エラー
		if (id == 5)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.web_send_error_server);
			// The server-error dialog used for any non-200 status or any exception during upload.
			builder.setPositiveButton(android.R.string.ok, new DressUpNoOpDialogListener(this));

			dialog = builder.create();
		}
		// タイトルに戻る
		if (id == 6)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_back_title);
			builder.setMessage(R.string.title_back_message);
			// Back-key confirmation. onKeyDown opens it instead of letting the activity close.
			builder.setPositiveButton(R.string.title_back_ok, new DressUpTitleDialogListener(this));
			builder.setNegativeButton(R.string.title_back_cancel, new DressUpDismissDialogListener(this));

			dialog = builder.create();
		}

		// アップロードメッセージ
		if (id == webSendMessageDialogId)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.web_send_message);
			builder.setTitle("RagazzA3");
			// A null listener means OK only closes the dialog.
			builder.setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
		}
		// アップロードエラー
		if (id == webSendErrorDialogId)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.web_send_error);
			builder.setTitle("RagazzA3");
			builder.setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
		}
		// ログイン
		if (id == webLoginDialogId)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.web_login_message);
			builder.setTitle("RagazzA3");
			// The login-bonus dialog, whose OK listener gets this activity.
			builder.setPositiveButton(android.R.string.ok, new DressUpAdDialogListener(this));
			dialog = builder.create();
		}
		return dialog;

	}

	private Bitmap overlayItem(Bitmap theBase, int theResId, String thePart)
	{

		// The overlay is decoded at the same fixed 480 by 854 as the base that renderOutfit starts
		// from, so both line up at 0,0.
		Bitmap overlay = loadScaledBitmap(theResId, thePart,480,854);

		// theBase must not be null, because its width is read here before any null check.
		Bitmap combinedBitmap = Bitmap.createBitmap(theBase.getWidth(), theBase.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combinedBitmap);

		canvas.drawBitmap(theBase, 0, 0, null);

		// A null overlay leaves the output as a copy of the base.
		if (overlay != null)
		{
			canvas.drawBitmap(overlay, 0, 0, null);
		}

		// save all clip
		canvas.save(Canvas.ALL_SAVE_FLAG);

		// restore
		canvas.restore();

		// Both inputs are recycled, so callers must only keep the returned bitmap, as renderOutfit
		// does by reassigning.
		if (theBase != null && !theBase.isRecycled())
		{
			theBase.recycle();

		}
		if (overlay != null && !overlay.isRecycled())
		{
			overlay.recycle();

		}

		return combinedBitmap;

	}

	// 新しい本番のレコード
	private void replaceOutfitRecord()
	{
		// Keeps only the newest credentials: the table is emptied, then one row is inserted. The
		// insert still runs when the delete fails.
		SQLiteDatabase _database = null;
		_database = databaseHelper.getWritableDatabase();
		try
		{
			_database.execSQL("Delete from exclusive");
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		try
		{
			_database.execSQL("Insert into exclusive ( _userId,passWord )  values ( ?,? ) ;", new Object[]
			{ userId, passWord });

		}

		catch (SQLException e)
		{
			e.printStackTrace();
		}

		_database.close();
	}

	private void updateWebStatus()
	{
		// Writes the server's upload number into webStatus for the record being edited.
		SQLiteDatabase _database = null;
		_database = databaseHelper.getWritableDatabase();
		try
		{

			String sqlString = "Update contacts  set  webStatus=? WHERE _id =?";

			_database.execSQL(sqlString, new Object[]
			{ number, contactId });
		}
		catch (SQLException e)
		{

			e.printStackTrace();

		}
		finally
		{
			_database.close();
		}

	}

	/**
	 * Keeps a scratch copy of the outfit in the row with _id -1, deleting any older one first, so
	 * this method can be called any number of times without duplicates.
	 */
	private void saveTemporaryContact()
	{
		ShopDatabase databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase _database = null;
		_database = databaseHelper.getWritableDatabase();
		try
		{
			_database.execSQL("delete from contacts WHERE _id=-1 ");
			// 作成日付
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

			// Every record gets the same file name, "1.bmp".
			String temp_name = "1.bmp";
			// Numbers such as backgroundId and the item ids are joined into the SQL text, while
			// text values are bound through placeholders in the order peoplename, character,
			// webStatus, _userId, passWord, number. Empty slots are stored as -1, because
			// getItemId passes negative positions through.
			_database.execSQL("insert into contacts "
					+ "(_id, backgroundid, filename, createdate, peoplename, headflg, shirtflg, pantsflg, bagflg, dressflg, jacketflg, shoesflg, underwear, character"
					+ ",webStatus,_userId,passWord,number)" + "  values (-1, '" + (backgroundId) + "', '" + temp_name
					+ "', '" + dateFormat.format(new Date(System.currentTimeMillis())) + "', ?, "
					+ this.getItemId(1, headIndex) + ", " + this.getItemId(2, shirtIndex) + ", "
					+ this.getItemId(3, pantsIndex) + ", " + this.getItemId(4, bagIndex) + ", "
					+ this.getItemId(5, dressIndex) + ", " + this.getItemId(6, jacketIndex) + ", "
					+ this.getItemId(7, shoeIndex) + ", " + this.getItemId(8, underwearIndex) + ", ?,?,?,?,?)",
					new Object[]
					{ peopleName, characterName, number, userId, passWord, number });
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			_database.close();
		}
	}

	/** 新しく建てたデータを挿入する */
	private void insertContact()
	{
		// 接続する
		ShopDatabase databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase _database = null;
		_database = databaseHelper.getWritableDatabase();
		try
		{
			// 検索開始値を取得する
			int _id = 1;
			// The new id is max(_id) plus 1. An empty table gives NULL, getInt reads that as 0,
			// and the first id is 1. With ids -1, 3 and 5 the next is 6, since the scratch -1 row
			// never raises the maximum.
			Cursor _cursor = _database.rawQuery("select max(_id) from contacts", null);
			if (_cursor != null && _cursor.getCount() != 0)
			{
				_cursor.moveToFirst();
				// Turning the int into a string and parsing it again gives back the same int.
				_id = Integer.parseInt(_cursor.getInt(0) + "") + 1;
			}
			_cursor.close();

			// 作成日付
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

			String temp_name = "1.bmp";
			_database.execSQL("insert into contacts "
					+ "(_id, backgroundid, filename, createdate, peoplename, headflg, shirtflg, pantsflg, bagflg, dressflg, jacketflg, shoesflg, underwear, character"
					+ ",webStatus,_userId,passWord,number)" + "  values (" + _id + ", '" + (backgroundId)
					+ "', '" + temp_name + "', '" + dateFormat.format(new Date(System.currentTimeMillis())) + "', "
					+ "?, " + this.getItemId(1, headIndex) + ", " + this.getItemId(2, shirtIndex) + ", "
					+ this.getItemId(3, pantsIndex) + ", " + this.getItemId(4, bagIndex) + ", "
					+ this.getItemId(5, dressIndex) + ", " + this.getItemId(6, jacketIndex) + ", "
					+ this.getItemId(7, shoeIndex) + ", " + this.getItemId(8, underwearIndex) + ", ?,?,?,?,?)",
					new Object[]
					{ peopleName, characterName, number, userId, passWord, number });
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			_database.close();
		}
	}

	/** 選択したデータを編集する */
	private void updateContact(String theContactId)
	{
		// 接続する
		ShopDatabase databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase _database = null;

		_database = databaseHelper.getWritableDatabase();

		try
		{

			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			String temp_name = "1.bmp";

			// ContentValues binds every value, so this path has no SQL string building.
			ContentValues values = new ContentValues();
			values.put("backgroundid", backgroundId);
			values.put("filename", temp_name);
			values.put("createdate", dateFormat.format(new Date(System.currentTimeMillis())));
			values.put("peoplename", peopleName);
			values.put("headflg", this.getItemId(1, headIndex));
			values.put("shirtflg", this.getItemId(2, shirtIndex));
			values.put("pantsflg", this.getItemId(3, pantsIndex));
			values.put("bagflg", this.getItemId(4, bagIndex));
			values.put("dressflg", this.getItemId(5, dressIndex));
			values.put("jacketflg", this.getItemId(6, jacketIndex));
			values.put("shoesflg", this.getItemId(7, shoeIndex));
			values.put("underwear", this.getItemId(8, underwearIndex));
			values.put("character", characterName);
			values.put("_userId", userId);
			values.put("passWord", passWord);
			values.put("number", number);
			_database.update("contacts", values, "_id=?", new String[]
			{ theContactId });

		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			_database.close();
		}
	}

	/** データを取得する */
	private void loadContact(String theContactId)
	{
		ShopDatabase databaseHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase _database = null;
		_database = databaseHelper.getReadableDatabase();
		String[] columns =
		{ "_id", "backgroundid", "filename", "createdate", "peoplename", "headflg", "shirtflg", "pantsflg", "bagflg",
				"dressflg", "jacketflg", "shoesflg", "underwear", "character", "_userId", "passWord", "number" };

		try
		{
			Cursor _cursor = _database.query("contacts", columns, "_id=?", new String[]
			{ theContactId }, null, null, null);
			// moveToFirst on an empty cursor just returns false, so the count check that follows
			// handles the missing-row case.
			_cursor.moveToFirst();
			if (_cursor.getCount() == 0)
			{
				_cursor.close();
				return;
			}
			peopleName = _cursor.getString(4);
			nameEditText.setText(peopleName);
			characterName = _cursor.getString(13);
			setGirlId(characterName);
			// Character position comes from the stored name. "char01_01" has "01" at characters 4
			// and 5, which gives 0.
			pendingCharacterPos = Integer.parseInt(_cursor.getString(13).substring(4, 6)) - 1;
			characterIndex = Integer.parseInt(_cursor.getString(13).substring(4, 6)) - 1;
			// Item columns store database ids. findPositionForId maps each one back to a list
			// position, keeps -1 for an empty slot, and gives 0 when the id is no longer in the
			// list.
			selectedHeadPos = findPositionForId(1, Integer.parseInt(_cursor.getString(5)));
			headIndex = findPositionForId(1, Integer.parseInt(_cursor.getString(5)));
			pendingShirtPos = findPositionForId(2, Integer.parseInt(_cursor.getString(6)));
			shirtIndex = findPositionForId(2, Integer.parseInt(_cursor.getString(6)));
			pendingPantsPos = findPositionForId(3, Integer.parseInt(_cursor.getString(7)));
			pantsIndex = findPositionForId(3, Integer.parseInt(_cursor.getString(7)));
			pendingBagPos = findPositionForId(4, Integer.parseInt(_cursor.getString(8)));
			bagIndex = findPositionForId(4, Integer.parseInt(_cursor.getString(8)));
			pendingDressPos = findPositionForId(5, Integer.parseInt(_cursor.getString(9)));
			dressIndex = findPositionForId(5, Integer.parseInt(_cursor.getString(9)));
			pendingJacketPos = findPositionForId(6, Integer.parseInt(_cursor.getString(10)));
			jacketIndex = findPositionForId(6, Integer.parseInt(_cursor.getString(10)));
			pendingShoePos = findPositionForId(7, Integer.parseInt(_cursor.getString(11)));
			shoeIndex = findPositionForId(7, Integer.parseInt(_cursor.getString(11)));
			pendingUnderwearPos = findPositionForId(8, Integer.parseInt(_cursor.getString(12)));
			underwearIndex = findPositionForId(8, Integer.parseInt(_cursor.getString(12)));

			// The background column already holds a list position and is used as it is.
			pendingBackgroundPos = Integer.parseInt(_cursor.getString(1));
			backgroundIndex = Integer.parseInt(_cursor.getString(1));

			_cursor.close();
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}
		finally
		{
			_database.close();
		}
	}

	// DBのIDを取得する関数
	private int getItemId(int theType, int theIndex)
	{
		int itemId = theIndex;
		if (theIndex >= 0)
		{
			switch (theType)
			{
			case 1:
				itemId = headItems.get(theIndex).getItemId();
				break;
			case 2:
				itemId = shirtItems.get(theIndex).getItemId();
				break;
			case 3:
				itemId = pantsItems.get(theIndex).getItemId();
				break;
			case 4:
				itemId = bagItems.get(theIndex).getItemId();
				break;
			case 5:
				itemId = dressItems.get(theIndex).getItemId();
				break;
			case 6:
				itemId = jacketItems.get(theIndex).getItemId();
				break;
			case 7:
				itemId = shoeItems.get(theIndex).getItemId();
				break;
			case 8:
				itemId = underwearItems.get(theIndex).getItemId();
				break;

			default:
				itemId = -1;
				break;
			}

		}
		return itemId;
	}

	// DBのIDを取得したPOSITIONを探すの関数
	private int findPositionForId(int theType, int theId)
	{
		int position = theId;

		if (theId >= 0)
		{

			List<ItemModel> tempList;
			switch (theType)
			{
			case 1:
				tempList = headItems;
				break;
			case 2:
				tempList = shirtItems;
				break;
			case 3:
				tempList = pantsItems;
				break;
			case 4:
				tempList = bagItems;
				break;
			case 5:
				tempList = dressItems;
				break;
			case 6:
				tempList = jacketItems;
				break;
			case 7:
				tempList = shoeItems;
				break;
			case 8:
				tempList = underwearItems;
				break;

			default:
				return -1;
			}

			for (int i = 0; i < tempList.size(); i++)
			{
				if (theId == tempList.get(i).getItemId())
				{
					position = i;

					return position;
				}
			}
			position = 0;

		}

		return position;
	}

	/**
	 * 全てのリストを執拗する
	 */
	private void hideAllLists()
	{
		// Hides every list, the close button and the naming panel, then detaches all adapters.
		// That detaching is why each open path in onClick sets the adapter again.
		deleteButton.setVisibility(View.INVISIBLE);
		headList.setVisibility(View.INVISIBLE);
		shirtList.setVisibility(View.INVISIBLE);
		pantsList.setVisibility(View.INVISIBLE);
		bagList.setVisibility(View.INVISIBLE);
		dressList.setVisibility(View.INVISIBLE);
		jacketList.setVisibility(View.INVISIBLE);
		shoeList.setVisibility(View.INVISIBLE);
		underwearList.setVisibility(View.INVISIBLE);
		backgroundList.setVisibility(View.INVISIBLE);
		roleList.setVisibility(View.INVISIBLE);
		nameLayout.setVisibility(View.INVISIBLE);

		headList.setAdapter(null);
		shirtList.setAdapter(null);
		pantsList.setAdapter(null);
		bagList.setAdapter(null);
		dressList.setAdapter(null);
		jacketList.setAdapter(null);
		shoeList.setAdapter(null);
		underwearList.setAdapter(null);
		backgroundList.setAdapter(null);
		roleList.setAdapter(null);

		// Only a hint to the runtime after dropping the adapters.
		System.gc();
	}

	/**
	 * ネームエディターを表示する
	 */
	private void showNameEditor()
	{
		// Hides the lists but leaves the close button alone. That is enough because recordBtn only
		// opens this panel when no list is open.
		headList.setVisibility(View.INVISIBLE);
		shirtList.setVisibility(View.INVISIBLE);
		pantsList.setVisibility(View.INVISIBLE);
		bagList.setVisibility(View.INVISIBLE);
		dressList.setVisibility(View.INVISIBLE);
		jacketList.setVisibility(View.INVISIBLE);
		shoeList.setVisibility(View.INVISIBLE);
		underwearList.setVisibility(View.INVISIBLE);
		backgroundList.setVisibility(View.INVISIBLE);
		roleList.setVisibility(View.INVISIBLE);

		// These stay disabled until pictureSaveBtn or delBtn2 enables them again.
		recordButton.setEnabled(false);
		Button adbutton = (Button) this.findViewById(R.id.appcBtn);
		adbutton.setEnabled(false);
		explainButton.setEnabled(false);
	}

	/**
	 * 全体表示
	 */
	private ZoomView zoomLayout;

	/**
	 * Stores the temporary -1 record, then passes thirteen layer views to the zoom view so it can
	 * rebuild the outfit.
	 */
	private void openZoomView()
	{
		playSoundEffect(MusicApplication.SE_SHOW_FITTING_ROOM);
		saveTemporaryContact();
		ImageView[] views =
		{ girlPic, addImageView1, addImageView1Back, addImageView2, addImageView3, addImageView4, addImageView5,
				addImageView6, addImageView7, addImageView8, backgroundPic, addImageView5Back, addImageView6Back };
		zoomLayout.loadDressUp(true, isNothingWorn(), views);
	}

	/**
	 * ListViewの項を長押しする場合
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{

		// When isSimpleMode() is true, dragging is off and onItemClick applies items by tap
		// instead. The two handlers gate on opposite values of the same flag.
		if (isSimpleMode() == true)
		{
			return false;
		}

		getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
	

		// 初期化「選択アイテムコマンドを取得する」
		recycleImageView(addImageViewTemp);

		// In each branch, a press on the already-worn row does nothing. Otherwise the item image
		// goes into the preview, the preview is placed at the last touch-down point shifted by a
		// per-category offset, and the row's position is kept as pending. For example, the head
		// preview's left is touchDownX plus HEAD_DRUG_LAYOUT_X.
		if (headList.getVisibility() == View.VISIBLE)
		{
			if (headIndex == position)
			{
				return false;
			}
			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(headItems.get(position).getImageId(),
					headItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));
			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.HEAD_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.HEAD_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			selectedHeadPos = position;
		}

		else if (shirtList.getVisibility() == View.VISIBLE)

		{
			if (shirtIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(shirtItems.get(position).getImageId(),
					shirtItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));
			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.SHUTS_DRUG_LAYOUT_X),

					touchDownY -

					this.getResources().getDimensionPixelSize(R.dimen.SHUTS_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingShirtPos = position;
		}

		else if (pantsList.getVisibility() == View.VISIBLE)
		{
			if (pantsIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(pantsItems.get(position).getImageId(),
					pantsItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.PANTS_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.PANTS_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingPantsPos = position;
		}

		else if (bagList.getVisibility() == View.VISIBLE)
		{
			if (bagIndex == position)
			{
				return false;
			}
			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			// The bag preview uses the item's medium image, not the layer image, the same image
			// the bag drag on backgroundPic shows.
			addImageViewTemp.setImageBitmap(loadScaledBitmap(bagItems.get(position).getMediumImageId(),
					bagItems.get(position).getMediumImageName(), girlWidthHalf, girlHeightHalf));
			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.BAG_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.BAG_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingBagPos = position;
		}
		else if (dressList.getVisibility() == View.VISIBLE)
		{
			if (dressIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(dressItems.get(position).getImageId(),
					dressItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.DRESS_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.DRESS_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingDressPos = position;
		}
		else if (jacketList.getVisibility() == View.VISIBLE)
		{
			if (jacketIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(jacketItems.get(position).getImageId(),
					jacketItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.JACKET_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.JACKET_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingJacketPos = position;
		}
		else if (shoeList.getVisibility() == View.VISIBLE)
		{
			if (shoeIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(shoeItems.get(position).getImageId(),
					shoeItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.SHOES_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.SHOES_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingShoePos = position;
		}
		else if (underwearList.getVisibility() == View.VISIBLE)
		{
			if (underwearIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			addImageViewTemp.setImageBitmap(loadScaledBitmap(underwearItems.get(position).getImageId(),
					underwearItems.get(position).getImageName(), girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.UNDERWARE_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.UNDERWARE_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingUnderwearPos = position;
		}
		else if (roleList.getVisibility() == View.VISIBLE)
		{
			if (characterIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_CHARACTER_SELECTED);
			// The character preview comes from dollIds, not characterIds.
			addImageViewTemp.setImageBitmap(loadScaledBitmap(dollIds[position], null, girlWidthHalf, girlHeightHalf));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
					girlHeightHalf, touchDownX

					+ this.getResources().getDimensionPixelSize(R.dimen.DOLL_DRUG_LAYOUT_X), touchDownY

					- this.getResources().getDimensionPixelSize(R.dimen.DOLL_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingCharacterPos = position;
		}
		else if (backgroundList.getVisibility() == View.VISIBLE)
		{
			if (backgroundIndex == position)
			{
				return false;
			}

			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			// The background preview is the thumbnail at BACKGROUND_SMALL size, placed in a
			// BACKGROUND_DRUG sized box instead of the layer size.
			addImageViewTemp.setImageBitmap(loadScaledBitmap(smallBackgroundIds[position], null,
					getResources().getDimensionPixelSize(R.dimen.BACKGROUND_SMALL_WIDTH),
					getResources().getDimensionPixelSize(R.dimen.BACKGROUND_SMALL_HEIGHT)));

			AbsoluteLayout.LayoutParams predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(
					this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_WIDTH),
					this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_HEIGHT),

					touchDownX + this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_LAYOUT_X),

					touchDownY - this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_LAYOUT_Y));

			addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
			pendingBackgroundPos = position;
		}
		// Set only here, after the early returns for an item already worn, so that pressing the
		// worn item starts no drag.
		dragging = true;
		// Hides the pressed row's image so it looks lifted out of the list. The id to look up
		// depends on the row layout each list uses.
		ImageView rowImage = null;
		if (backgroundList.getVisibility() == View.VISIBLE)
		{

			rowImage = (ImageView) view.findViewById(R.id.backimg);
		}
		else if (roleList.getVisibility() == View.VISIBLE)
		{
			rowImage = (ImageView) view.findViewById(R.id.roleimg);
		}
		else if (bagList.getVisibility() == View.VISIBLE)
		{

			rowImage = (ImageView) view.findViewById(R.id.bagimg);
		}
		else
		{

			rowImage = (ImageView) view.findViewById(R.id.img);

		}
		rowImage.setVisibility(View.INVISIBLE);
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 戻るキーの場合
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key opens the confirmation dialog instead of closing the activity.
			showDialog(6);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Branch-free absolute value. mask is the sign bit, 1 when negative, and (1 - 2*mask) is -1 or
	 * 1. For -7: mask 1, factor -1, result 7. For 5: mask 0, result 5. Integer.MIN_VALUE stays
	 * negative because its negation overflows.
	 */
	private int absoluteValue(int theNumber)
	{

		int mask = theNumber >>> 31;
		int posNum = (1 - (mask << 1)) * theNumber;

		return posNum;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// handled stays false for list touches except moves during a drag, so the lists still see
		// the down and up events that drive their own click and long-press handling.
		boolean handled = false;
		getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics ());

		// Reloads every hit rectangle from dimensions on each event, so the values match the
		// current resources.
		icon01StartX = getResources().getDimensionPixelSize(R.dimen.item_icon01IV_StartPoint_X);
		icon01StartY = getResources().getDimensionPixelSize(R.dimen.item_icon01IV_StartPoint_Y);
		icon01EndX = getResources().getDimensionPixelSize(R.dimen.item_icon01IV_EndPoint_X);
		icon01EndY = getResources().getDimensionPixelSize(R.dimen.item_icon01IV_EndPoint_Y);

		icon06StartX = getResources().getDimensionPixelSize(R.dimen.item_icon06IV_StartPoint_X);
		icon06StartY = getResources().getDimensionPixelSize(R.dimen.item_icon06IV_StartPoint_Y);
		icon06EndX = getResources().getDimensionPixelSize(R.dimen.item_icon06IV_EndPoint_X);
		icon06EndY = getResources().getDimensionPixelSize(R.dimen.item_icon06IV_EndPoint_Y);

		icon05StartX = getResources().getDimensionPixelSize(R.dimen.item_icon05IV_StartPoint_X);
		icon05StartY = getResources().getDimensionPixelSize(R.dimen.item_icon05IV_StartPoint_Y);
		icon05EndX = getResources().getDimensionPixelSize(R.dimen.item_icon05IV_EndPoint_X);
		icon05EndY = getResources().getDimensionPixelSize(R.dimen.item_icon05IV_EndPoint_Y);

		icon03StartX = getResources().getDimensionPixelSize(R.dimen.item_icon03IV_StartPoint_X);
		icon03StartY = getResources().getDimensionPixelSize(R.dimen.item_icon03IV_StartPoint_Y);
		icon03EndX = getResources().getDimensionPixelSize(R.dimen.item_icon03IV_EndPoint_X);
		icon03EndY = getResources().getDimensionPixelSize(R.dimen.item_icon03IV_EndPoint_Y);

		icon07StartX = getResources().getDimensionPixelSize(R.dimen.item_icon07IV_StartPoint_X);
		icon07StartY = getResources().getDimensionPixelSize(R.dimen.item_icon07IV_StartPoint_Y);
		icon07EndX = getResources().getDimensionPixelSize(R.dimen.item_icon07IV_EndPoint_X);
		icon07EndY = getResources().getDimensionPixelSize(R.dimen.item_icon07IV_EndPoint_Y);

		icon02StartX = getResources().getDimensionPixelSize(R.dimen.item_icon02IV_StartPoint_X);
		icon02StartY = getResources().getDimensionPixelSize(R.dimen.item_icon02IV_StartPoint_Y);
		icon02EndX = getResources().getDimensionPixelSize(R.dimen.item_icon02IV_EndPoint_X);
		icon02EndY = getResources().getDimensionPixelSize(R.dimen.item_icon02IV_EndPoint_Y);

		/* paste_table1 */
		icon04IV1StartX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV1_StartPoint_X);
		icon04IV1StartY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV1_StartPoint_Y);
		icon04IV1EndX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV1_EndPoint_X);
		icon04IV1EndY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV1_EndPoint_Y);

		/* paste_table2 */
		icon04IV2StartX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV2_StartPoint_X);
		icon04IV2StartY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV2_StartPoint_Y);
		icon04IV2EndX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV2_EndPoint_X);
		icon04IV2EndY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV2_EndPoint_Y);

		/* paste_table3 */
		icon04IV3StartX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV3_StartPoint_X);
		icon04IV3StartY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV3_StartPoint_Y);
		icon04IV3EndX = getResources().getDimensionPixelSize(R.dimen.item_icon04IV3_EndPoint_X);
		icon04IV3EndY = getResources().getDimensionPixelSize(R.dimen.item_icon04IV3_EndPoint_Y);

		/* 誤差の有効範囲 */
		int rangeMergin = getResources().getDimensionPixelSize(R.dimen.DRUG_PASTE_MERGIN);

		// Coordinates are relative to the view that got the event: backgroundPic for drag-off, or
		// the list itself for drag-on.
		int touchX = (int) event.getX();

		int touchY = (int) event.getY();

		// Touches on the background drag worn items off the figure. The touches of one gesture
		// keep coming here after ACTION_DOWN because this branch returns true.
		if (v.getId() == R.id.backgroundPic)
		{
			// ＤＡＲＦフラグ 服
			if (event.getAction() == MotionEvent.ACTION_DOWN && editMode == 1)
			{
				// Rectangles are tested in the order bag, jacket, dress, pants, shoes, shirt,
				// head. Where two overlap, the earlier slot wins. The bag counts if any of its
				// three rectangles is hit.
				if (bagIndex != -1
						&& (touchX >= icon04IV1StartX && touchX <= icon04IV1EndX && touchY >= icon04IV1StartY && touchY <= icon04IV1EndY
								|| touchX >= icon04IV2StartX && touchX <= icon04IV2EndX && touchY >= icon04IV2StartY
								&& touchY <= icon04IV2EndY || touchX >= icon04IV3StartX && touchX <= icon04IV3EndX
								&& touchY >= icon04IV3StartY && touchY <= icon04IV3EndY))
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(bagItems.get(bagIndex).getMediumImageId(),
							bagItems.get(bagIndex).getMediumImageName(), girlWidthHalf, girlHeightHalf));

					// The offset is measured from addImageView1, which sits at girlX and girlY. At
					// ACTION_DOWN, touchX − dragOffsetX therefore equals that left edge, so the
					// preview starts exactly over the worn layer.
					dragOffsetX = touchX
							- addImageView1.getLeft();
					// Measured from addImageView1, which sits at girlX, girlY like every other
					// layer, so the preview and the real layer share the same origin.
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);

					// Hides the real layer while its copy follows the finger. ACTION_UP either
					// shows it again or clears the slot.
					addImageView4.setVisibility(View.INVISIBLE);

					dragTarget = 4;

					// Redraws the character when the bag is lifted, as every other bag change
					// does.
					updateGirlImage();

					return true;
				}
				else if (jacketIndex != -1 && touchX >= icon06StartX && touchX <= icon06EndX && touchY >= icon06StartY
						&& touchY <= icon06EndY)
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(jacketItems.get(jacketIndex).getImageId(),
							jacketItems.get(jacketIndex).getImageName(), girlWidthHalf, girlHeightHalf));

					dragOffsetX = touchX
							- addImageView1.getLeft();
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);

					addImageView6.setVisibility(View.INVISIBLE);
					addImageView6Back.setVisibility(View.INVISIBLE);
					dragTarget = 6;
					return true;
				}
				else if (dressIndex != -1 && touchX >= icon05StartX && touchX <= icon05EndX && touchY >= icon05StartY
						&& touchY <= icon05EndY)
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(dressItems.get(dressIndex).getImageId(),
							dressItems.get(dressIndex).getImageName(), girlWidthHalf, girlHeightHalf));

					dragOffsetX = touchX
							- addImageView1.getLeft();
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);

					addImageView5.setVisibility(View.INVISIBLE);
					addImageView5Back.setVisibility(View.INVISIBLE);
					dragTarget = 5;
					return true;
				}
				else if (pantsIndex != -1 && touchX >= icon03StartX && touchX <= icon03EndX && touchY >= icon03StartY
						&& touchY <= icon03EndY)
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(pantsItems.get(pantsIndex).getImageId(),
							pantsItems.get(pantsIndex).getImageName(), girlWidthHalf, girlHeightHalf));

					dragOffsetX = touchX
							- addImageView1.getLeft();
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);
					addImageView3.setVisibility(View.INVISIBLE);
					dragTarget = 3;
					return true;
				}
				else if (shoeIndex != -1 && touchX >= icon07StartX && touchX <= icon07EndX && touchY >= icon07StartY
						&& touchY <= icon07EndY)
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(shoeItems.get(shoeIndex).getImageId(),
							shoeItems.get(shoeIndex).getImageName(), girlWidthHalf, girlHeightHalf));

					dragOffsetX = touchX
							- addImageView1.getLeft();
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);
					addImageView7.setVisibility(View.INVISIBLE);
					dragTarget = 7;
					return true;
				}
				else if (shirtIndex != -1 && touchX >= icon02StartX && touchX <= icon02EndX && touchY >= icon02StartY
						&& touchY <= icon02EndY)
				{
					recycleImageView(addImageViewTemp);
					addImageViewTemp.setImageBitmap(loadScaledBitmap(shirtItems.get(shirtIndex).getImageId(),
							shirtItems.get(shirtIndex).getImageName(), girlWidthHalf, girlHeightHalf));

					dragOffsetX = touchX
							- addImageView1.getLeft();
					dragOffsetY = touchY
							- addImageView1.getTop();

					AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
							girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

					addImageViewTemp.setLayoutParams(dragViewParams);

					addImageView2.setVisibility(View.INVISIBLE);
					dragTarget = 2;
					return true;
				}
				else if (headIndex != -1 && touchX >= icon01StartX && touchX <= icon01EndX && touchY >= icon01StartY
						&& touchY <= icon01EndY)
				{
					// A hit on the head rectangle consumes the touch but starts no drag, so the
					// head can never be removed.
					return true;
				}
			}

			// Only follows the finger while a drag-off is in progress. The worked offset keeps the
			// grip point fixed.
			if (event.getAction() == MotionEvent.ACTION_MOVE && editMode == 1 && dragTarget != 0)
			{
				AbsoluteLayout.LayoutParams dragViewParams = new AbsoluteLayout.LayoutParams(girlWidthHalf,
						girlHeightHalf, touchX - dragOffsetX, touchY - dragOffsetY);

				addImageViewTemp.setLayoutParams(dragViewParams);
			}

			if (event.getAction() == MotionEvent.ACTION_UP && editMode == 1)

			{
				// A zero-sized layout hides the preview without touching its visibility.
				AbsoluteLayout.LayoutParams upNullViewParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

				addImageViewTemp.setLayoutParams(upNullViewParams);

				if (dragTarget == 6)
				{
					// The item stays on when the dropped top-left is within rangeMergin of girlX
					// and girlY in both axes. For example, with girlX 0, girlY 170 and margin 30,
					// a release at 20,190 keeps the item, while one at 60,190 removes it.
					if (absoluteValue((touchX - dragOffsetX) - girlX) <= rangeMergin
							&& absoluteValue((touchY - dragOffsetY) - girlY) <= rangeMergin)
					{

						addImageView6.setVisibility(View.VISIBLE);
						addImageView6Back.setVisibility(View.VISIBLE);

					}
					else
					{
						jacketIndex = -1;
						// A removal records its own undo entry and refreshes the list so the
						// item's row updates.
						pushOutfitToHistory();
						jacketAdapter.notifyDataSetChanged();

					}
				}
				if (dragTarget == 5)
				{
					if (absoluteValue((touchX - dragOffsetX) - girlX) <= rangeMergin
							&& absoluteValue((touchY - dragOffsetY) - girlY) <= rangeMergin)
					{

						addImageView5.setVisibility(View.VISIBLE);
						addImageView5Back.setVisibility(View.VISIBLE);

					}
					else
					{
						dressIndex = -1;
						pushOutfitToHistory();
						dressAdapter.notifyDataSetChanged();
					}
				}
				if (dragTarget == 3)
				{
					if (absoluteValue((touchX - dragOffsetX) - girlX) <= rangeMergin
							&& absoluteValue((touchY - dragOffsetY) - girlY) <= rangeMergin)
					{

						addImageView3.setVisibility(View.VISIBLE);

					}
					else
					{
						pantsIndex = -1;
						pushOutfitToHistory();
						pantsAdapter.notifyDataSetChanged();
					}
				}
				if (dragTarget == 7)
				{
					if (absoluteValue((touchX - dragOffsetX) - girlX) <= rangeMergin
							&& absoluteValue((touchY - dragOffsetY) - girlY) <= rangeMergin)
					{

						addImageView7.setVisibility(View.VISIBLE);

					}
					else
					{
						shoeIndex = -1;
						pushOutfitToHistory();
						shoeAdapter.notifyDataSetChanged();
					}
				}
				if (dragTarget == 2)

				{

					if (absoluteValue((touchX - dragOffsetX) - girlX) <= rangeMergin
							&& absoluteValue((touchY - dragOffsetY) - girlY) <= rangeMergin)
					{

						addImageView2.setVisibility(View.VISIBLE);

					}
					else
					{
						shirtIndex = -1;
						pushOutfitToHistory();
						shirtAdapter.notifyDataSetChanged();
					}
				}
				if (dragTarget == 4)

				{

					// The bag is kept or removed by where the finger lifts, tested against the
					// BAGVIEW rectangle, not by the layer offset the other slots use.
					if (touchX >= getResources().getDimensionPixelSize(R.dimen.BAGVIEW_StartPoint_X)
							&& touchX <= getResources().getDimensionPixelSize(R.dimen.BAGVIEW_EndPoint_X)
							&& touchY >= getResources().getDimensionPixelSize(R.dimen.BAGVIEW_StartPoint_Y)
							&& touchY <= getResources().getDimensionPixelSize(R.dimen.BAGVIEW_EndPoint_Y))
					{
						updateGirlImage();
						addImageView4.setVisibility(View.VISIBLE);
					}
					else
					{
						bagIndex = -1;
						pushOutfitToHistory();
						updateGirlImage();
						bagAdapter.notifyDataSetChanged();

					}
				}
				// Ends the drag-off, so later moves without a new pick-up do nothing.
				dragTarget = 0;

			}
			// Returning true consumes every background touch, so the view keeps receiving the rest
			// of the gesture after ACTION_DOWN.
			handled = true;

		}

		else

		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Kept for onItemLongClick, which fires later and places the preview relative to
				// this point.
				touchDownX = touchX;
				touchDownY = touchY;

			}

			// Moves only while a long-press has started a drag in drag mode. Returning true for
			// these moves keeps the list from scrolling under the finger.
			if (event.getAction() == MotionEvent.ACTION_MOVE && isSimpleMode() == false && dragging == true)
			{
				AbsoluteLayout.LayoutParams predisplayTopLayoutParams = null;

				// Same list order and per-category offsets as onItemLongClick, so the preview does
				// not jump when the first move arrives.
				if (headList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.HEAD_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.HEAD_DRUG_LAYOUT_Y));

				}
				else if (shirtList.getVisibility() == View.VISIBLE)
				{

					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.SHUTS_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.SHUTS_DRUG_LAYOUT_Y));
				}

				else if (pantsList.getVisibility() == View.VISIBLE)
				{

					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.PANTS_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.PANTS_DRUG_LAYOUT_Y));

				}
				else if (bagList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.BAG_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.BAG_DRUG_LAYOUT_Y));

				}
				else if (dressList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.DRESS_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.DRESS_DRUG_LAYOUT_Y));
				}
				else if (jacketList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.JACKET_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.JACKET_DRUG_LAYOUT_Y));
				}

				else if (shoeList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.SHOES_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.SHOES_DRUG_LAYOUT_Y));
				}
				else if (backgroundList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(
							this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_WIDTH),
							this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_HEIGHT),
							touchX + this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_LAYOUT_X),
							touchY - this.getResources().getDimensionPixelSize(R.dimen.BACKGROUND_DRUG_LAYOUT_Y));
				}
				else if (roleList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.DOLL_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.DOLL_DRUG_LAYOUT_Y));
				}
				else if (underwearList.getVisibility() == View.VISIBLE)
				{
					predisplayTopLayoutParams = new AbsoluteLayout.LayoutParams(girlWidthHalf, girlHeightHalf, touchX
							+ this.getResources().getDimensionPixelSize(R.dimen.UNDERWARE_DRUG_LAYOUT_X),

							touchY - this.getResources().getDimensionPixelSize(R.dimen.UNDERWARE_DRUG_LAYOUT_Y));
				}

				addImageViewTemp.setLayoutParams(predisplayTopLayoutParams);
				handled = true;

			}

			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Cleared on every release, even if no drag was running.
				dragging = false;

				// The preview's laid-out left and top must fall within girlX plus or minus
				// DRUG_PASTE_MERGIN_X and between girlY minus DRUG_PASTE_MERGIN_Y and girlY plus
				// DRUG_PASTE_MERGIN_Y2. getLeft and getTop report the last completed layout, which
				// is the last move that was laid out.
				if (addImageViewTemp.getLeft() >= girlX - getResources().getDimensionPixelSize(R.dimen.DRUG_PASTE_MERGIN_X)

						&& addImageViewTemp.getLeft() <= girlX

								+ getResources().getDimensionPixelSize(R.dimen.DRUG_PASTE_MERGIN_X)

						&& addImageViewTemp.getTop() >= girlY - getResources().getDimensionPixelSize(R.dimen.DRUG_PASTE_MERGIN_Y)

						&& addImageViewTemp.getTop() <= girlY

								+ getResources().getDimensionPixelSize(R.dimen.DRUG_PASTE_MERGIN_Y2) && isSimpleMode() == false)
				{
					dropItemOnGirl();

				}
				else
				{
					if (isSimpleMode() == false)
					{
						// A drop off the figure applies nothing. Refreshing every adapter redraws
						// the rows, including the one whose image the long-press hid.
						headAdapter.notifyDataSetChanged();
						shirtAdapter.notifyDataSetChanged();
						pantsAdapter.notifyDataSetChanged();
						bagAdapter.notifyDataSetChanged();
						dressAdapter.notifyDataSetChanged();
						jacketAdapter.notifyDataSetChanged();
						shoeAdapter.notifyDataSetChanged();
						underwearAdapter.notifyDataSetChanged();
					}
				}
				// Background and character are applied on any release while their list is showing,
				// wherever the finger lifts. They use the pending position set by the last
				// long-press.
				if (backgroundList.getVisibility() == View.VISIBLE && isSimpleMode() == false)
				{
					applyBackground();
					backgroundAdapter.notifyDataSetChanged();
				}
				if (roleList.getVisibility() == View.VISIBLE && isSimpleMode() == false)
				{
					applyCharacter();
					characterAdapter.notifyDataSetChanged();
				}
				AbsoluteLayout.LayoutParams upNullViewParams = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);

				addImageViewTemp.setLayoutParams(upNullViewParams);

			}

		}
		return handled;
	}

	/**
	 * Applies the pending item of whichever list is visible. Shirt or pants removes a worn dress,
	 * and a dress removes worn pants and shirt. Each removal pushes its own undo entry, so a dress
	 * dropped over shirt and pants adds three entries and undo steps back through each one.
	 */
	private void dropItemOnGirl()
	{
		if (headList.getVisibility() == View.VISIBLE)
		{
			applyHead();
			pushOutfitToHistory();
			headAdapter.notifyDataSetChanged();
		}
		else if (shirtList.getVisibility() == View.VISIBLE)
		{
			if (dressIndex != -1)
			{
				addImageView5.setVisibility(View.INVISIBLE);
				addImageView5Back.setVisibility(View.INVISIBLE);

				dressIndex = -1;
				pushOutfitToHistory();
				dressAdapter.notifyDataSetChanged();

			}

			applyShirt();

			pushOutfitToHistory();
			shirtAdapter.notifyDataSetChanged();
		}
		else if (pantsList.getVisibility() == View.VISIBLE)
		{

			if (dressIndex != -1)
			{
				addImageView5.setVisibility(View.INVISIBLE);
				addImageView5Back.setVisibility(View.INVISIBLE);
				dressIndex = -1;
				pushOutfitToHistory();
				dressAdapter.notifyDataSetChanged();

			}
			applyPants();

			pushOutfitToHistory();
			pantsAdapter.notifyDataSetChanged();
		}
		else if (bagList.getVisibility() == View.VISIBLE)
		{
			applyBag();
			pushOutfitToHistory();
			bagAdapter.notifyDataSetChanged();
		}
		else if (dressList.getVisibility() == View.VISIBLE)
		{
			if (pantsIndex != -1)
			{
				addImageView3.setVisibility(View.INVISIBLE);
				pantsIndex = -1;
				pushOutfitToHistory();
				pantsAdapter.notifyDataSetChanged();
			}

			if (shirtIndex != -1)
			{
				addImageView2.setVisibility(View.INVISIBLE);
				shirtIndex = -1;
				pushOutfitToHistory();
				shirtAdapter.notifyDataSetChanged();
			}

			applyDress();
			pushOutfitToHistory();
			dressAdapter.notifyDataSetChanged();
		}
		else if (jacketList.getVisibility() == View.VISIBLE)
		{
			applyJacket();

			pushOutfitToHistory();
			jacketAdapter.notifyDataSetChanged();
		}

		else if (shoeList.getVisibility() == View.VISIBLE)

		{
			applyShoes();

			pushOutfitToHistory();
			shoeAdapter.notifyDataSetChanged();
		}
		else if (underwearList.getVisibility() == View.VISIBLE)
		{
			applyUnderwear();
			pushOutfitToHistory();

			underwearAdapter.notifyDataSetChanged();
		}
	}

	/** 背景を設定する */
	private void applyBackground()
	{
		// The metrics filled here are not read again in this method.
		final DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		/* 背景画像を加える */
		recycleImageView(backgroundPic);

		// A pending value of -1 falls back to main_background000. Any other value indexes
		// backgroundIds, which has 43 entries.
		if (pendingBackgroundPos != -1)
		{
			backgroundPic.setImageBitmap(loadScaledBitmap(backgroundIds[pendingBackgroundPos], null,
					this.getResources().getDimensionPixelSize(R.dimen.BG_WIDTH_HALF_SCREEN), this.getResources()
							.getDimensionPixelSize(R.dimen.BG_HEIGHT_HALF_SCREEN)));

		}
		else
		{
			backgroundPic.setImageBitmap(loadScaledBitmap(R.drawable.main_background000, null, this.getResources()
					.getDimensionPixelSize(R.dimen.BG_WIDTH_HALF_SCREEN), this.getResources().getDimensionPixelSize(
					R.dimen.BG_HEIGHT_HALF_SCREEN)));

		}
		// The index and the saved id both become the list position, which loadContact reads back
		// directly.
		backgroundIndex = pendingBackgroundPos;
		backgroundId = pendingBackgroundPos;
		backgroundPic.setVisibility(View.VISIBLE);

	}

	/* アンダー */
	private void applyUnderwear()

	{
		// Each applyX method recycles the old layer bitmap before decoding the new one, then
		// copies the pending position into the worn index and shows the layer.
		recycleImageView(addImageView8);
		addImageView8.setImageBitmap(loadScaledBitmap(underwearItems.get(pendingUnderwearPos).getImageId(),
				underwearItems.get(pendingUnderwearPos).getImageName(), girlWidthHalf, girlHeightHalf));

		underwearIndex = pendingUnderwearPos;

		addImageView8.setVisibility(View.VISIBLE);
	}

	/* 靴 */
	private void applyShoes()

	{
		recycleImageView(addImageView7);
		addImageView7.setImageBitmap(loadScaledBitmap(shoeItems.get(pendingShoePos).getImageId(),
				shoeItems.get(pendingShoePos).getImageName(), girlWidthHalf, girlHeightHalf));

		// Copies the pending position into the worn index only after the bitmap is in place.
		shoeIndex = pendingShoePos;
		addImageView7.setVisibility(View.VISIBLE);

	}

	/* ジャケット */
	private void applyJacket()
	{
		// Jacket and dress each have a front and a back layer, and both must change together or
		// the back would show a different item.
		recycleImageView(addImageView6);
		recycleImageView(addImageView6Back);
		addImageView6.setImageBitmap(loadScaledBitmap(jacketItems.get(pendingJacketPos).getImageId(),
				jacketItems.get(pendingJacketPos).getImageName(), girlWidthHalf, girlHeightHalf));
		addImageView6Back.setImageBitmap(loadScaledBitmap(jacketItems.get(pendingJacketPos).getBackImageId(),
				jacketItems.get(pendingJacketPos).getBackImageName(), girlWidthHalf, girlHeightHalf));
		jacketIndex = pendingJacketPos;

		addImageView6.setVisibility(View.VISIBLE);
		addImageView6Back.setVisibility(View.VISIBLE);
	}

	/* ドレス */
	private void applyDress()
	{
		recycleImageView(addImageView5);
		recycleImageView(addImageView5Back);
		addImageView5.setImageBitmap(loadScaledBitmap(dressItems.get(pendingDressPos).getImageId(),
				dressItems.get(pendingDressPos).getImageName(), girlWidthHalf, girlHeightHalf));

		addImageView5Back.setImageBitmap(loadScaledBitmap(dressItems.get(pendingDressPos).getBackImageId(),
				dressItems.get(pendingDressPos).getBackImageName(), girlWidthHalf, girlHeightHalf));
		dressIndex = pendingDressPos;
		addImageView5.setVisibility(View.VISIBLE);
		addImageView5Back.setVisibility(View.VISIBLE);
	}

	/* かばん */
	private void applyBag()
	{
		recycleImageView(addImageView4);
		// The bag layer uses the item's full image, while the drag preview uses its medium image.
		addImageView4.setImageBitmap(loadScaledBitmap(bagItems.get(pendingBagPos).getImageId(), bagItems.get(pendingBagPos)
				.getImageName(), girlWidthHalf, girlHeightHalf));
		bagIndex = pendingBagPos;
		addImageView4.setVisibility(View.VISIBLE);
		// Redraws the character after the bag changes, as every bag path in this class does.
		updateGirlImage();
	}

	/* パンツ */
	private void applyPants()
	{
		recycleImageView(addImageView3);
		addImageView3.setImageBitmap(loadScaledBitmap(pantsItems.get(pendingPantsPos).getImageId(),
				pantsItems.get(pendingPantsPos).getImageName(), girlWidthHalf, girlHeightHalf));

		pantsIndex = pendingPantsPos;

		addImageView3.setVisibility(View.VISIBLE);
	}

	/* シャツ */
	private void applyShirt()
	{
		recycleImageView(addImageView2);
		addImageView2.setImageBitmap(loadScaledBitmap(shirtItems.get(pendingShirtPos).getImageId(),
				shirtItems.get(pendingShirtPos).getImageName(), girlWidthHalf, girlHeightHalf));
		shirtIndex = pendingShirtPos;

		addImageView2.setVisibility(View.VISIBLE);
	}

	/* 頭 */
	private void applyHead()
	{
		recycleImageView(addImageView1);
		// The head reads selectedHeadPos, not a pending field, and sets headIndex last, after both
		// layers are loaded.
		addImageView1.setImageBitmap(loadScaledBitmap(headItems.get(selectedHeadPos).getImageId(), headItems
				.get(selectedHeadPos).getImageName(), girlWidthHalf, girlHeightHalf));

		addImageView1.setVisibility(View.VISIBLE);

		recycleImageView(addImageView1Back);
		addImageView1Back.setImageBitmap(loadScaledBitmap(headItems.get(selectedHeadPos).getBackImageId(), headItems
				.get(selectedHeadPos).getBackImageName(), girlWidthHalf, girlHeightHalf));

		addImageView1Back.setVisibility(View.VISIBLE);

		headIndex = selectedHeadPos;

	}

	private void applyCharacter()
	{

		recycleImageView(girlPic);
		
		// Loads the new character bitmap before setting characterIndex, so the bitmap and the
		// index agree once this method returns.
		girlPic.setImageBitmap(loadScaledBitmap(characterIds[pendingCharacterPos], null,
				girlWidthHalf, girlHeightHalf));

		characterIndex = pendingCharacterPos;

		// Maps positions 0 to 2 to names whose characters 4 and 5 are "01", "02" and "03", the
		// form loadContact parses. Other positions keep the previous name.
		switch (pendingCharacterPos)
		{

		case 0:
			characterName = "char01_01";
			break;
		case 1:
			characterName = "char02_01";
			break;
		case 2:
			characterName = "char03_01";
			break;

		default:
			break;

		}
		setGirlId(characterName);

	}

	// 縦横切り替え
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * ScrollPosition fields are used as outfit slots. headId is head, shirtId is shirt,
	 * pantsId is pants, bagId is bag, dressId is dress, jacketId is jacket, shoesId is shoes and
	 * underwearId is underwear. Each slot stores the item's database id, not its list position, so a
	 * snapshot still resolves after loadItemLists rebuilds the lists. An empty slot stays -1.
	 */
	private void pushOutfitToHistory()
	{
		// The snapshot records the whole outfit, not just the slot that changed, so undo can
		// restore any single entry on its own.
		ScrollPosition sp = new ScrollPosition();
		sp.setHeadId(this.getItemId(1, headIndex));
		sp.setShirtId(this.getItemId(2, shirtIndex));
		sp.setPantsId(this.getItemId(3, pantsIndex));
		sp.setBagId(this.getItemId(4, bagIndex));
		sp.setDressId(this.getItemId(5, dressIndex));
		sp.setJacketId(this.getItemId(6, jacketIndex));
		sp.setShoesId(this.getItemId(7, shoeIndex));
		sp.setUnderwearId(this.getItemId(8, underwearIndex));
		history.add(sp);
		// Enabled after any push, since the stack now holds at least two entries.
		backPic.setEnabled(true);
	}

	private void undoOutfit()
	{
		// The top entry is the current outfit. It is removed, and the entry below it is applied
		// slot by slot. For example, with [base, A, B], B is removed and A at index 1 is applied.
		// With only the base left, nothing changes and the button is disabled.
		historyPos = history.size() - 1;
		if (historyPos == 0)
		{
			backPic.setEnabled(false);
			return;
		}

		playSoundEffect(MusicApplication.SE_SHOW_FITTING_ROOM);
		history.remove(historyPos);
		historyPos--;
		ScrollPosition pos = history.get(historyPos);
		if (pos.getHeadId() != -1)
		{
			headIndex = findPositionForId(1, pos.getHeadId());
			recycleImageView(addImageView1);
			addImageView1.setImageBitmap(loadScaledBitmap(headItems.get(headIndex).getImageId(),
					headItems.get(headIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			addImageView1.setVisibility(View.VISIBLE);
			recycleImageView(addImageView1Back);
			addImageView1Back.setImageBitmap(loadScaledBitmap(headItems.get(headIndex).getBackImageId(),
					headItems.get(headIndex).getBackImageName(), girlWidthHalf, girlHeightHalf));
			addImageView1Back.setVisibility(View.VISIBLE);
		}
		else
		{
			// A snapshot with no head falls back to position 0. The layers are redrawn but their
			// visibility is left as it was.
			headIndex = 0;
			recycleImageView(addImageView1);
			addImageView1.setImageBitmap(loadScaledBitmap(headItems.get(headIndex).getImageId(),
					headItems.get(headIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			recycleImageView(addImageView1Back);
			addImageView1Back.setImageBitmap(loadScaledBitmap(headItems.get(headIndex).getBackImageId(),
					headItems.get(headIndex).getBackImageName(), girlWidthHalf, girlHeightHalf));
		}
		if (pos.getShirtId() != -1)
		{
			// Restoring a shirt or pants clears any dress first, keeping the same exclusion
			// dropItemOnGirl applies.
			addImageView5.setVisibility(View.INVISIBLE);
			addImageView5Back.setVisibility(View.INVISIBLE);
			dressIndex = -1;
			dressAdapter.notifyDataSetChanged();
			shirtIndex = findPositionForId(2, pos.getShirtId());
			recycleImageView(addImageView2);
			addImageView2.setImageBitmap(loadScaledBitmap(shirtItems.get(shirtIndex).getImageId(),
					shirtItems.get(shirtIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			addImageView2.setVisibility(View.VISIBLE);
		}
		else
		{
			addImageView2.setVisibility(View.INVISIBLE);
			shirtIndex = -1;
		}
		if (pos.getPantsId() != -1)
		{
			addImageView5.setVisibility(View.INVISIBLE);
			addImageView5Back.setVisibility(View.INVISIBLE);
			dressIndex = -1;
			dressAdapter.notifyDataSetChanged();

			pantsIndex = findPositionForId(3, pos.getPantsId());
			recycleImageView(addImageView3);
			addImageView3.setImageBitmap(loadScaledBitmap(pantsItems.get(pantsIndex).getImageId(),
					pantsItems.get(pantsIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			addImageView3.setVisibility(View.VISIBLE);
		}
		else
		{
			addImageView3.setVisibility(View.INVISIBLE);
			pantsIndex = -1;
		}
		if (pos.getBagId() != -1)
		{
			bagIndex = findPositionForId(4, pos.getBagId());
			recycleImageView(addImageView4);
			addImageView4.setImageBitmap(loadScaledBitmap(bagItems.get(bagIndex).getImageId(),
					bagItems.get(bagIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			addImageView4.setVisibility(View.VISIBLE);
			updateGirlImage();
		}
		else
		{
			addImageView4.setVisibility(View.INVISIBLE);
			bagIndex = -1;
			updateGirlImage();
		}
		if (pos.getDressId() != -1)
		{
			// Restoring a dress clears pants and shirt, even if this snapshot's earlier slots just
			// set them.
			addImageView3.setVisibility(View.INVISIBLE);
			pantsIndex = -1;
			pantsAdapter.notifyDataSetChanged();
			addImageView2.setVisibility(View.INVISIBLE);
			shirtIndex = -1;
			shirtAdapter.notifyDataSetChanged();

			dressIndex = findPositionForId(5, pos.getDressId());

			recycleImageView(addImageView5);
			addImageView5.setImageBitmap(loadScaledBitmap(dressItems.get(dressIndex).getImageId(),
					dressItems.get(dressIndex).getImageName(), girlWidthHalf, girlHeightHalf));

			recycleImageView(addImageView5Back);
			addImageView5Back.setImageBitmap(loadScaledBitmap(dressItems.get(dressIndex).getBackImageId(),
					dressItems.get(dressIndex).getBackImageName(), girlWidthHalf, girlHeightHalf));

			addImageView5.setVisibility(View.VISIBLE);
			addImageView5Back.setVisibility(View.VISIBLE);
		}

		else
		{
			addImageView5.setVisibility(View.INVISIBLE);
			addImageView5Back.setVisibility(View.INVISIBLE);
			dressIndex = -1;
		}

		if (pos.getJacketId() != -1)
		{
			jacketIndex = findPositionForId(6, pos.getJacketId());
			recycleImageView(addImageView6);
			addImageView6.setImageBitmap(loadScaledBitmap(jacketItems.get(jacketIndex).getImageId(),
					jacketItems.get(jacketIndex).getImageName(), girlWidthHalf, girlHeightHalf));

			recycleImageView(addImageView6Back);
			addImageView6Back.setImageBitmap(loadScaledBitmap(jacketItems.get(jacketIndex).getBackImageId(),
					jacketItems.get(jacketIndex).getBackImageName(), girlWidthHalf, girlHeightHalf));
			addImageView6.setVisibility(View.VISIBLE);
			addImageView6Back.setVisibility(View.VISIBLE);
		}
		else
		{
			addImageView6.setVisibility(View.INVISIBLE);
			addImageView6Back.setVisibility(View.INVISIBLE);
			jacketIndex = -1;
		}
		if (pos.getShoesId() != -1)
		{
			shoeIndex = findPositionForId(7, pos.getShoesId());
			recycleImageView(addImageView7);
			addImageView7.setImageBitmap(loadScaledBitmap(shoeItems.get(shoeIndex).getImageId(),
					shoeItems.get(shoeIndex).getImageName(), girlWidthHalf, girlHeightHalf));
			addImageView7.setVisibility(View.VISIBLE);
		}
		else
		{
			addImageView7.setVisibility(View.INVISIBLE);
			shoeIndex = -1;
		}
		// Underwear changes only when the snapshot has an id. Otherwise the current underwear
		// layer and index stay.
		if (pos.getUnderwearId() != -1)
		{
			underwearIndex = findPositionForId(8, pos.getUnderwearId());
			recycleImageView(addImageView8);
			addImageView8.setImageBitmap(loadScaledBitmap(underwearItems.get(underwearIndex).getImageId(),
					underwearItems.get(underwearIndex).getImageName(), girlWidthHalf, girlHeightHalf));
		}
		// Refreshes every list so the rows that mark the worn item match the restored indices.
		headAdapter.notifyDataSetChanged();
		shirtAdapter.notifyDataSetChanged();
		pantsAdapter.notifyDataSetChanged();
		bagAdapter.notifyDataSetChanged();
		dressAdapter.notifyDataSetChanged();
		jacketAdapter.notifyDataSetChanged();
		shoeAdapter.notifyDataSetChanged();
		underwearAdapter.notifyDataSetChanged();
		// Back at the baseline entry, so further undo is disabled.
		if (historyPos <= 0)
		{
			backPic.setEnabled(false);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Unless restartKey is set, the static item lists are reloaded each time the screen
		// resumes. The stored indices are positions, so they point to whatever item now sits at
		// the same position.
		if (preferences.getBoolean(DressUpSetting.restartKey, false) != true)
		{
			loadItemLists();
			jp.a.a.a.a.c.a();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		jp.a.a.a.a.c.c();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Only a hint to the runtime.
		System.gc();
	}

	/**
	 * Tap selection works only when isSimpleMode() is true. A tap on the item already worn does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Tap selection belongs to simple mode. In drag mode the long-press and touch handlers do
		// the work instead.
		if (!isSimpleMode())
			return;
		// Ignores rows whose top lies above half the list's top padding. For example, with
		// paddingTop 40 a row must start at 20 or lower.
		if (view.getTop() >= parent.getPaddingTop() / 2)
		{

			if (headList.getVisibility() == View.VISIBLE)
			{
				if (headIndex != position)
				{
					// Each branch stores the tapped position as pending and runs the same
					// dropItemOnGirl path a successful drag uses, so history and clothing
					// exclusions work the same way.
					selectedHeadPos = position;
					headAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (shirtList.getVisibility() == View.VISIBLE)
			{
				if (shirtIndex != position)
				{
					pendingShirtPos = position;
					shirtAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (pantsList.getVisibility() == View.VISIBLE)
			{
				if (pantsIndex != position)
				{
					pendingPantsPos = position;
					pantsAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (bagList.getVisibility() == View.VISIBLE)
			{
				if (bagIndex != position)
				{
					pendingBagPos = position;
					bagAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (dressList.getVisibility() == View.VISIBLE)
			{
				if (dressIndex != position)
				{
					pendingDressPos = position;
					dressAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (jacketList.getVisibility() == View.VISIBLE)
			{
				if (jacketIndex != position)
				{
					pendingJacketPos = position;
					jacketAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (shoeList.getVisibility() == View.VISIBLE)
			{
				if (shoeIndex != position)
				{
					pendingShoePos = position;
					shoeAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();

				}
			}
			else if (underwearList.getVisibility() == View.VISIBLE)
			{
				if (underwearIndex != position)
				{
					pendingUnderwearPos = position;
					underwearAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					dropItemOnGirl();
				}
			}
			else if (roleList.getVisibility() == View.VISIBLE)
			{
				if (characterIndex != position)
				{

					pendingCharacterPos = position;
					characterAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_CHARACTER_SELECTED);
					// Switching the character applies it, then resets the whole outfit and the
					// undo history.
					applyCharacter();
					resetDressUp();

				}
			}
			else if (backgroundList.getVisibility() == View.VISIBLE)
			{
				if (backgroundIndex != position)
				{
					pendingBackgroundPos = position;
					backgroundAdapter.notifyDataSetChanged();
					playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
					// The background is applied directly. A background change adds no undo entry.
					applyBackground();

				}
			}
		}
	}

	private void resetDressUp()
	{
		// Puts every slot back to its default (head and underwear at 0, the rest empty), reloads
		// the lists, starts history again from an empty baseline, and redraws head and underwear.
		// The other layers have their bitmaps recycled.
		this.selectedHeadPos = 0;
		this.pendingUnderwearPos = 0;

		headIndex = 0;
		shirtIndex = -1;
		pantsIndex = -1;
		bagIndex = -1;
		dressIndex = -1;
		jacketIndex = -1;
		shoeIndex = -1;
		underwearIndex = 0;
		// Reloaded before the get calls below, so those positions refer to the fresh lists.
		loadItemLists();
		history.clear();
		// A fresh ScrollPosition becomes the new undo floor.
		history.add(new ScrollPosition());
		addImageView1Back.setImageBitmap(loadScaledBitmap(
				headItems.get(this.selectedHeadPos).getBackImageId(),
				headItems.get(this.selectedHeadPos).getBackImageName(), girlWidthHalf,
				girlHeightHalf));
		addImageView1.setImageBitmap(loadScaledBitmap(
				headItems.get(this.selectedHeadPos).getImageId(),
				headItems.get(this.selectedHeadPos).getImageName(), girlWidthHalf, girlHeightHalf));
		recycleImageView(addImageView2);
		recycleImageView(addImageView3);
		recycleImageView(addImageView4);
		recycleImageView(addImageView5);
		recycleImageView(addImageView5Back);
		recycleImageView(addImageView6);
		recycleImageView(addImageView6Back);
		recycleImageView(addImageView7);
		addImageView8
				.setImageBitmap(loadScaledBitmap(underwearItems.get(pendingUnderwearPos).getImageId(),
						underwearItems.get(pendingUnderwearPos).getImageName(), girlWidthHalf,
						girlHeightHalf));
	}

	@Override
	public void onDestroy()
	{
		// Detaches listeners and drops the handler, runnable, database helper and history before
		// calling super.onDestroy. The list adapters are cleared afterwards.
		backPic.setOnClickListener(null);
		backgroundPic.setOnTouchListener(null);
		bgChangePic.setOnClickListener(null);
		allDisplayPic.setOnClickListener(null);

		itemIcon01.setOnClickListener(null);
		itemIcon02.setOnClickListener(null);
		itemIcon03.setOnClickListener(null);
		itemIcon04.setOnClickListener(null);
		itemIcon05.setOnClickListener(null);
		itemIcon06.setOnClickListener(null);
		itemIcon07.setOnClickListener(null);
		itemIcon08.setOnClickListener(null);
		headList.setOnTouchListener(null);
		headList.setOnItemLongClickListener(null);
		headList.setOnItemClickListener(null);
		shirtList.setOnTouchListener(null);
		shirtList.setOnItemLongClickListener(null);
		shirtList.setOnItemClickListener(null);
		pantsList.setOnTouchListener(null);
		pantsList.setOnItemLongClickListener(null);
		pantsList.setOnItemClickListener(null);
		bagList.setOnTouchListener(null);
		bagList.setOnItemLongClickListener(null);
		bagList.setOnItemClickListener(null);
		dressList.setOnTouchListener(null);
		dressList.setOnItemLongClickListener(null);
		dressList.setOnItemClickListener(null);
		jacketList.setOnTouchListener(null);
		jacketList.setOnItemLongClickListener(null);
		jacketList.setOnItemClickListener(null);
		shoeList.setOnTouchListener(null);
		shoeList.setOnItemLongClickListener(null);
		shoeList.setOnItemClickListener(null);
		underwearList.setOnTouchListener(null);
		underwearList.setOnItemLongClickListener(null);
		underwearList.setOnItemClickListener(null);
		backgroundList.setOnTouchListener(null);
		backgroundList.setOnItemLongClickListener(null);
		backgroundList.setOnItemClickListener(null);
		roleList.setOnTouchListener(null);
		roleList.setOnItemLongClickListener(null);
		roleList.setOnItemClickListener(null);

		deleteButton.setOnClickListener(null);
		recordButton.setOnClickListener(null);
		shoppingButton.setOnClickListener(null);
		lineButton.setOnClickListener(null);
		explainButton.setOnClickListener(null);
		listSaveButton.setOnClickListener(null);

		sendWebButton.setOnClickListener(null);
		pictureSaveButton.setOnClickListener(null);
		deleteButton2.setOnClickListener(null);

		databaseHelper = null;

		splashHandler = null;

		handler = null;
		resultRunnable = null;
		history.clear();
		history = null;

		super.onDestroy();
		headList.setAdapter(null);
		shirtList.setAdapter(null);
		pantsList.setAdapter(null);
		bagList.setAdapter(null);
		dressList.setAdapter(null);
		jacketList.setAdapter(null);
		shoeList.setAdapter(null);
		underwearList.setAdapter(null);
		backgroundList.setAdapter(null);
		roleList.setAdapter(null);
	}
}
