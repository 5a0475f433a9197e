/*
 * Shows the outcome of a finished quest. onCreate first submits the clear to QuestRepository; a
 * result of -1 sends the user straight back to SituationSelectActivity. Otherwise the screen plays
 * a one-shot splash frame animation over a disabled layout. showResult then replaces it with the
 * rank artwork, character images, point totals and gains, and enables the buttons. showResult can
 * be reached by tapping, by the back key, by an auto-advance runnable or by startAnimation's
 * timer. It finishes by calling checkUnlocks, which compares the refreshed exp against
 * QuestRepository's thresholds and a '#'-separated flag string of messages already shown.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.raldaro.QuestRepository;
import com.raldaro.RankLevel;

import java.text.NumberFormat;
import java.util.List;

public class SituationResultActivity extends BaseActivity implements
		View.OnClickListener {

	private Button buyLiraButton;
	private Button dressUpButton;
	private Button shopButton;
	private Button backButton;
	private Button adButton;

	private TextView liraText;
	private TextView expText;
	private TextView liraAddText;
	private TextView expAddText;

	private ImageView messageRankImg;
	private ImageView backgroundImg;
	private ImageView rankImg;
	private ImageView girlPic = null;

	private ImageView addImage1Back = null;
	private ImageView addImage1 = null;
	private ImageView addImage2 = null;
	private ImageView addImage3 = null;
	private ImageView addImage4 = null;
	private ImageView addImage5 = null;
	private ImageView addImage5Back = null;
	private ImageView addImage6 = null;
	private ImageView addImage6Back = null;
	private ImageView addImage7 = null;
	private ImageView addImage8 = null;

	/**
	 * Set false when the splash animation is armed and true when the back key cuts it short.
	 */
	boolean animationStopped;
	/**
	 * Set for S rank while BackgroundDownloadTask runs; while true the back key is swallowed and
	 * nothing else happens.
	 */
	boolean lockBack = false;

	private Handler handler;
	/**
	 * startTime and durationMs let startAnimation wait only for whatever part of the splash
	 * animation is still left.
	 */
	private long startTime;
	private long durationMs;

	/**
	 * Entries of the point status after lira and exp, filled by refreshStats and indexed through
	 * QuestRepository.shuffleOrder in checkUnlocks.
	 */
	private int[] memberFlags;
	private int currentExp;
	/**
	 * True from setResultLayout until showResult runs, so onStart leaves the buy button disabled
	 * while the splash still covers the screen.
	 */
	private boolean layoutInitialized;

	private QuestRepository questRepository;

	/**
	 * Read only in showResult's S rank branch; when it is null the stock anim1 image is used
	 * instead.
	 */
	Bitmap rankBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		questRepository = QuestRepository.getInstance(getApplicationContext());
		int submitResult = questRepository
				.submitQuestClear(getApplicationContext());

		// A -1 from submitQuestClear means there is no result to show, so the layout is never
		// built and the activity closes.
		if (submitResult == -1) {

			Intent intent = new Intent(getApplicationContext(),
					SituationSelectActivity.class);
			intent.putExtra("className", this.getComponentName().getClassName());
			startActivity(intent);
			SituationResultActivity.this.finish();
		} else {

			RankLevel rank = questRepository.getRank();

			if (rank == RankLevel.S_RANK) {

				lockBack = true;

				new BackgroundDownloadTask(new SituationResultCallback(this), this).execute();
			}

			// Layout must exist before setupBackground, which reads backgroundImg, and before
			// getAnimationDuration, which sums that background's frames.
			setResultLayout(false);
			setupBackground();
			// Recorded after the animation is armed so that startAnimation can subtract the time
			// already elapsed.
			startTime = System.currentTimeMillis();
			durationMs = getAnimationDuration();
		}
	}

	final void startAnimation() {
		// Example: durationMs 3000 and 1000 ms elapsed gives a 2000 ms delay; if 3500 ms have
		// passed, waitMs is -500 and the result shows at once.
		long waitMs = durationMs - (System.currentTimeMillis() - startTime);

		if (waitMs <= 0) {
			showResult();
		} else {
			handler = new Handler();
			handler.postDelayed(new ResultTimerRunnable(this), waitMs);
		}
	}

	// Called with the download outcome before rankBitmap is read; nothing more is needed here.
	void createSequence(Boolean downloaded) {
	}

	private void setResultLayout(boolean isSmallScreen) {

		if (isSmallScreen) {
			setContentView(R.layout.situatin_result_s);
		} else {
			setContentView(R.layout.situatin_result);
		}

		this.setMenuKeyFlag(this.getWindow(), true);

		buyLiraButton = (Button) findViewById(R.id.buyliraBtn);
		buyLiraButton.setOnClickListener(this);

		dressUpButton = (Button) findViewById(R.id.dressupBtn);
		dressUpButton.setOnClickListener(this);

		shopButton = (Button) findViewById(R.id.shopBtn);
		shopButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.situationBackBtn);
		backButton.setOnClickListener(this);

		liraText = (TextView) findViewById(R.id.liraText);
		expText = (TextView) findViewById(R.id.expText);

		backgroundImg = (ImageView) findViewById(R.id.backgroundImg);
		backgroundImg.bringToFront();
		liraAddText = (TextView) findViewById(R.id.liraAddText);
		expAddText = (TextView) findViewById(R.id.expAddText);
		messageRankImg = (ImageView) findViewById(R.id.messageRankImg);

		rankImg = (ImageView) findViewById(R.id.rankImg);
		girlPic = (ImageView) findViewById(R.id.girlPic);

		addImage1Back = (ImageView) findViewById(R.id.addImageView1_back);
		addImage1 = (ImageView) findViewById(R.id.addImageView1);
		addImage2 = (ImageView) findViewById(R.id.addImageView2);
		addImage3 = (ImageView) findViewById(R.id.addImageView3);
		addImage4 = (ImageView) findViewById(R.id.addImageView4);
		addImage5 = (ImageView) findViewById(R.id.addImageView5);
		addImage5Back = (ImageView) findViewById(R.id.addImageView5_back);
		addImage6 = (ImageView) findViewById(R.id.addImageView6);
		addImage6Back = (ImageView) findViewById(R.id.addImageView6_back);
		addImage7 = (ImageView) findViewById(R.id.addImageView7);
		addImage8 = (ImageView) findViewById(R.id.addImageView8);

		// These stay disabled until showResult enables them, so no navigation happens during the
		// splash animation.
		buyLiraButton.setEnabled(false);
		shopButton.setEnabled(false);
		dressUpButton.setEnabled(false);
		jp.a.a.a.a.c.a(this, "YOUR_PUBLISHER_ID", "YOUR_MEDIA_ID", "YOUR_RESULT_SPOT_ID");
		jp.a.a.a.a.c.a("YOUR_RESULT_SPOT_ID");
		adButton = (Button) findViewById(R.id.adBtn);
		adButton.setOnClickListener(new ResultAdClickListener(this));
		adButton.setEnabled(false);
		layoutInitialized = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the restart preference is set, the stats refresh is skipped.
		if (!preferences.getBoolean(DressUpSetting.restartKey, false)) {
			jp.a.a.a.a.c.a();
			refreshStats();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		jp.a.a.a.a.c.c();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buyliraBtn:
			playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
			openPurchasePoint();
			break;
		case R.id.dressupBtn:
			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
			finish();

			Intent dressUpIntent = new Intent(getApplicationContext(),
					DressUpActivity.class);
			dressUpIntent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(dressUpIntent);
			break;
		case R.id.shopBtn:
			playSoundEffect(MusicApplication.SE_SHOW_SHOP_STREET);

			Intent intent = new Intent(getApplicationContext(),
					StreetActivity.class);
			intent.putExtra("className", this.getComponentName().getClassName());
			startActivity(intent);
			finish();
			break;
		case R.id.situationBackBtn:
			playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
			Intent backIntent = new Intent(getApplicationContext(),
					SituationSelectActivity.class);
			backIntent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(backIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Once showResult has run (layoutInitialized false), each restart re-applies the ad-free
		// state to the buy button; before that it stays disabled.
		if (!layoutInitialized) {
			buyLiraButton.setEnabled(!isAdFree());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is swallowed while the S rank image is loading
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!lockBack) {
				AnimationDrawable backgroundAnime = (AnimationDrawable) backgroundImg
						.getBackground();

				// A missing or finished animation means the result is already up, so back returns
				// to the select screen; otherwise back only skips to the result.
				if ((backgroundAnime == null) || (!backgroundAnime.isRunning())) {
					Intent intent = new Intent(getApplicationContext(),
							SituationSelectActivity.class);
					intent.putExtra("className", this.getComponentName()
							.getClassName());
					startActivity(intent);
					finish();

					result = false;
				} else {
					backgroundAnime.stop();
					animationStopped = true;
					showResult();

					result = false;
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void refreshStats() {

		NumberFormat nf = NumberFormat.getNumberInstance();

		ShopDatabase shopDatabase = new ShopDatabase(getApplicationContext(),
				"personal_contacts", null, 3);

		int[] statusInt = shopDatabase.getPointStatus();

		currentExp = statusInt[1];

		// Displayed values are capped at seven digits; for example 12,345,678 lira shows as
		// 9,999,999, but currentExp keeps the real value.
		if (statusInt[0] > 9999999) {
			liraText.setText(nf.format(9999999));
		} else {
			liraText.setText(nf.format(statusInt[0]));
		}

		if (statusInt[1] > 9999999) {
			expText.setText(nf.format(9999999));
		} else {
			expText.setText(nf.format(statusInt[1]));
		}

		// Entries after lira and exp are per-member flags
		memberFlags = new int[statusInt.length - 2];
		// Example: a status array of length 7 gives five member flags, copied from indexes 2–6.
		for (int i = 2; i < statusInt.length; i++) {
			memberFlags[i - 2] = statusInt[i];
		}
	}

	private void showCharacters(List<?> characterParts) {

		// Element 0 is an int[] of drawable ids and element 1 the matching names; an id of -1
		// marks an empty slot, except index 0, which is always drawn.
		int[] resIds = (int[]) characterParts.get(0);
		String[] memberNames = (String[]) characterParts.get(1);

		int width = getResources().getDimensionPixelSize(
				R.dimen.situation_result_character_width);
		int height = getResources().getDimensionPixelSize(
				R.dimen.situation_result_character_height);

		girlPic.setImageBitmap(loadScaledBitmap(resIds[0], memberNames[0], width,
				height));

		if (resIds[1] != -1) {
			addImage1.setImageBitmap(loadScaledBitmap(
					resIds[1], memberNames[1], width, height));
		}

		if (resIds[2] != -1) {
			addImage1Back.setImageBitmap(loadScaledBitmap(
					resIds[2], memberNames[2], width, height));
		}

		if (resIds[3] != -1) {
			addImage2.setImageBitmap(loadScaledBitmap(
					resIds[3], memberNames[3], width, height));
		}

		if (resIds[4] != -1) {
			addImage3.setImageBitmap(loadScaledBitmap(
					resIds[4], memberNames[4], width, height));
		}

		if (resIds[5] != -1) {
			addImage4.setImageBitmap(loadScaledBitmap(
					resIds[5], memberNames[5], width, height));
		}

		if (resIds[6] != -1) {
			addImage5.setImageBitmap(loadScaledBitmap(
					resIds[6], memberNames[6], width, height));
			// Slots 6 and 7 also carry a back layer, taken from indexes 11 and 12, so the arrays
			// need at least 13 entries whenever those slots are filled.
			addImage5Back.setImageBitmap(loadScaledBitmap(
					resIds[11], memberNames[11], width, height));
		}

		if (resIds[7] != -1) {
			addImage6.setImageBitmap(loadScaledBitmap(
					resIds[7], memberNames[7], width, height));
			addImage6Back.setImageBitmap(loadScaledBitmap(
					resIds[12], memberNames[12], width, height));
		}

		if (resIds[8] != -1) {
			addImage7.setImageBitmap(loadScaledBitmap(
					resIds[8], memberNames[8], width, height));
		}

		if (resIds[9] != -1) {
			addImage8.setImageBitmap(loadScaledBitmap(
					resIds[9], memberNames[9], width, height));
		}
	}

	private void setupBackground() {

		// The splash resource is cast to AnimationDrawable here and in getAnimationDuration, so it
		// must stay a frame animation.
		backgroundImg.setBackgroundResource(R.drawable.splash);

		AnimationDrawable frameAnimation = (AnimationDrawable) backgroundImg
				.getBackground();

		frameAnimation.setOneShot(true);
		if (frameAnimation.isRunning()) {
			frameAnimation.stop();
		}

		// Only non-S ranks get tap-to-skip and an auto-advance after one full run; for S rank
		// neither is installed here.
		if (questRepository.getRank() != RankLevel.S_RANK) {

			backgroundImg
					.setOnTouchListener(new ResultAnimationTouchListener(this, frameAnimation));
			animationStopped = false;
			handler = new Handler();
			handler.postDelayed(new ResultAutoAdvanceRunnable(this),
					getAnimationDuration());
		}

		// Start is posted to the view's queue so that it runs after the view is attached and laid
		// out, not during onCreate.
		backgroundImg
				.post(new ResultAnimationStartRunnable(this, frameAnimation));
	}

	public int getAnimationDuration() {
		AnimationDrawable frameAnimation = (AnimationDrawable) backgroundImg
				.getBackground();

		int totalDuration = 0;
		// Example: ten frames of 100 ms each give 1000 ms.
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			totalDuration += frameAnimation.getDuration(i);
		}
		return totalDuration;
	}

	final void showResult() {

		// Removing the listener keeps a later tap from triggering the result a second time.
		backgroundImg.setOnTouchListener(null);

		backgroundImg.clearAnimation();
		backgroundImg.setBackgroundDrawable(null);
		// Move the background image behind the other views
		ViewGroup parent = (ViewGroup) backgroundImg.getParent();
		parent.removeView(backgroundImg);
		parent.addView(backgroundImg, 0);

		// Flips the state that onStart checks, so later restarts update the buy button.
		layoutInitialized = false;

		buyLiraButton.setEnabled(!isAdFree());
		shopButton.setEnabled(true);
		dressUpButton.setEnabled(true);
		adButton.setEnabled(true);

		ShopDatabase shopDatabase = new ShopDatabase(getApplicationContext(),
				"personal_contacts", null, 3);

		SQLiteDatabase db = shopDatabase.getReadableDatabase();

		List<?> characterParts = shopDatabase.loadCharacterParts(db);

		showCharacters(characterParts);
		// Must run before checkUnlocks, which reads the currentExp and memberFlags set here.
		refreshStats();

		NumberFormat nf = NumberFormat.getNumberInstance();

		liraAddText.setText("+" + nf.format(questRepository.getShopPoint()));
		expAddText.setText("+" + nf.format(questRepository.getExPoint()));

		RankLevel rank = questRepository.getRank();

		switch (rank) {
		case S_RANK:
			// rankBitmap comes from BackgroundDownloadTask. If it is not there yet, the stock S image is
			// used.
			if (rankBitmap != null) {

				backgroundImg.setImageBitmap(rankBitmap);
				backgroundImg
						.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				backgroundImg.setImageResource(R.drawable.anim1);
			}

			rankImg.setImageResource(R.drawable.rank_s);

			// An improved rank shows the ss message instead of the plain S one.
			if (questRepository.isRankImproved()) {
				messageRankImg.setImageResource(R.drawable.message_rank_ss);
			} else {
				messageRankImg.setImageResource(R.drawable.message_rank_s);
			}

			playSoundEffect(MusicApplication.SE_QUEST_S);
			break;
		case A_RANK:
			backgroundImg.setImageResource(R.drawable.anim2);
			rankImg.setImageResource(R.drawable.rank_a);
			messageRankImg
					.setImageResource(R.drawable.message_rank_a);

			playSoundEffect(MusicApplication.SE_QUEST_A);
			break;
		case B_RANK:
			backgroundImg.setImageResource(R.drawable.anim3);
			rankImg.setImageResource(R.drawable.rank_b);
			messageRankImg
					.setImageResource(R.drawable.message_rank_b);

			playSoundEffect(MusicApplication.SE_QUEST_B);
			break;
		case C_RANK:
			backgroundImg.setImageResource(R.drawable.anim4);
			rankImg.setImageResource(R.drawable.rank_c);
			messageRankImg
					.setImageResource(R.drawable.message_rank_c);

			playSoundEffect(MusicApplication.SE_QUEST_C);
			break;
		case D_RANK:
			backgroundImg.setImageResource(R.drawable.anim5);
			rankImg.setImageResource(R.drawable.rank_d);
			messageRankImg
					.setImageResource(R.drawable.message_rank_d);

			playSoundEffect(MusicApplication.SE_QUEST_D);
			break;
		}

		checkUnlocks();
	}

	@Override
	public void onDestroy() {
		jp.a.a.a.a.c.b();
		super.onDestroy();
	}

	// Shows a message for the highest newly reached threshold and marks it and all lower ones as seen
	private void checkUnlocks() {
		// Holds one "0" or "1" per threshold, separated by '#', where "1" means the message was
		// already shown.
		String flags = getExpMessage();

		String[] memberFlagParts = flags.split("#");

		// Scans from the highest threshold down, so only the highest qualifying unseen message is
		// shown, at most one per call.
		for (int i = QuestRepository.scoreThresholds.length - 1; i >= 0; i--) {

			if ((currentExp >= QuestRepository.scoreThresholds[i])
					&& (memberFlagParts[i].equals("0"))
					&& (memberFlags[QuestRepository.shuffleOrder[i]] == 0)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder
						.setMessage(QuestRepository.memberCardStringIds[i]);
				builder.setPositiveButton(android.R.string.ok,
						new SituationResultDialogListener(this));

				builder.create().show();

				// Marks the matched threshold and every lower one; for example a match at index 2
				// sets indexes 0, 1 and 2 to "1".
				while (i >= 0) {
					memberFlagParts[i] = "1";
					i--;
				}

				break;
			}
		}

		// Rebuilt with a trailing '#'; split drops the trailing empty string, so "0#1#0#" reads
		// back as three flags.
		String newFlags = "";

		for (int i = 0; i < memberFlagParts.length; i++) {
			newFlags = newFlags + memberFlagParts[i] + "#";
		}

		setExpMessage(newFlags);

	}
}
