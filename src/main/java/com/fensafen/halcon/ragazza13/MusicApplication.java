/*
 * Holds the app-wide audio for every screen. onCreate builds four looping MediaPlayers indexed by
 * the BGM_* constants and a SoundPool whose samples are indexed by the SE_* constants, and it
 * registers broadcast receivers. Pause, resume, switch and volume calls act only on the player at
 * currentBgm. Whether music plays is read from a musiccontroller table on every resume, while the
 * sound-effect flag lives in default SharedPreferences. System touch sounds are muted and restored
 * through one saved value, so each mute must be followed by a restore before the next mute.
 */
package com.fensafen.halcon.ragazza13;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.database.ShopDatabase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MusicApplication extends android.support.multidex.MultiDexApplication {
    
    
    /**ループ再生しない(システムエフェクト相当)**/
    public static int SE_VARIOUS_BUTTON = 0;                          //各種ボタン
    public static int SE_TOOLBAR_BUTTON = 1;                          //ツールバーボタン(商店街/マイページ/ショップ)
    public static int SE_SHOW_SHOPPING = 2;                           //おみせに入る
    public static int SE_SHOW_FITTING_ROOM = 3;                       //きせかえルームに入る
    public static int SE_ITEM_SELECTED = 4;                           //着せ替えアイテムを選択(メイン画面に戻る)
    public static int SE_SAVE = 5;                                    //マイページのセーブ(セーブ済)
    public static int SE_CHARACTER_SELECTED = 6;                      //マイページのキャラクタセレクト
    public static int SE_BACK_OR_ALERT = 7;                           //おうち（商店街)にもどる
    public static int SE_POINT_PURCHASE_FAILED = 8;
    public static int SE_SHOW_SHOP_STREET = 9;
    public static int SE_ITEM_PURCHASED = 10;                         //アイテムを購入した
    public static int SE_SITUATION_SELECTED = 11;                     //避難所でアイテム選択
    public static int SE_QUEST_S = 12;
    public static int SE_QUEST_A = 13;
    public static int SE_QUEST_B = 14;
    public static int SE_QUEST_C = 15;
    public static int SE_QUEST_D = 16;
    public static int SE_GACHA_A = 17;                                //ガチャ 回す
    public static int SE_GACHA_B = 18;
    public static int SE_GACHA_C = 19;
    
    /**BGM**/
    public static int BGM_KISEKAE = 0;                               //きせかえルーム
    public static int BGM_SITUATION = 1;                             //避難所
    public static int BGM_STREET_WORLD = 2;                          //商店街 オルフェ/ショップ両方共通
    public static int BGM_JINJYA = 3;                                //商店会議室 神社
    
    /**
     * Raw sample ids in the same order as the SE_* constants, which index both this array and
     * soundIds: SE_SAVE is 5, so playSe(5) plays se_save. A new sound needs an entry appended here
     * and the next constant added.
     */
    private static final int[] SE_RES_IDS = new int[]{
        R.raw.se_various_button,
        R.raw.se_toolbar_button,
        R.raw.se_show_shopping,
        R.raw.se_show_fitting_room,
        R.raw.se_item_selected,
        R.raw.se_save,
        R.raw.se_character_selected,
        R.raw.se_back_or_alert,
        R.raw.se_point_purchase_failed,
        R.raw.se_show_shop_street,
        R.raw.se_item_purchased,
        R.raw.se_situation_selected,
        R.raw.se_quest_s,
        R.raw.se_quest_a,
        R.raw.se_quest_b,
        R.raw.se_quest_c,
        R.raw.se_quest_d,
        R.raw.se_gacha_a,
        R.raw.se_gacha_b,
        R.raw.se_gacha_c,
    };
    
    /**
     * Null until onCreate fills it; pauseBgm, resumeBgm and setMusicVolume check for null before
     * use.
     */
    private MediaPlayer[] bgmPlayers;
    private SoundPool soundPool;
    /**
     * Sample handles returned by SoundPool.load, stored at the same index as their resource so
     * playSe can look them up by SE_* constant.
     */
    private int[] soundIds = new int[SE_RES_IDS.length];
    
    BaseDateResetReceiver closeDialogReceiver;
    
    /**
     * Index of the active player; it starts at BGM_KISEKAE and changes only in switchBgm.
     */
    private int currentBgm = 0;
    
    /**
     * System SOUND_EFFECTS_ENABLED value captured before muting, and the value that unmuting
     * writes back. If reading the setting fails, the previous value is kept, which is 0 before any
     * successful read.
     */
    private int savedSoundEffectsSetting;
    private Tracker tracker = null;
    
    private BroadcastReceiver liquidReceiver = new LiquidIntentReceiver(this);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        com.d.a.a_2.a(this );
        
        //BGMプレイヤー初期化
        bgmPlayers = new MediaPlayer[4];
        // Each player is set to loop, so a track repeats until paused and later continues from
        // where it stopped.
        bgmPlayers[BGM_KISEKAE] = MediaPlayer.create( getApplicationContext(), R.raw.kisekae_bgm);
        bgmPlayers[BGM_KISEKAE].setLooping( true );
        bgmPlayers[BGM_SITUATION] = MediaPlayer.create( getApplicationContext(), R.raw.situation_bgm);
        bgmPlayers[BGM_SITUATION].setLooping( true );
        bgmPlayers[BGM_JINJYA] = MediaPlayer.create( getApplicationContext(), R.raw.jinjya_bgm);
        bgmPlayers[BGM_JINJYA].setLooping( true );
        bgmPlayers[BGM_STREET_WORLD] = MediaPlayer.create( getApplicationContext(), R.raw.street_world_bgm);
        bgmPlayers[BGM_STREET_WORLD].setLooping( true );
        
        
        // システム効果音設定を保存
        try {
            savedSoundEffectsSetting = Settings.System.getInt( getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED );
        } catch ( Settings.SettingNotFoundException e1 ) {
            e1.printStackTrace();
        }
        
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        
        // Reads the sound-effect flag, defaulting to on, and writes it straight back so the key
        // exists in storage from the first launch.
        boolean seEnabled = pref.getBoolean( DressUpSetting.seKey, true );
        
        pref.edit().putBoolean( DressUpSetting.seKey, seEnabled ).commit();

        
        //効果音プレイヤー初期化
        soundPool = new SoundPool( SE_RES_IDS.length, AudioManager.STREAM_MUSIC, 0 );
        // SoundPool loads asynchronously; the ids are stored at once, but a sample played before
        // its load completes is not heard.
        for( int i = 0; i < SE_RES_IDS.length; i++ ) {
            soundIds[i] = soundPool.load( getApplicationContext(), SE_RES_IDS[i], 1 );
        }
        
        // インテントフィルターを作成
        closeDialogReceiver = new BaseDateResetReceiver( this );
        IntentFilter filter = new IntentFilter();
        filter.addAction( Intent.ACTION_CLOSE_SYSTEM_DIALOGS );
        // Closing system dialogs, such as on a Home press, is delivered to closeDialogReceiver;
        // onTerminate unregisters it.
        registerReceiver( closeDialogReceiver, filter);
        
        // ローカルBroadcast Manager
        android.support.v4.content.LocalBroadcastManager localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance( this );
        // レシーバを登録
        localBroadcastManager.registerReceiver( liquidReceiver, new IntentFilter( "com.fensafen.halcon.liquidhint.intent.action.RESUME" ) );
        // The same liquidReceiver gets three filters, so resume, pause and start broadcasts sent
        // through LocalBroadcastManager inside this process all reach it.
        localBroadcastManager.registerReceiver( liquidReceiver, new IntentFilter( "com.fensafen.halcon.liquidhint.intent.action.PAUSE" ) );
        localBroadcastManager.registerReceiver( liquidReceiver, new IntentFilter( "com.fensafen.halcon.liquidhint.intent.action.LIQUID_START" ) );
        
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver( closeDialogReceiver );
        if( bgmPlayers != null ) {
            for( int i = 0; i < bgmPlayers.length; i++ ) {
                bgmPlayers[i].stop();
                bgmPlayers[i].release();
            }
        }
        
        if( soundPool != null ) {
            soundPool.release();
        }
    }
    
    
    public void pauseBgm() {
        // Pausing keeps the playback position, so resumeBgm or switchBgm later continues the track
        // rather than restarting it.
        if(bgmPlayers != null && bgmPlayers[currentBgm].isPlaying()){
            bgmPlayers[currentBgm].pause();
        }
    }
    
    public void resumeBgm(){
        if( bgmPlayers != null ) {
            // The music switch is read from the database on every call, so a value saved with
            // saveMusicStatus takes effect at the next resume; start on a player that is already
            // playing leaves it playing.
            if(isMusicOn()) {
                bgmPlayers[currentBgm].start(); 
            } else {
                if(bgmPlayers[currentBgm].isPlaying()){
                    bgmPlayers[currentBgm].pause();
                }
            }
        }
    }
    
    /**
     * With the sound-effect preference on, true snapshots the current system value and forces it
     * to 0, and false writes the snapshot back; with the preference off, both just write the
     * snapshot. Example: with a system value of 1, mute saves 1 and writes 0, and unmute writes 1.
     * Calls must alternate, because a second mute in a row snapshots the 0.
     */
    public void setSystemSoundEffects(boolean mute) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        if( pref.getBoolean( DressUpSetting.seKey, true ) ) {
            if(mute) {
                try {
                    savedSoundEffectsSetting = Settings.System.getInt( getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED );
                } catch ( Settings.SettingNotFoundException e1 ) {
                    e1.printStackTrace();
                }
                Settings.System.putInt( getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0 );
            } else {
                Settings.System.putInt( getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, savedSoundEffectsSetting );
            }
        } else {
            Settings.System.putInt( getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, savedSoundEffectsSetting );
        }
    }
    
    public boolean isMusicOn( ){
        Cursor            cursor = null;
        SQLiteDatabase    db = null;
        boolean          isMusic = false;
        
        // Every database method builds its own helper with this same name and version 3; they must
        // match so that all of them reach the same file and schema.
        ShopDatabase dbHelper = new ShopDatabase(getApplicationContext(),
                                             "personal_contacts", null, 3);
        try {
            
            db = dbHelper.getReadableDatabase();
            cursor = db.query("musiccontroller", new String[] {"musicstatus" },
                              null, null, null, null, null);
            // An empty table leaves the result false, as does any exception while opening or
            // querying; only a first-row value of exactly "1" means music is on.
            if( cursor.getCount() != 0 && cursor != null  ) {
                cursor.moveToFirst();
                isMusic = ( "1".equals(cursor.getString(0)) ) ? true : false;
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null ) {
                cursor.close();
            }
            if( db != null ){
                db.close();
            }
        }

        return isMusic;
    }
    
    public void saveMusicStatus(boolean musicOn){
        SQLiteDatabase db = null;
        
        ShopDatabase dbHelper = new ShopDatabase(getApplicationContext(),
                                             "personal_contacts", null, 3);
        
        // Both updates touch every row of musiccontroller and change nothing if the table is
        // empty; unlike isMusicOn, errors here are not caught.
        db = dbHelper.getWritableDatabase();
        
        if(musicOn == false){
            db.execSQL("Update musiccontroller set musicstatus =0");
        }else{
            db.execSQL("Update musiccontroller set musicstatus =1");
        }
        
        db.close();
    }
    
    /**
     * BGM on goes with the system sound effects muted, as in the settings screen and the hint game.
     */
    public void setInForeground( boolean foreground ) {
        // Passes the flag through as mute, so true silences system touch sounds and false restores
        // the snapshot.
        setSystemSoundEffects( foreground );
    }

    /** Volume 0 to 100 of the current BGM. */
    public void setMusicVolume( int volume ) {
        if( bgmPlayers != null ) {
            // Scales 0 to 100 down to the player's 0.0 to 1.0 gain on both channels, so 50 gives
            // 0.5f. Only the current player changes, and another track keeps its own volume after
            // switchBgm.
            bgmPlayers[currentBgm].setVolume( volume / 100f, volume / 100f );
        }
    }

    public void saveSoundEffectPref( boolean enabled ) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        // Stores the flag that setSystemSoundEffects consults; it does not change the current
        // system setting by itself.
        pref.edit().putBoolean( DressUpSetting.seKey, enabled).commit();
    }
    
    public void playSe( int seId ) {
        
        // Plays once at full volume on both channels, at priority 0, with no loop and normal rate;
        // seId must be an SE_* value from 0 to 19, or the array index throws.
        soundPool.play( soundIds[seId], 1, 1, 0, 0, 1 );
        
    }
    
    public void switchBgm( int bgmId ) {
        // Switching to the track already active does nothing. Otherwise, going from 0 to 2 for
        // example, the kisekae player is paused at its position, currentBgm becomes 2, and the
        // street player starts only if music is on.
        if(currentBgm != bgmId){
            if(bgmPlayers[currentBgm].isPlaying()){
                bgmPlayers[currentBgm].pause();
            }
            currentBgm = bgmId;
            resumeBgm();
        }
    }

    synchronized public Tracker getTracker() {
        // Synchronized so that simultaneous first calls create only one tracker; later calls
        // return the same instance.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            // xmlの取得
            tracker = analytics.newTracker(R.xml.analytics);
            tracker.enableAdvertisingIdCollection( true );
        }

        return tracker;
    } 
    
    public boolean isTablet(){
        
        // Needs a large or xlarge layout and one of the listed densities, where DENSITY_DEFAULT
        // equals DENSITY_MEDIUM. Example: xlarge at 320 dpi returns true, while large at 480 dpi
        // returns false.
        boolean largeScreen = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (largeScreen) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                        || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                        || metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                        || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                        || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                        ) {
                        return true;
                }
        }
        return false;
    }

    /**
     * キズナポイント受け取り処理
     * <pre>
     *   Liraインテントを受け取った際に呼ばれる
     * </pre>
     * @param intent レシーブしたインテント
     */
    void handleLiraIntent( Intent intent ) {
        
        // A missing extra yields 0, which is still passed on.
        int lira = intent.getIntExtra( "com.fensafen.halcon.liquidhint.LIRA", 0 );
        
        ShopDatabase dbHelper = new ShopDatabase(getApplicationContext(),
                                             "personal_contacts", null, 3);
        
        dbHelper.spendPoints( lira );
    }

}
