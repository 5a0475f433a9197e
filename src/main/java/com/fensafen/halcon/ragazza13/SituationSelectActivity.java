/*
 * Lists the quests page by page, up to five titles per page as returned by QuestRepository, with a
 * cleared mark per slot and the player's lira and exp totals. Tapping a title stores its slot in
 * the repository and opens SituationDetailActivity for a result. onActivityResult then routes to
 * dress-up, street or result screens by result code. Paging calls also refresh the cleared marks,
 * and onResume re-reads both marks and totals.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.raldaro.QuestRepository;

import java.text.NumberFormat;

public class SituationSelectActivity extends BaseActivity implements
		View.OnClickListener {

	private Button buyLiraButton;
	private Button dressUpButton;
	private Button shopButton;
	private Button prevButton;
	private Button nextButton;
	private Button backButton;

	private TextView liraText;
	private TextView expText;

	/**
	 * These three arrays are parallel, with one entry per screen slot 0–4, and are addressed by
	 * the same index in showTitles and updateCompleteMarks.
	 */
	TextView[] titleTexts;
	private Button[] titleButtons;
	private ImageView[] completeImages;

	private QuestRepository questRepository;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.situatin_select);
		
		this.setMenuKeyFlag(this.getWindow(), true);

		buyLiraButton = (Button) findViewById(R.id.buyliraBtn);
		buyLiraButton.setOnClickListener(this);

		dressUpButton = (Button) findViewById(R.id.dressupBtn);
		dressUpButton.setOnClickListener(this);

		shopButton = (Button) findViewById(R.id.shopBtn);
		shopButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);

		prevButton = (Button) findViewById(R.id.prevBtn);
		prevButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.situationBackBtn);
		backButton.setOnClickListener(this);

		titleButtons = new Button[5];
		titleTexts = new TextView[5];
		completeImages = new ImageView[5];

		titleButtons[0] = (Button) findViewById(R.id.situation_title_img_1);
		titleButtons[0].setOnClickListener(this);
		// Each slot gets its own touch listener class in addition to the shared click handler.
		titleButtons[0].setOnTouchListener(new SituationSelectTouchListener(this));

		titleButtons[1] = (Button) findViewById(R.id.situation_title_img_2);
		titleButtons[1].setOnClickListener(this);
		titleButtons[1].setOnTouchListener(new SituationSelectTitle1Touch(this));

		titleButtons[2] = (Button) findViewById(R.id.situation_title_img_3);
		titleButtons[2].setOnTouchListener(new SituationSelectTitle2Touch(this));
		titleButtons[2].setOnClickListener(this);

		titleButtons[3] = (Button) findViewById(R.id.situation_title_img_4);
		titleButtons[3].setOnClickListener(this);
		titleButtons[3].setOnTouchListener(new SituationSelectTitle3Touch(this));

		titleButtons[4] = (Button) findViewById(R.id.situation_title_img_5);
		titleButtons[4].setOnTouchListener(new SituationSelectTitle4Touch(this));
		titleButtons[4].setOnClickListener(this);

		titleTexts[0] = (TextView) findViewById(R.id.situation_title_text_1);
		titleTexts[1] = (TextView) findViewById(R.id.situation_title_text_2);
		titleTexts[2] = (TextView) findViewById(R.id.situation_title_text_3);
		titleTexts[3] = (TextView) findViewById(R.id.situation_title_text_4);
		titleTexts[4] = (TextView) findViewById(R.id.situation_title_text_5);

		completeImages[0] = (ImageView) findViewById(R.id.situation_complete_img_1);
		completeImages[1] = (ImageView) findViewById(R.id.situation_complete_img_2);
		completeImages[2] = (ImageView) findViewById(R.id.situation_complete_img_3);
		completeImages[3] = (ImageView) findViewById(R.id.situation_complete_img_4);
		completeImages[4] = (ImageView) findViewById(R.id.situation_complete_img_5);

		liraText = (TextView) findViewById(R.id.liraText);
		expText = (TextView) findViewById(R.id.expText);

		questRepository = QuestRepository.getInstance(getApplicationContext());

		// Missing extra counts as false, which turns repository hints off.
		boolean notWearing = getIntent()
				.getBooleanExtra("notWearing", false);
		questRepository.setHintsEnabled(notWearing);

		String[] titles = questRepository.loadFirstPage(getApplicationContext());
		showTitles(titles);

		playBgm(MusicApplication.BGM_SITUATION);

		FrameLayout layout = (FrameLayout) findViewById(R.id.layout_ad);
		jp.a.a.a.a.c.c(this, "YOUR_PUBLISHER_ID", "YOUR_MEDIA_ID", "YOUR_SELECT_SPOT_ID");
		jp.a.a.a.a.c.a("YOUR_SELECT_SPOT_ID");
		jp.a.a.a.a.c.a(this, "YOUR_SELECT_SPOT_ID", layout);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the restart preference is set, the totals and cleared marks are not refreshed.
		if (!preferences.getBoolean(DressUpSetting.restartKey, false)) {
			jp.a.a.a.a.c.a();
			updateStatusTexts();
			boolean[] clearedFlags = questRepository.getClearedFlags();
			updateCompleteMarks(clearedFlags);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		jp.a.a.a.a.c.c();
	}

	@Override
	public void onDestroy() {
		jp.a.a.a.a.c.b();
		// recyclingEnabled is only reset on KitKat (API 19) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			recyclingEnabled = false;
		}
		super.onDestroy();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buyliraBtn:
			playSoundEffect(MusicApplication.SE_TOOLBAR_BUTTON);
			openPurchasePoint();
			break;
		case R.id.dressupBtn:
			playSoundEffect(MusicApplication.SE_ITEM_SELECTED);

			Intent intent = new Intent(getApplicationContext(),
					DressUpActivity.class);
			intent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(intent);
			finish();
			break;
		case R.id.shopBtn:
			playSoundEffect(MusicApplication.SE_SHOW_SHOP_STREET);

			Intent streetIntent = new Intent(getApplicationContext(),
					StreetActivity.class);
			streetIntent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(streetIntent);
			finish();
			break;
		case R.id.situationBackBtn:
			playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);

			// Back from this screen leads to DressUpActivity, as the dress-up button and the back
			// key do.
			Intent backIntent = new Intent(getApplicationContext(),
					DressUpActivity.class);
			backIntent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(backIntent);
			finish();
			break;
		case R.id.situation_title_img_1:
			playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
			// The index is the slot position on screen, 0–4; openDetail relies on it being stored
			// first.
			questRepository.setSelectedIndex(0);
			openDetail();
			break;
		case R.id.situation_title_img_2:
			playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
			questRepository.setSelectedIndex(1);
			openDetail();
			break;
		case R.id.situation_title_img_3:
			playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
			questRepository.setSelectedIndex(2);
			openDetail();
			break;
		case R.id.situation_title_img_4:
			playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
			questRepository.setSelectedIndex(3);
			openDetail();
			break;
		case R.id.situation_title_img_5:
			playSoundEffect(MusicApplication.SE_SITUATION_SELECTED);
			questRepository.setSelectedIndex(4);
			openDetail();
			break;
		case R.id.prevBtn:
			playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
			String[] titles = questRepository.previousPage(getApplicationContext());
			// A null page leaves the current titles in place, but the cleared marks are re-read
			// either way.
			if (titles != null) {
				showTitles(titles);
			}

			boolean[] clearedFlags = questRepository.getClearedFlags();
			updateCompleteMarks(clearedFlags);
			break;
		case R.id.nextBtn:
			playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
			titles = questRepository.nextPage(getApplicationContext());
			if (titles != null) {
				showTitles(titles);
			}

			clearedFlags = questRepository.getClearedFlags();
			updateCompleteMarks(clearedFlags);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		buyLiraButton.setEnabled(!isAdFree());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After starting dress-up and finishing, the event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					DressUpActivity.class);
			intent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showTitles(String[] titles) {

		// Example: a page of three titles shows slots 0–2 and hides slots 3 and 4 along with their
		// complete images.
		for (int i = 0; i < 5; i++) {
			if (i < titles.length) {
				String title = titles[i];

				titleButtons[i].setVisibility(View.VISIBLE);
				titleTexts[i].setVisibility(View.VISIBLE);
				titleTexts[i].setText(title);

			} else {
				titleButtons[i].setVisibility(View.INVISIBLE);
				titleTexts[i].setVisibility(View.INVISIBLE);
				completeImages[i].setVisibility(View.INVISIBLE);
			}
		}

		// Paging buttons follow the repository's current page position, updated by the load or
		// paging call just made.
		nextButton.setEnabled(questRepository.hasNextPage());
		prevButton.setEnabled(questRepository.hasPreviousPage());
	}

	private void updateCompleteMarks(boolean[] clearedFlags) {

		// Iterates over the flags array, not over the five slots, so it must not hold more than
		// five entries; cleared slots are disabled so they cannot be opened again.
		for (int i = 0; i < clearedFlags.length; i++) {
			if (clearedFlags[i]) {
				titleButtons[i].setEnabled(false);
				completeImages[i].setVisibility(View.VISIBLE);
			} else {
				titleButtons[i].setEnabled(true);
				completeImages[i].setVisibility(View.INVISIBLE);
			}
		}

	}

	private void updateStatusTexts() {

		NumberFormat nf = NumberFormat.getNumberInstance();

		ShopDatabase shopDatabase = new ShopDatabase(getApplicationContext(),
				"personal_contacts", null, 3);

		int[] statusInt = shopDatabase.getPointStatus();
		// Same seven-digit display cap as on the result screen; for example 10,000,000 shows as
		// 9,999,999.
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

	}

	private void openDetail() {

		Intent intent = new Intent(getApplicationContext(),
				SituationDetailActivity.class);
		// Request code 0; the outcome is handled in onActivityResult whatever the request code.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is -1 on Android; -2 and -3 are this app's own codes for street and result.
		if (resultCode == RESULT_OK) {

			Intent intent = new Intent(getApplicationContext(),
					DressUpActivity.class);
			intent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(intent);
			finish();
		} else if (resultCode == -2) {

			Intent intent = new Intent(getApplicationContext(),
					StreetActivity.class);
			intent.putExtra("className", this.getComponentName()
					.getClassName());
			startActivity(intent);
			finish();
		} else if (resultCode == -3) {

			// Unlike the other routes, this one passes no className extra.
			Intent intent = new Intent(getApplicationContext(),
					SituationResultActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	public void finish() {

		// Clears the interrupted status of the calling thread before finishing.
		Thread.interrupted();
		super.finish();
	}
}
