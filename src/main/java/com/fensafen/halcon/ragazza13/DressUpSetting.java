/*
 * Runs the settings screen from a preference XML resource, with this activity acting as the click
 * and change listener for its preferences. onCreate loads the resource, creates the database
 * helper and the looping theme player, then initPreferences looks up each preference, shows the
 * stored login id and password from the "exclusive" table in a summary, and restores the music
 * checkbox from the "musiccontroller" table. A four-digit numeric passcode, kept in the default
 * SharedPreferences under passwordKey, is set through a chain of dialogs (askPassword,
 * setNewPassword, confirmPassword, showMessageThen). The lock checkbox cannot be turned on without
 * that passcode, and it cannot be turned off without typing it. Campaign codes are entered in a
 * dialog and handed to a background task only when a network is active; the CampaignCallback
 * methods show the outcome.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.database.ShopDatabase;
import transfer.ActivityHelper;

/**
 * One instance serves as every listener, so each callback tells preferences apart by comparing
 * getKey() with the key fields below.
 */
public class DressUpSetting extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, OnPreferenceChangeListener,
		OnPreferenceClickListener, CampaignCallback {

	/**
	 * These keys must match the keys in the preference XML; lockKey, passwordKey, simpleKey and
	 * showKey are also read directly from the default SharedPreferences here.
	 */
	public static String rateKey = "SET_RATE01";
	public static String lockKey = "SET_LOCK";
	public static String simpleKey = "SET_SIMPLE";
	public static String showKey = "SET_SHOW";
	public static String passwordKey = "SET_PASSWORD";
	public static String dataShiftKey = "SET_DATASHIFT";
	public static String campaignKey = "SET_CAMPAIN";
	public static String seKey = "SET_SE";
	/**
	 * ユーザー変更可能項目としてのテーマ設定
	 */
	public static String themeKey = "thema";
	public static String startKey = "SET_START";
	public static String restartKey = "SET_RESTART";

	/**
	 * Both keys are resolved from string resources in initPreferences, so they are null until that
	 * method has run.
	 */
	private String bgmKey;
	private String urlControlKey;

	private ListPreference webUserPref;
	private CheckBoxPreference lockPref;
	private CheckBoxPreference musicPref;
	/**
	 * When a passcode exists, the title carries a "[****]" suffix, added in initPreferences or
	 * showMessageThen.
	 */
	Preference passwordPref;
	private Preference dataShiftPref;
	private Preference campaignPref;

	SharedPreferences sharedPrefs;
	private ActivityHelper activityHelper;
	/**
	 * dbHelper and contactsDbHelper open the same "personal_contacts" database at version 3. Every
	 * method opens its own database handle and closes it before returning.
	 */
	private ShopDatabase dbHelper;
	private ShopDatabase contactsDbHelper;

	/**
	 * テーマBGMのプレイヤー
	 */
	private MediaPlayer themePlayer;

	/**
	 * For the music checkbox, writes the box's current state as 0 or 1 and mirrors it to the
	 * application. For the theme checkbox, starts or pauses the looping player. Returning true
	 * marks every tree click as handled.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.getKey().equals(bgmKey)) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (!musicPref.isChecked()) {
				// The UPDATE has no WHERE clause, so every row gets the same status;
				// loadMusicStatus reads back only the first row.
				db.execSQL("Update musiccontroller set musicstatus =0");
			} else {
				db.execSQL("Update musiccontroller set musicstatus =1");
			}
			db.close();
			((MusicApplication) getApplication()).saveSoundEffectPref(musicPref.isChecked());
		} else if (preference.getKey().equals(urlControlKey)) {

		} else if (preference.getKey().equals(themeKey)) {
			// Assumes the theme preference is a CheckBoxPreference, as onCreate also does.
			CheckBoxPreference themePref = (CheckBoxPreference) preference;
			if (themePref.isChecked()) {
				themePlayer.start();
			} else {
				themePlayer.pause();
			}
		}
		return true;
	}

	/**
	 * Registered only for the password, data-shift and campaign preferences in initPreferences.
	 * Any other key returns false, so the click falls through to default handling.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		if (preference.getKey().equals(passwordKey)) {
			this.askPassword();
		} else if (preference.getKey().equals(dataShiftKey)) {
			activityHelper.startDataTransfer();
		}else if (preference.getKey().equals(campaignKey)) {
			showCampaignDialog();
		} else {
			return false;
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findPreference call here or in initPreferences; every lookup
		// resolves against this resource.
		addPreferencesFromResource(R.xml.setting);

		PreferenceScreen campaignSet = (PreferenceScreen) findPreference(DressUpSetting.campaignKey);
		SpannableString s = new SpannableString(getResources().getString(
				R.string.campaign_title));
		// Scales the whole title to 80% of normal text size so a long label fits.
		s.setSpan(new RelativeSizeSpan(0.8f), 0, s.length(), 0);
		campaignSet.setTitle(s);

		// Must exist before initPreferences, because loadMusicStatus and the music click both use
		// it.
		dbHelper = new ShopDatabase(DressUpSetting.this, "personal_contacts",
				null, 3);

		CheckBoxPreference themePref = (CheckBoxPreference) findPreference(themeKey);
		// The theme box is unchecked on every creation, so theme music never resumes from a saved
		// state; onResume starts the player only after the user checks the box.
		themePref.setChecked(false);
		// MediaPlayer.create returns an already prepared player, so start() can be called directly
		// later; looping keeps it playing until paused.
		themePlayer = MediaPlayer.create(getApplicationContext(),
				R.raw.thema_music);
		themePlayer.setLooping(true);
		activityHelper = new ActivityHelper(this);
		initPreferences();
	}

	/**
	 * The order matters: musicPref must be looked up before loadMusicStatus sets it, and
	 * sharedPrefs must be assigned before the stored passcode is read.
	 */
	public void initPreferences() {
		urlControlKey = this.getResources().getString(R.string.urlcontroll);
		webUserPref = (ListPreference) findPreference(urlControlKey);
		webUserPref.setOnPreferenceChangeListener(this);

		ListPreference userSet = (ListPreference) findPreference("webUserID");
		userSet.setOnPreferenceChangeListener(this);

		SpannableString s = new SpannableString(getResources().getString(
				R.string.login_title));
		s.setSpan(new RelativeSizeSpan(0.8f), 0, s.length(), 0);
		userSet.setTitle(s);

		lockPref = (CheckBoxPreference) findPreference(lockKey);
		lockPref.setOnPreferenceChangeListener(this);

		bgmKey = this.getResources().getString(
				R.string.auto_update_switch_key);
		musicPref = (CheckBoxPreference) findPreference(bgmKey);

		passwordPref = findPreference(passwordKey);
		passwordPref.setOnPreferenceClickListener(this);

		dataShiftPref = findPreference(dataShiftKey);
		dataShiftPref.setOnPreferenceClickListener(this);

		campaignPref = findPreference(campaignKey);
		campaignPref.setOnPreferenceClickListener(this);

		// These empty defaults stay in place when the table has no rows or the query throws, so
		// the summary then shows only the two labels.
		String id = "";
		String pw = "";

		contactsDbHelper = new ShopDatabase(DressUpSetting.this,
				"personal_contacts", null, 3);
		SQLiteDatabase db = contactsDbHelper.getReadableDatabase();
		try {
			Cursor cursor = db.query("exclusive", new String[] {
					"_userId", "passWord" }, null, null, null, null, null);

			// Only the first row is used; any further rows are ignored.
			if (cursor == null  || cursor.getCount() == 0) {
				id = "";
				pw = "";
			}else{
				cursor.moveToFirst();
				id = cursor.getString(0);
				pw = cursor.getString(1);}

			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

		ListPreference userDefined = (ListPreference) this
				.getPreferenceScreen().findPreference("webUserID");
		// The summary has two lines: the id label followed by the id, then the password label
		// followed by the password.
		userDefined.setSummary(getString(R.string.userid_title) + id + "\n"
				+ getString(R.string.passwd_title) + pw);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs.registerOnSharedPreferenceChangeListener(this);

		// An empty string means no passcode has been set. askPassword and the lock handler in
		// onPreferenceChange test for the same sentinel.
		String pwd = sharedPrefs.getString(passwordKey, "");
		if (!"".equals(pwd)) {
			passwordPref.setTitle(passwordPref.getTitle() + "      [****]");
		}
		loadMusicStatus();
	}

	/**
	 * Checks the music box only when the first row's musicstatus is "1". An empty table yields "0"
	 * and leaves it unchecked. If the read throws, the error is logged and the box keeps whatever
	 * state it had.
	 */
	public void loadMusicStatus() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String[] columns = { "musicstatus" };
		try {
			Cursor cur = db.query("musiccontroller", columns, null, null, null,
					null, null);
			String musicValue = "0";

			if (cur.getCount() == 0 || cur == null) {
				musicValue = "0";
			} else {
				cur.moveToFirst();
				musicValue = cur.getString(0);
			}
			musicPref.setChecked("1".equals(musicValue));
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Unregisters the shared-preference listener and clears two preference listeners so no
	 * callbacks reach the finished activity. Releases the theme player; onPause has already paused
	 * it, and the field must not be used afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
		lockPref.setOnPreferenceChangeListener(null);
		passwordPref.setOnPreferenceClickListener(null);
		themePlayer.release();
		themePlayer = null;
		System.gc();
	}

	/**
	 * The return value decides whether the new value is stored: true persists it, and false keeps
	 * the old one. The "open_web" and "cancel" choices both end by returning true.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (preference.getKey().equals(urlControlKey)
				|| preference.getKey().equals("webUserID")) {
			if (newValue.equals("open_web")) {

				String id = "";
				String pw = "";

				contactsDbHelper = new ShopDatabase(DressUpSetting.this,
						"personal_contacts", null, 3);
				SQLiteDatabase db = contactsDbHelper.getReadableDatabase();
				try {
					Cursor cursor = db.query("exclusive", new String[] {
							"_userId", "passWord" }, null, null, null, null,
							null);

					if (cursor == null  || cursor.getCount() == 0) {
						id = "";
						pw = "";
					}else{
						cursor.moveToFirst();
						id = cursor.getString(0);
						pw = cursor.getString(1);}
					
					cursor.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					db.close();
				}

				// With no stored id, only an explanatory dialog is shown and no browser opens. The
				// method still returns true, so the chosen list value is saved.
				if (TextUtils.isEmpty(id)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.web_notsave);
					builder.setPositiveButton(android.R.string.ok,
							new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.create().show();
					return true;
				}
				// ID・パスワードはクエリ値としてエンコードする
				Uri uri = Uri
						.parse("https://login.example/ragazza13/login/login.php"
								+ "?MODE=LOGIN" + "&USERID="
								+ Uri.encode(id) + "&PASSWORD=" + Uri.encode(pw));
				// ACTION_VIEW passes the URI to whichever installed app handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			} else if (newValue.equals("cancel")) {

			}
		} else if (preference.getKey().equals(lockKey)) {
			// During a change callback SharedPreferences still holds the old value, so lock ==
			// false means the user is switching the lock on. That is refused, with false returned,
			// when no passcode is stored.
			boolean lock = sharedPrefs.getBoolean(lockKey, false);
			String pwd = sharedPrefs.getString(passwordKey, "");
			if (!lock && "".equals(pwd)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.set_lock_on_err);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.show();
				return false;
			}

			// Switching off always returns false, so the box stays checked. Only
			// showLockOffMessage unchecks it, after the stored passcode is typed. For example,
			// with "1234" stored, typing 1, 2, 3, 4 unlocks, while 1, 2, 3, 5 shows the error and
			// the lock stays on.
			if (lock) {
				LinearLayout layout = new LinearLayout(this);
				layout.setGravity(Gravity.CENTER);

				final EditText input = createPasswordField();
				layout.addView(input);

				final AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(R.string.set_pass_unlock_msg)
						.setView(layout)
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();

				input.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String current = s.toString();
						// The field's LengthFilter caps input at four characters, so this check
						// fires once the fourth digit arrives and the dialog needs no confirm
						// button.
						if (current.length() == 4) {
							dialog.dismiss();
							if (current.equals(sharedPrefs.getString(
									passwordKey, ""))) {
								showLockOffMessage();
							} else {
								showMessage(R.string.set_pass_unlock_err);
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

				// Once the field has focus, asks the dialog window to keep the soft keyboard
				// visible so digits can be typed at once.
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							dialog.getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});

				return false;
			}
		}
		return true;
	}

	/**
	 * show() must come before findViewById, because the dialog's message view exists only after it
	 * is shown. setTextSize(16) uses sp units.
	 */
	final void showMessage(int resId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resId);
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.show();

		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(16);
	}

	/**
	 * The passcode is written only when OK is pressed; setCancelable(false) stops Back from
	 * dismissing the dialog without saving. The title is rebuilt from the resource rather than
	 * appended to, so the suffix never doubles.
	 */
	final void showMessageThen(int resId, final String password) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resId);
		builder.setPositiveButton(android.R.string.ok,
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sharedPrefs.edit().putString(passwordKey, password).commit();
						passwordPref.setTitle(getString(R.string.set_pass_title)
								+ "      [****]");
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * setChecked persists lock = false without calling the change listener, so onPreferenceChange
	 * is not re-entered. onSharedPreferenceChanged does fire, but it ignores this key.
	 */
	final void showLockOffMessage() {
		lockPref.setChecked(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.set_lock_off_msg);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	/**
	 * First step of choosing a passcode: four digits are read, then passed to confirmPassword.
	 * Cancel drops the flow and nothing is stored.
	 */
	final void setNewPassword() {
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		final EditText input = createPasswordField();

		layout.addView(input);

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.set_pass_new_setting).setView(layout)
				.setNegativeButton(android.R.string.cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String current = s.toString();
				if (current.length() == 4) {
					dialog.dismiss();
					confirmPassword(current);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	/**
	 * With no stored passcode, goes straight to setNewPassword. Otherwise the current passcode
	 * must be typed correctly first; a mismatch shows an error and ends the flow.
	 */
	private void askPassword() {

		String pwd = sharedPrefs.getString(passwordKey, "");
		if ("".equals(pwd)) {
			setNewPassword();
		} else {

			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER);

			final EditText input = createPasswordField();
			layout.addView(input);

			final AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.set_pass_unlock_msg).setView(layout)
					.setNegativeButton(android.R.string.cancel, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();

			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					String current = s.toString();
					if (current.length() == 4) {
						dialog.dismiss();
						if (current.equals(sharedPrefs
								.getString(passwordKey, ""))) {
							setNewPassword();
						} else {
							showMessage(R.string.set_pass_unlock_err);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dialog.getWindow()
								.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Asks for the passcode a second time. For example, "0420" then "0420" leads to
	 * showMessageThen, which saves it; "0420" then "0421" shows the error and nothing is saved.
	 */
	void confirmPassword(final String password) {
		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);

		final EditText input = createPasswordField();
		layout.addView(input);

		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.set_pass_retype).setView(layout)
				.setNegativeButton(android.R.string.cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String current = s.toString();
				if (current.length() == 4) {
					dialog.dismiss();
					if (current.equals(password)) {
						showMessageThen(R.string.set_pass_save_success,
								password);
					} else {
						showMessage(R.string.set_pass_unlock_err);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}

	/**
	 * Builds a masked numeric field limited to four characters. The width is 60 dp in pixels,
	 * rounded to the nearest pixel: at density 2.0, 60 × 2.0 + 0.5 = 120.5, truncated to 120.
	 */
	private EditText createPasswordField() {
		final float scale = this.getResources().getDisplayMetrics().density;
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input.setWidth((int) (60 * scale + 0.5f));
		input.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		return input;
	}

	/**
	 * Called after any key in the default preferences is written, including writes made by this
	 * activity. Only the simple and show keys produce a dialog, worded from the value just stored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (simpleKey.equals(key)) {
			boolean simple = sharedPrefs.getBoolean(simpleKey, false);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (simple) {
				builder.setMessage(R.string.set_simple_on);
			} else {
				builder.setMessage(R.string.set_simple_off);
			}
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		} else if (showKey.equals(key)) {
			boolean show = sharedPrefs.getBoolean(showKey, false);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (show) {
				builder.setMessage(R.string.set_show_on);
			} else {
				builder.setMessage(R.string.set_show_off);
			}
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * テーマBGMとの複合制御
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Restarts the theme music only if its box is checked. Pauses the app-wide BGM so the two
		// do not overlap, and enables system sound effects for this screen (onPause disables them
		// again). A screen-view hit is sent on every resume.
		CheckBoxPreference themePref = (CheckBoxPreference) findPreference(themeKey);
		if (themePref.isChecked()) {
			themePlayer.start();
		}

		MusicApplication myApp = ((MusicApplication) getApplication());
		myApp.pauseBgm();
		myApp.setSystemSoundEffects(true);
		final Tracker tracker = ((MusicApplication) getApplication())
				.getTracker();
		tracker.setScreenName(this.getClass().getName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses without changing the checkbox, so onResume can restart the theme music from where
		// it stopped.
		themePlayer.pause();
		((MusicApplication) getApplication()).setSystemSoundEffects(false);
	}

	/**
	 * The send button's listener gets this activity and the code field; cancel just closes the
	 * dialog. The window is told to keep the soft keyboard visible so the code can be typed at
	 * once.
	 */
	private void showCampaignDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View campaignFrame = inflater.inflate(R.layout.campain_input, null);
		final EditText campainCode = (EditText) campaignFrame
				.findViewById(R.id.campainCode);

		final AlertDialog dialog = new AlertDialog.Builder(DressUpSetting.this)
				.setMessage(R.string.campaign_title).setView(campaignFrame)
				.setPositiveButton(R.string.btn_send, new CampaignCodeClickListener(DressUpSetting.this, campainCode))
				.setNegativeButton(R.string.btn_cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		campainCode.setFocusable(true);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Returns false when there is no active network, and otherwise whether that network reports
	 * itself available.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		boolean isStat;
		isStat = cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
				.isAvailable() : false;
		return isStat;
	}

	/**
	 * Without a network, shows a warning and sends nothing. Otherwise starts a CampaignSubmitTask,
	 * passing this activity and the code as its only parameter.
	 */
	void submitCampaignCode(String campainCode) {
		if (!isNetworkAvailable()) {
			showMessage(R.string.networkwarningInfo);
		} else {
			CampaignSubmitTask task = new CampaignSubmitTask(DressUpSetting.this);
			task.execute(new String[] { campainCode });
		}
	}

	/**
	 * Builds the message by putting the number in front of the success text; for example, 100
	 * gives "100" followed by that string.
	 */
	@Override
	public void onPointsGranted(int result) {
		String s = result + getString(R.string.info_campain_successful);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(s);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	/**
	 * The result is used as a string resource id for the message.
	 */
	@Override
	public void onCampaignCodeFailed(int result) {
		showMessage(result);
	}

}
