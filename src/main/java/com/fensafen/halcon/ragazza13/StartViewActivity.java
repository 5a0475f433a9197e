/*
 * Shows the start screen and sends each button to the next screen: quest goes to
 * SituationSelectActivity, shopping goes to StreetActivity, and both skip and dress-up go to
 * DressUpActivity, each closing this screen. Every click first deletes the provisional contact
 * row. Each navigating button then stores the skip check box before it leaves. The data-transfer
 * button hands off to an ActivityHelper that onCreate creates and onResume notifies, so onCreate
 * must run before either of them.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import transfer.ActivityHelper;
import com.database.ShopDatabase;

public class StartViewActivity extends BaseActivity implements OnClickListener {
	private Button dressupButton = null;
	private Button shoppingButton = null;
	private Button questButton = null;
	private Button skipButton = null;
	private CheckBox skipCheck = null;
	private Button dataTransferButton = null;
	private ActivityHelper dataTransferManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		setMenuKeyFlag(getWindow(), true);

		dressupButton = (Button) findViewById(R.id.startDressup);
		dressupButton.setOnClickListener(this);
		questButton = (Button) findViewById(R.id.startQuest);
		questButton.setOnClickListener(this);
		shoppingButton = (Button) findViewById(R.id.startShopping);
		shoppingButton.setOnClickListener(this);
		skipButton = (Button) findViewById(R.id.startSkip);
		skipButton.setOnClickListener(this);
		dataTransferButton= (Button) findViewById(R.id.datatransfer);
		dataTransferButton.setOnClickListener(this);
		skipCheck = (CheckBox) findViewById(R.id.startSkipCheck);
		
		setGirlId("char01_01");
		dataTransferManager=new ActivityHelper(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		dataTransferManager.onResume();
	}

	@Override
	public void onClick(View v) {
		// This runs before the switch, so the data-transfer button and unmatched views also remove
		// the provisional contact row.
		clearContacts();
		switch (v.getId()) {
		case R.id.startQuest:
			saveSkipState();
			synchronized (shoppingButton) {
				shoppingButton.setEnabled(false);
				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				Intent intent = new Intent(getApplicationContext(),
						SituationSelectActivity.class);
				intent.putExtra("notWearing", true);
				startActivity(intent);
				// finish() removes the start screen from the back stack, so Back on the next
				// screen does not return here.
				finish();
			}
			break;
		case R.id.startShopping:
			saveSkipState();
			synchronized (shoppingButton) {
				shoppingButton.setEnabled(false);
				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				Intent intent = new Intent(getApplicationContext(),
						StreetActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.startSkip:
		// The skip button takes the same path as dress-up. Only the check box, not the button
		// pressed, decides whether the skip flag is stored.
		case R.id.startDressup:
			saveSkipState();
			synchronized (dressupButton) {
				dressupButton.setEnabled(false);
				playSoundEffect(MusicApplication.SE_VARIOUS_BUTTON);
				Intent intent = new Intent(getApplicationContext(),
						DressUpActivity.class);
				intent.putExtra("NewPeopleFlg", true);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.datatransfer:
			// This case neither saves the skip state nor leaves this screen.
			dataTransferManager.startDataTransfer();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Stores true under showKey only when the box is checked. An unchecked box leaves any earlier
	 * stored value untouched, so this never resets it to false.
	 */
	private void saveSkipState() {
		if (skipCheck.isChecked()) {
			preferences.edit().putBoolean(showKey, true).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base class handles every key first. For Back, its result is replaced by false once
		// the title screen has started and this one has finished.
		boolean ret = super.onKeyDown(keyCode, event);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(), TitleViewActivity.class);
			startActivity(intent);
			finish();
			ret = false;
			break;
		}
		return ret;
	}
	
	private void clearContacts() {
		// Opens the personal_contacts database at version 3, the same name and version
		// StreetActivity uses.
		ShopDatabase dbHelper = new ShopDatabase(getApplicationContext(), "personal_contacts", null, 3);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// 仮登録(_id=-1)のコンタクト情報を削除
			String sql = "delete from contacts WHERE _id=-1 ";
			db.execSQL(sql);
		} catch(SQLException e) {
			e.printStackTrace();
		}
		finally {
			db.close();
		}
	}

}
