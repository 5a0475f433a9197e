/*
 * Keeps local SQLite state for shop points, purchasable items, quest results and a saved
 * character, and exchanges parts of that state with a remote service through HTTPS POST requests.
 * onCreate builds every table and seeds the item, quest, point and music tables only when they are
 * empty, and onUpgrade adds item_data columns for older schema versions. The point methods change
 * the shop_point_info row inside transactions and use purchase_history_point and login_history so
 * that an order id or a login date is credited once. The data-shift methods read a flag on the
 * device and on the server and, when the server replies 3, reset local points and purchases,
 * overwrite them from the server reply and make ItemRepository and QuestRepository reload. The
 * public methods with no SQLiteDatabase parameter open one through the helper and close it before
 * returning; the others work on the handle the caller passes in.
 */
package com.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;

import com.fensafen.halcon.ragazza13.BaseActivity;
import com.fensafen.halcon.ragazza13.R;
import com.raldaro.ItemRepository;
import com.raldaro.QuestRepository;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * データベース管理クラス.
 *
 */
public class ShopDatabase extends SQLiteOpenHelper {
    /** true のとき、初期データ投入後に item_id が 22 を超える行を削除する */
    private static boolean PRUNE_EXTRA_ITEMS = false;

    /** false のときサーバーからのポイント復元を行わない */
    private static boolean SYNC_ENABLED = true;

    /**
     * Context kept from the constructor; loadCharacterParts uses it for drawable lookups, and it
     * is passed to ItemRepository and QuestRepository when they are fetched and when they reload
     * after a server load.
     */
    private Context appContext;

    /**
     * コンストラクタ.
	 *
     * @param context コンテキスト
     * @param name データベースファイル名
     * @param factory カーソルファクトリ
     * @param version バージョン
     */
    public ShopDatabase(Context context, String name, CursorFactory factory, int version) {
        // SQLiteOpenHelper opens no file here; onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call, inside a transaction that the helper
        // begins and commits.
        super(context, name, factory, version);
        appContext = context;
    }

    /**
     * Every CREATE uses if not exists, and every seed step first checks that its table is empty,
     * so running this body against tables that already exist adds no duplicate rows. Each table is
     * created before the query that checks it for rows, because those queries would fail on a
     * missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /** 制作物オブジェクト */
        String contacts_table = "create table if not exists contacts"
                +" (_id integer primary key,backgroundid integer,filename varchar,"
                +"createdate varchar,peoplename varchar,headflg integer,shirtflg integer,"
                +"pantsflg integer,bagflg integer,dressflg integer,jacketflg integer,"
                +"shoesflg integer,underwear varchar,character varchar,"
                +"webStatus varchar,_userId varchar,passWord varchar,number varchar,"
                +"buy_item01 varchar,buy_item02 varchar,buy_item03 varchar,buy_item04  varchar"
                +" )";
        /** カウントテーブル */
        String count_table = "create table if not exists count_table ( _counutId integer primary key"
                +" , totalCount  varchar ,buy_item01  varchar,buy_item02  varchar,"
                +" buy_item03  varchar,"
                +" buy_item04  varchar"
                +" )" ;
        /** 初期化フラグテーブル */
        String init_flag_table = "create table if not exists init_flag_info( init_flag integer primary key )";

        /** 音楽機能テーブルの作成 */
        String music_table = "create table if not exists musiccontroller"
                +"( _id integer primary key , musicstatus  varchar )";
        /** ユーザーID・パスワードテーブル */
        String userpassword = "create table if not exists exclusive ( _userId varchar , passWord  varchar )";

        /** アイテムテーブル */
        String item_sql = "create table if not exists item_data ( item_id integer primary key"
                + " ,item_category integer,item_number integer"
                + ",shop_id integer,item_image_d varchar,item_image_s varchar,item_image_m varchar"
                + ",item_price integer,buy_flag integer,handle_flag integer,buy_date integer,"
                + "buy_authority integer,gatya_category integer,gatya_cnt integer"
                + ",lingerie_point integer,quest_point varchar,img_upd_date integer"
                + ",agitate_ptn integer,sale_date_from integer,sale_date_to integer"
                + ",discount_rate integer,additional_discount integer"
                + ")";
        // These six statements do not depend on one another; they only have to finish before the
        // item_data row count below, and quest_data, shop_point_info, purchase_history_point and
        // login_history are created further down.
        db.execSQL( music_table );
        db.execSQL( contacts_table );
        db.execSQL( count_table );
        db.execSQL( init_flag_table );
        db.execSQL( userpassword );
        db.execSQL( item_sql );
        //件数確認に使うカラムを用意します
        String[] table_item_data_sql = {"item_id"};

		// Any failure in this block prints the stack trace and throws a RuntimeException with no
		// cause; because the helper runs onCreate inside its transaction, all tables and rows
		// created so far are rolled back and the stored version stays unset, so the next open runs
		// onCreate again from the start.
		try{
			//itemテーブルから、引数で指定したカラムだけを取り出して来ます。
			Cursor cursor = db.query("item_data" , table_item_data_sql , null, null, null, null, null);

			// The cursor selects only item_id, so getCount is the number of rows; only an empty
			// item_data receives the seed, and with one or more rows nothing is inserted.
			if(cursor.getCount() < 1){
                // Each seed row names 17 columns, so agitate_ptn, sale_date_from, sale_date_to,
                // discount_rate and additional_discount stay NULL. Row 1 has item_id 1,
                // item_category 1, item_number 1, shop_id '0', an empty item_image_m, price 0,
                // buy_flag 1, handle_flag 0, buy_date and img_upd_date 20010101, zero counters and
                // a comma-separated quest_point string; quoted numbers are stored as integers
                // through the columns' integer affinity.
                String sql1 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('1','1','1','0','head101','head101s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,40,40,20,80,60,20,100,20,60,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,100,20,40,20,100,20,20,20,20,20,20,20,20,20,40,40,20,20,20,20,20,20,20,20,40,20,20,100,20,20,20,40,100,20,20,20,40,20,20,20,20,20,40,20,20,20,20,20,20,40,20',20010101);";
                // The rows follow one pattern: item_category groups them and item_number counts
                // from 1 within a category, so item 4 is category 2 number 1 and item 13 is
                // category 5 number 1.
                String sql2 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('2','1','2','0','head102','head102s','','0',1,0,20010101,0,0,0,0"
                        + ",'80,100,20,60,60,20,60,20,40,100,20,20,20,100,20,80,20,20,20,100,20,20,100,20,60,20,20,60,100,20,60,20,20,20,60,20,20,60,20,60,20,20,20,60,20,20,20,20,40,20,20,20,20,20,20,40,20,80,100,20,20,20,80,20,40,20,20,20,20,80,20,20,60,20,40,20,20,40,20,40',20010101);";
                String sql3 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('3','1','3','0','head103','head103s','','0',1,0,20010101,0,0,0,0"
                        + ",'50,20,40,100,40,20,40,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,100,40,20,20,20,20,20,20,60,20,20,100,80,20,20,20,20,20,20',20010101);";
                String sql4 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('4','2','1','0','shirt101','shirt101s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,40,20,20,20,20,20,20,20,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql5 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('5','2','2','0','shirt102','shirt102s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql6 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('6','2','3','0','shirt105','shirt105s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,40,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,60,20,100,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql7 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('7','3','1','0','pants103','pants103s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql8 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('8','3','2','0','pants105','pants105s','','0',1,0,20010101,0,0,0,0"
                        + ",'40,80,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,60,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,40,20,60,20,20,20',20010101);";
                String sql9 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('9','3','3','0','pants106','pants106s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,100,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,40,20,20,20',20010101);";
                // Items 10 to 12 are the only seed rows with a non-empty item_image_m; the others
                // insert an empty string there.
                String sql10 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('10','4','1','0','bag101','bag101s','bag101_02','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,100,20,60,20,20,20,20,20,20,20,20,20,40,20,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,40,100,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql11 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('11','4','2','0','bag102','bag102s','bag102_02','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20',20010101);";
                String sql12 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('12','4','3','0','bag103','bag103s','bag103_02','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,60,20,100,20,20,20,20,20,20,20,20,20,20,40,20,80,40,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,100,20,20,20,40,20,20,90,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql13 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('13','5','1','0','dress103','dress103s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,60,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql14 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('14','5','2','0','dress104','dress104s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql15 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('15','6','1','0','jacket101','jacket101s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql16 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('16','6','2','0','jacket102','jacket102s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,80,20,20,90,20,20,40,20,20,20,20,60,40,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql17 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('17','7','1','0','shoes101','shoes101s','','0',1,0,20010101,0,0,0,0"
                        + ",'50,40,20,20,20,20,60,20,20,20,20,20,20,20,20,80,20,20,20,20,20,20,20,20,20,20,100,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,80,60,20,60,20,20,20,20,80,100,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql18 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('18','7','2','0','shoes102','shoes102s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,80,40,20,20,20,50,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql19 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('19','7','3','0','shoes103','shoes103s','','0',1,0,20010101,0,0,0,0"
                        + ",'100,80,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,60,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,80,20,40,20,20,20,20,20',20010101);";
                String sql20 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('20','8','1','0','underwear101','underwear101s','','0',1,0,20010101,0,0,0,0"
                        + ",'80,70,40,80,40,20,50,90,80,70,40,100,100,20,80,80,100,60,60,20,100,100,100,20,80,20,60,100,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,80,20,20,20,20,20,20,20,20,20,20,20,20,20,70,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
                String sql21 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('21','8','2','0','underwear104','underwear104s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,40,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,40,20,20,100,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,80,20,20,20,20,20,20,20,20,60,20,20,20,20,20,40,20,20,20',20010101);";
                String sql22 = "INSERT INTO item_data(item_id,item_category,item_number,shop_id"
                        + ",item_image_d,item_image_s,item_image_m,item_price"
                        + ",buy_flag,handle_flag,buy_date,buy_authority"
                        + ",gatya_category,gatya_cnt,lingerie_point,quest_point,img_upd_date) VALUES"
                        + "('22','8','3','0','underwear107','underwear107s','','0',1,0,20010101,0,0,0,0"
                        + ",'20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,20,80,20,60,20,20,20,80,100,20,20,100,60,20,20,100,40,60,20,20,20,40,20,100,20,40,60,20,20,100,20,20,20,20,20,20,20,100,20,20,40,20,20,20,20,20,20,20,20,20,100,20,20,20,20,20,20,20,20,20,20,20,20,20,20',20010101);";
				// The inserts run in item_id order; because item_id is the primary key, a second
				// insert of the same id would raise an error, which the empty-table check above
				// prevents. All 22 rows have shop_id '0' and buy_flag 1, which
				// loadPointsFromServer relies on when it marks shop_id '0' rows as bought again.
				db.execSQL(sql1);
				db.execSQL(sql2);
				db.execSQL(sql3);
				db.execSQL(sql4);
				db.execSQL(sql5);
				db.execSQL(sql6);
				db.execSQL(sql7);
				db.execSQL(sql8);
				db.execSQL(sql9);
				db.execSQL(sql10);
				db.execSQL(sql11);
				db.execSQL(sql12);
				db.execSQL(sql13);
				db.execSQL(sql14);
				db.execSQL(sql15);
				db.execSQL(sql16);
				db.execSQL(sql17);
				db.execSQL(sql18);
				db.execSQL(sql19);
				db.execSQL(sql20);
				db.execSQL(sql21);
				db.execSQL(sql22);
				if (PRUNE_EXTRA_ITEMS) {
                    db.execSQL( "delete from item_data where item_id > 22 " );
                }
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException();
		}

        // quest_data keeps, per quest, a clear count for each of the five ranks S to D and the
        // highest point value each rank reaches.
        String quest_data_sql = "create table if not exists quest_data ( quest_id integer primary key ," +
                "s_clear_cnt integer,a_clear_cnt integer,b_clear_cnt integer,c_clear_cnt integer" +
                ",d_clear_cnt integer,s_max_point integer,a_max_point integer" +
                ",b_max_point integer,c_max_point integer,d_max_point integer)";
        db.execSQL(quest_data_sql);
        String[] table_quest_data_sql = {
                "quest_id"
        };
        try {
            Cursor cursor = db.query("quest_data" , table_quest_data_sql , null, null, null, null, null);
            // Same empty-table check as for item_data; the seed is 80 rows with quest_id 1 to 80
            // and every clear count 0. For quest 1 the maximum points are S 600, A 499, B 319, C
            // 299 and D 199.
            if(cursor.getCount() < 1){
                String sql1 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(1,0,0,0,0,0,600,499,319,299,199);";
                String sql2 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(2,0,0,0,0,0,700,599,559,299,199);";
                String sql3 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(3,0,0,0,0,0,700,599,479,359,239);";
                String sql4 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(4,0,0,0,0,0,700,499,479,359,239);";
                String sql5 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(5,0,0,0,0,0,600,499,498,359,199);";
                String sql6  = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(6,0,0,0,0,0,700,599,399,359,239);";
                String sql7 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(7,0,0,0,0,0,700,399,319,318,159);";
                String sql8 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(8,0,0,0,0,0,600,399,398,299,199);";
                String sql9 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(9,0,0,0,0,0,700,599,479,299,239);";
                String sql10 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(10,0,0,0,0,0,600,499,399,299,159);";
                String sql11 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(11,0,0,0,0,0,600,599,319,239,199);";
                String sql12 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(12,0,0,0,0,0,600,499,479,299,239);";
                String sql13 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(13,0,0,0,0,0,600,499,399,359,159);";
                String sql14 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(14,0,0,0,0,0,700,599,559,359,279);";
                String sql15 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(15,0,0,0,0,0,700,699,559,359,279);";
                String sql16 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(16,0,0,0,0,0,700,599,559,359,199);";
                String sql17 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(17,0,0,0,0,0,600,599,479,359,199);";
                String sql18 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(18,0,0,0,0,0,700,699,399,299,239);";
                String sql19 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(19,0,0,0,0,0,500,399,398,359,239);";
                String sql20 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(20,0,0,0,0,0,600,599,479,419,239);";
                String sql21 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(21,0,0,0,0,0,700,499,479,299,239);";
                String sql22 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(22,0,0,0,0,0,600,499,479,299,239);";
                String sql23 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(23,0,0,0,0,0,700,599,559,419,279);";
                String sql24 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(24,0,0,0,0,0,600,599,479,359,239);";
                String sql25 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(25,0,0,0,0,0,700,499,479,359,239);";
                String sql26 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(26,0,0,0,0,0,700,599,559,419,239);";
                String sql27 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(27,0,0,0,0,0,400,399,398,359,239);";
                String sql28 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(28,0,0,0,0,0,700,499,498,359,279);";
                String sql29 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(29,0,0,0,0,0,700,499,399,359,279);";
                String sql30 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(30,0,0,0,0,0,700,599,479,359,239);";
                String sql31 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(31,0,0,0,0,0,600,399,398,397,239);";
                String sql32 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(32,0,0,0,0,0,700,699,479,299,239);";
                String sql33 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(33,0,0,0,0,0,500,499,399,398,279);";
                String sql34 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(34,0,0,0,0,0,600,499,479,419,239);";
                String sql35 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(35,0,0,0,0,0,700,699,479,419,279);";
                String sql36 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(36,0,0,0,0,0,500,499,399,299,199);";
                String sql37 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(37,0,0,0,0,0,500,399,398,299,199);";
                String sql38 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(38,0,0,0,0,0,500,499,399,299,199);";
                String sql39 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(39,0,0,0,0,0,600,599,479,359,239);";
                String sql40 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(40,0,0,0,0,0,700,699,399,398,239);";
                String sql41 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(41,0,0,0,0,0,600,499,399,299,199);";
                String sql42 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(42,0,0,0,0,0,400,399,319,239,199);";
                String sql43 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(43,0,0,0,0,0,500,499,479,299,199);";
                String sql44 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(44,0,0,0,0,0,500,499,399,299,199);";
                String sql45 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(45,0,0,0,0,0,600,499,479,359,279);";
                String sql46 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(46,0,0,0,0,0,700,699,559,359,279);";
                String sql47 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(47,0,0,0,0,0,700,599,399,299,159);";
                String sql48 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(48,0,0,0,0,0,600,499,479,299,239);";
                String sql49 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(49,0,0,0,0,0,700,699,559,359,279);";
                String sql50 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(50,0,0,0,0,0,500,499,399,299,159);";
                String sql51 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(51,0,0,0,0,0,700,699,559,419,279);";


                String sql52 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(52,0,0,0,0,0,700,499,319,299,239);";
                String sql53 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(53,0,0,0,0,0,400,399,398,359,279);";
                String sql54 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(54,0,0,0,0,0,600,599,479,359,239);";
                String sql55 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(55,0,0,0,0,0,500,499,319,239,159);";
                String sql56 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(56,0,0,0,0,0,700,499,479,239,199);";
                String sql57 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(57,0,0,0,0,0,700,699,479,359,239);";
                String sql58 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(58,0,0,0,0,0,600,499,479,359,199);";
                String sql59 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(59,0,0,0,0,0,500,499,319,239,199);";
                String sql60 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(60,0,0,0,0,0,500,499,399,359,239);";
                String sql61 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(61,0,0,0,0,0,600,499,479,299,199);";
                String sql62 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(62,0,0,0,0,0,500,499,399,299,199);";
                String sql63 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(63,0,0,0,0,0,700,499,479,299,279);";
                String sql64 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(64,0,0,0,0,0,500,499,399,359,239);";
                String sql65 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(65,0,0,0,0,0,500,499,399,359,239);";
                String sql66 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(66,0,0,0,0,0,700,699,479,359,279);";
                String sql67 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(67,0,0,0,0,0,600,599,479,359,279);";
                String sql68 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(68,0,0,0,0,0,700,699,479,359,239);";
                String sql69 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(69,0,0,0,0,0,600,499,479,359,239);";
                String sql70 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(70,0,0,0,0,0,600,599,479,299,199);";
                String sql71 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(71,0,0,0,0,0,700,699,559,299,279);";
                String sql72 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(72,0,0,0,0,0,700,599,479,359,279);";
                String sql73 = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(73,0,0,0,0,0,600,599,479,359,159);";
                // The variables from here on carry a p suffix but are built the same way, and
                // their quest_id values continue from 74 to 80.
                String sql74p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(74,0,0,0,0,0,600,399,398,299,199);";
                String sql75p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(75,0,0,0,0,0,700,699,559,359,279);";
                String sql76p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(76,0,0,0,0,0,700,699,559,419,279);";
                String sql77p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(77,0,0,0,0,0,700,499,399,398,239);";
                String sql78p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(78,0,0,0,0,0,600,599,399,299,199);";
                String sql79p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(79,0,0,0,0,0,600,399,398,299,159);";
                String sql80p = "INSERT INTO quest_data(quest_id, s_clear_cnt, a_clear_cnt, b_clear_cnt, " +
                        "c_clear_cnt, d_clear_cnt, s_max_point, a_max_point, b_max_point" +
                        ", c_max_point, d_max_point) VALUES" +
                        "(80,0,0,0,0,0,700,699,479,359,239);";
                // The 80 inserts run in quest_id order; an error in any of them reaches the catch
                // below, which throws and rolls back the whole creation.
                db.execSQL(sql1);
                db.execSQL(sql2);
                db.execSQL(sql3);
                db.execSQL(sql4);
                db.execSQL(sql5);
                db.execSQL(sql6);
                db.execSQL(sql7);
                db.execSQL(sql8);
                db.execSQL(sql9);
                db.execSQL(sql10);
                db.execSQL(sql11);
                db.execSQL(sql12);
                db.execSQL(sql13);
                db.execSQL(sql14);
                db.execSQL(sql15);
                db.execSQL(sql16);
                db.execSQL(sql17);
                db.execSQL(sql18);
                db.execSQL(sql19);
                db.execSQL(sql20);
                db.execSQL(sql21);
                db.execSQL(sql22);
                db.execSQL(sql23);
                db.execSQL(sql24);
                db.execSQL(sql25);
                db.execSQL(sql26);
                db.execSQL(sql27);
                db.execSQL(sql28);
                db.execSQL(sql29);
                db.execSQL(sql30);
                db.execSQL(sql31);
                db.execSQL(sql32);
                db.execSQL(sql33);
                db.execSQL(sql34);
                db.execSQL(sql35);
                db.execSQL(sql36);
                db.execSQL(sql37);
                db.execSQL(sql38);
                db.execSQL(sql39);
                db.execSQL(sql40);
                db.execSQL(sql41);
                db.execSQL(sql42);
                db.execSQL(sql43);
                db.execSQL(sql44);
                db.execSQL(sql45);
                db.execSQL(sql46);
                db.execSQL(sql47);
                db.execSQL(sql48);
                db.execSQL(sql49);
                db.execSQL(sql50);
                db.execSQL(sql51);
                db.execSQL(sql52);
                db.execSQL(sql53);
                db.execSQL(sql54);
                db.execSQL(sql55);
                db.execSQL(sql56);
                db.execSQL(sql57);
                db.execSQL(sql58);
                db.execSQL(sql59);
                db.execSQL(sql60);
                db.execSQL(sql61);
                db.execSQL(sql62);
                db.execSQL(sql63);
                db.execSQL(sql64);
                db.execSQL(sql65);
                db.execSQL(sql66);
                db.execSQL(sql67);
                db.execSQL(sql68);
                db.execSQL(sql69);
                db.execSQL(sql70);
                db.execSQL(sql71);
                db.execSQL(sql72);
                db.execSQL(sql73);
                db.execSQL(sql74p);
                db.execSQL(sql75p);
                db.execSQL(sql76p);
                db.execSQL(sql77p);
                db.execSQL(sql78p);
                db.execSQL(sql79p);
                db.execSQL(sql80p);

            }
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException();
        }

        //　ポイント情報テーブル、初回作成時に 30000 ポイントを持たせる
        String sqlpoint = "create table if not exists shop_point_info ( "+
                        "shop_point integer, ex_point integer, facebookFlag integer, "+
                        "twitterFlag integer, MemberFlag varchar, DataShiftFlag integer, "+
                        "last_buy_date datetime "+
                        ") ";

        // shop_point_info is used as a one-row table: it is seeded only when empty, and every
        // UPDATE on it in this class has no WHERE clause, so each update changes every row that
        // exists.
        db.execSQL(sqlpoint);
        Cursor cursor_p = db.query("shop_point_info" , new String[]{"shop_point"} ,
                null, null, null, null, null);
        // The first row starts with 30000 shop points, 0 ex points, both SNS flags 0,
        // DataShiftFlag 0 and MemberFlag '0#0#0#0#0#0', six #-separated zeros that getPointStatus
        // reads into slots 2 to 7; last_buy_date comes from SQLite's local time.
        if (cursor_p.getCount() < 1) {
            sqlpoint = "INSERT INTO shop_point_info(shop_point,ex_point"
                    + ",facebookFlag, twitterFlag, MemberFlag, DataShiftFlag,last_buy_date)"
                    + " VALUES(30000, 0, 0, 0, '0#0#0#0#0#0', 0, datetime('now','localtime') ) ;";
            db.execSQL(sqlpoint);
        }
        cursor_p.close();

        // order_id is the primary key; recordPurchase counts matching rows before crediting, so a
        // given order id adds points only once.
        sqlpoint = "create table if not exists purchase_history_point ( "+
                        "order_id text primary key, purchase_time datetime "+
                        ") ";

        db.execSQL(sqlpoint);

        // login_date is the primary key; grantDailyLoginBonus checks it before crediting, so each
        // date value grants the bonus only once. onUpgrade creates the same table for databases
        // that start at version 1 or 2.
        String loginHistorySql = "create table if not exists login_history ( "+
                        "login_date integer primary key "+
                        ") ";

        db.execSQL(loginHistorySql);

		// The music row is inserted only when the table has no rows; it gets _id 1 and musicstatus
		// '1'. The moveToFirst on the non-empty branch reads nothing further.
		String []initvalue = {"musicstatus"};//musicstatus のカラムを取得します
                //音楽機能のステータステーブルに初期値を入れます
		Cursor cursor = null;
		// Unlike the seed blocks above, an exception here is only printed, so creation goes on and
		// commits without the music row.
		try{
			cursor = db.query("musiccontroller", initvalue, null, null, null, null, null);
			if(cursor != null && cursor.getCount() != 0){
				cursor.moveToFirst();
			}else{
				db.execSQL("insert  into musiccontroller values ( '1','1')");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
            cursor.close();//cursorを閉じます。
		}


    }

    /**
     * Upgrade steps are picked by oldVersion. The cases have no break, so a version-1 database
     * runs the version-2 step and then every version-3 step before default.
     * SQLiteOpenHelper runs this inside one transaction, so a failing statement rolls back all
     * steps and leaves the stored version as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // sql holds each statement in turn before it is run.
        String sql = "";
        switch(oldVersion){
        case 1:
            // SQLite rejects ADD for a column that already exists. onCreate already declares
            // img_upd_date and the version-3 columns, so these steps run only for the versions
            // whose item_data table was created without them.
            sql = "alter table item_data add img_upd_date integer";
            db.execSQL(sql);
            // Fills the new column on every existing row with 20010101, the same value the
            // onCreate seed uses, so no older row keeps NULL there.
            sql = "Update item_data Set  img_upd_date=20010101";
            db.execSQL(sql);
        case 2:
        	// This is reached directly from version 2 and by falling through from case 1. The five
        	// new columns stay NULL on existing rows because nothing fills them here, and the
        	// onCreate seed inserts leave them NULL as well.
        	sql = "alter table item_data add agitate_ptn integer";
            db.execSQL(sql);
        	sql = "alter table item_data add  sale_date_from integer";
            db.execSQL(sql);
        	sql = "alter table item_data add  sale_date_to integer";
            db.execSQL(sql);
        	sql = "alter table item_data add  discount_rate integer";
            db.execSQL(sql);
        	sql = "alter table item_data add  additional_discount integer";
            db.execSQL(sql);

            // Uses if not exists, so a database that already has login_history keeps it and its
            // rows; this is the only table this method creates.
            String loginHistorySql = "create table if not exists login_history ( "+
                    "login_date integer primary key "+
                    ") ";

            db.execSQL(loginHistorySql);

        // Any other oldVersion, including 3 and above, goes straight here and changes nothing.
        default :
            break;
        }
    }


    /**
     * Get Shop Point
     *
     * @return Shop Point
     */
    public int getShopPoint(){
        // Returns 0 when shop_point_info is empty or the query throws SQLException; otherwise the
        // first row's shop_point, 30000 on a new install before any purchase or bonus.
        int point = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // The query returns every row but only the first is read; moveToFirst returns false on
            // an empty result, and the getCount check keeps getInt from running then.
            cursor = db.rawQuery("select shop_point from shop_point_info", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                point = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor and the database on every call; the next call opens it again
            // through getReadableDatabase.
            cursor.close();
            db.close();
        }
        return point;
    }

    /**
     * ショップポイント、exポイント、MemberFlag を取得。
     * @return 0: ショップポイント
     *         1: exポイント
     *         2～7: MemberFlag を # で区切った各値
     */
    public int[] getPointStatus(){
        // Eight slots: 0 is shop_point, 1 is ex_point, and 2 to 7 are filled from MemberFlag.
        // Slots that are not filled stay 0, so an empty table returns eight zeros. For MemberFlag
        // '1#0#2#0#0#0' the result is point[2] = 1 and point[4] = 2.
        int[] point = new int[8];
        // Starts at 2 because slots 0 and 1 already hold the two point columns.
        int cnt = 2;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select shop_point, ex_point, MemberFlag from shop_point_info", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                point[0] = cursor.getInt(0);
                point[1] = cursor.getInt(1);
                // Each #-separated piece is read with Integer.parseInt; a NumberFormatException is
                // not an SQLException, so it is not caught here and reaches the caller after the
                // finally block closes the cursor and the database.
                String []memberFlag = cursor.getString(2).split("#");
                for (int i = 0; i < memberFlag.length; i++) {
                    point[cnt] = Integer.parseInt(memberFlag[i]);
                    cnt++;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return point;
    }

    /**
     * Get Facebook Flag & Twitter Flag
     *
     * @return 0: Facebook flag, 1: Twitter flag
     */
    public int[] getSnsFlags(){
        // flags[0] is facebookFlag and flags[1] is twitterFlag; both stay 0 when the table is
        // empty or the query fails. loadPointsFromServer overwrites both columns from the server
        // reply.
        int[] flags = new int[2];
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select facebookFlag, twitterFlag from shop_point_info", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                flags[0] = cursor.getInt(0);
                flags[1] = cursor.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return flags;
    }

    /**
     * 未購入アイテムカウント.
     *
     * @return 未購入アイテムカウント
     */
    public int countUnboughtItems(){
        // Counts item_data rows whose buy_flag is 0. After the onCreate seed all 22 rows have
        // buy_flag 1, so the result is 0 until rows with buy_flag 0 exist, for example after
        // loadPointsFromServer clears buy_flag on rows whose shop_id is not '0'.
        int unbought = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // count(*) always yields exactly one row, so getCount is 1 here and the value read is
            // the count itself.
            cursor = db.rawQuery("select count(*) from item_data where buy_flag = 0", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
            	unbought = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return unbought;
    }

    /**
     * ポイント購入処理.
     *同一注文の二重加算を回避する
     * @param price 加算するポイント
     * @param orderId 注文ID
     */
    public void recordPurchase(int price, String orderId){
        // Number of history rows with this order id; since order_id is the primary key it can only
        // be 0 or 1.
        int ret = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
        	// The duplicate check, the point update and the history insert share one transaction,
        	// so the points and the history row change together or not at all.
        	db.beginTransaction();
            // String.valueOf on a null String returns the text "null", so a null orderId is
            // checked and stored as that text and credits only the first time.
            cursor = db.rawQuery("select count(*) from purchase_history_point where order_id = ?",
                    new String[]{String.valueOf(orderId)});

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
            	ret = cursor.getInt(0);
            }
            // Only an order id not seen before credits. With price 1200 and a new id, shop_point
            // rises by 1200 and the id is stored; a second call with the same id counts 1 and
            // writes nothing.
            if (ret == 0) {
	            // price is written into the SQL text as decimal digits, and last_buy_date is set
	            // to local time together with the new balance.
	            String sql = "Update shop_point_info Set  shop_point="
	                    +"shop_point+" + price  +", last_buy_date=datetime('now','localtime');";
	            db.execSQL(sql);
	            sql = "INSERT INTO purchase_history_point(order_id, purchase_time)"
	                   +" VALUES(?,datetime('now','localtime'));";
	            db.execSQL(sql, new Object[]{String.valueOf(orderId)});
				// Reached only on the credit path; for a duplicate id or an SQLException the
				// transaction ends unmarked and is rolled back, which for the duplicate case
				// discards nothing because nothing was written.
				db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
			// endTransaction runs only when a transaction is open, and it must come before
			// db.close; it commits if the transaction was marked successful and otherwise rolls
			// back.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
        }
    }

    /**
     * デイリーログインボーナス.
     * 同じ日付では一度だけ 500 ポイントを加算する
     * @param date ログイン日付
     */
    public boolean grantDailyLoginBonus(int date){
        // Number of login_history rows for this date, 0 or 1 because login_date is the primary
        // key; date is written into the SQL as an integer.
        int ret = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
        	db.beginTransaction();
            cursor = db.rawQuery("select count(*) from login_history where login_date = "
                    + date, null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
            	ret = cursor.getInt(0);
            }
            // The first call with a given date adds 500 points, stores the date and returns true;
            // a later call with the same date returns false without writing, and an SQLException
            // also returns false after rolling back.
            if (ret == 0) {
	            String sql = "Update shop_point_info Set  shop_point = shop_point + 500"
	                    + ", last_buy_date=datetime('now','localtime');";
	            db.execSQL(sql);
	            sql = "Insert into login_history(login_date) values (" + date + ");";
	            db.execSQL(sql);
				db.setTransactionSuccessful();
            } else {
				// Returning inside try still runs the finally block, which closes the cursor, ends
				// the unmarked transaction and closes the database.
				return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            cursor.close();
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
        }
        // Reached only on the credit path, after finally has committed the marked transaction.
        return true;
    }

    /**
     * アイテム購入処理.
     *
     * @param price 購入金額
     */
    public void spendPoints(int price){
        // Lowers shop_point by price in every row of shop_point_info; no balance is read first and
        // nothing is reported back. With 30000 points and price 800 the row holds 29200; an
        // SQLException is printed and the transaction rolls back, leaving the balance unchanged.
        SQLiteDatabase db = getWritableDatabase();
        try {
        	db.beginTransaction();
            String sql =
            		"Update shop_point_info Set  shop_point=shop_point-" + price;
            db.execSQL(sql);
			db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
        }
    }

    /**
     * サーバーからのポイント復元処理.
     *
     * @param db DB
     * @param deviceId Device Id
     * @return String Array
     */
    public String[] loadPointsFromServer(SQLiteDatabase db, String deviceId){

    	// With syncing switched off, the init flag is still replaced by a single row of 1 and null
    	// is returned, the same result a caller gets from a load that applied nothing.
    	if(SYNC_ENABLED == false) {
            db.execSQL("Delete from init_flag_info");
            db.execSQL("Insert Into init_flag_info ( init_flag ) values ( 1 ) ");
            return null;
    	}

        // The IPATH value is deviceId with a fixed suffix; checkDataShiftFlag, fetchDataShiftFlag,
        // reportDataShiftFlag and isDataShiftEnabled build it the same way, so all requests
        // identify the device identically.
        String ipath_with_flag = deviceId + "0S";
        String line;
        String[] lines = null;
        String[] synced = null;
        String pointData = "";
        String itemData = "";
        String exPoint = "";
        String facebookFlag = "";
        String twitterFlag = "";
        String MemberFlag = "";
        String questData = "";

        try{
            // permitAll turns off StrictMode checks for the calling thread, so the blocking HTTP
            // request is not rejected when this runs on the main thread; the relaxed policy stays
            // on that thread after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://game-api.example/client/app/loadpoint.php");

            // The request is a multipart POST with three text parts, ID, PASS and IPATH;
            // httpClient.execute blocks until the response headers arrive.
            MultipartEntity pstEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            pstEntity.addPart("ID", new StringBody("YOUR_API_ID"));
            pstEntity.addPart("PASS", new StringBody("YOUR_API_PASSWORD"));
            pstEntity.addPart("IPATH", new StringBody(ipath_with_flag));
            httpPost.setEntity(pstEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null before the body is read, leaving the database
            // untouched.
            if(statusCode != HttpURLConnection.HTTP_OK){
                return null;
            }

            // readLine drops line breaks, so a multi-line body is joined without separators before
            // it is split on commas.
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null){
                builder.append(line);
            }
            // The reply is seven comma fields: 0 shop point, 1 item data, 2 ex point, 3 Facebook
            // flag, 4 Twitter flag, 5 MemberFlag, 6 quest data. String.split drops trailing empty
            // fields, so a reply with fewer than seven fields, or whose last fields are empty,
            // throws ArrayIndexOutOfBoundsException here, which the catch below turns into null.
            lines = builder.toString().split(",");
            pointData = lines[0];
            itemData = lines[1];
            exPoint = lines[2];
            facebookFlag = lines[3];
            twitterFlag = lines[4];
            MemberFlag = lines[5];
            questData = lines[6];

        } catch(SSLException se) {
            return null;

        } catch(Exception e){
            e.printStackTrace();
            return  null;
        }
        // An empty point field or an empty item field still replaces init_flag_info with a single
        // row of 1, but nothing else is applied and null is returned because synced stays null.
        if(pointData.equals("")){
            db.execSQL("Delete from init_flag_info");
            db.execSQL("Insert Into init_flag_info ( init_flag ) values ( 1 ) ");
        }else if(itemData.equals("")){
            db.execSQL("Delete from init_flag_info");
            db.execSQL("Insert Into init_flag_info ( init_flag ) values ( 1 ) ");
        }else{
            // Everything from the init flag to the last quest update is one transaction; an
            // SQLException returns null, and the finally block then ends the unmarked transaction,
            // rolling back the init flag as well.
            db.beginTransaction();
            try{
                    db.execSQL("Delete from init_flag_info");
                    db.execSQL("Insert Into init_flag_info ( init_flag ) values ( 1 ) ");

                    // ポイントとショップアイテムの購入状態をいったん初期化する
                    try {
                        // Sets points to 50000 and marks every item whose shop_id is not '0' as
                        // not bought; the 50000 is replaced by the server's point value in the
                        // next update of the same transaction. An SQLException in these two
                        // updates is only printed and the load continues.
                        db.execSQL("Update shop_point_info Set shop_point = 50000 ");
                        db.execSQL("Update item_data Set buy_flag = 0 where shop_id != '0'");
                    } catch(SQLException se) {
                        se.printStackTrace();
                    }

                    String shopPoint = "Update shop_point_info Set  shop_point=?"
                        +", ex_point=?, facebookFlag=?"
                        +", twitterFlag=?, MemberFlag=?"
                        +", last_buy_date=datetime('now','localtime')"
                        +";";
                    // The server fields are bound as strings, so no quoting is needed; the integer
                    // columns convert numeric text through their affinity, and MemberFlag is
                    // stored exactly as received.
                    db.execSQL(shopPoint, new Object[]{pointData, exPoint, facebookFlag,
                            twitterFlag, MemberFlag});
                    // Rows with shop_id '0', which include all 22 seed rows, are marked bought
                    // again after the reset above.
                    String sql = "Update item_data Set buy_flag = 1 where shop_id = '0' ";
                    db.execSQL(sql);
                    // Item data is a #-separated list of item_id$gatya_cnt entries; "3$2#10$1"
                    // marks item 3 bought with gatya_cnt 2 and item 10 with gatya_cnt 1. Empty
                    // entries from a leading or doubled # are skipped.
                    String items[] = itemData.toString().split("#");
                    for( int i=0; i<items.length;  i++){
                        if(items[i].equals("")){
                            continue;
                        }
                        // $ is escaped because split takes a regular expression, where a bare $
                        // matches the end of input. An entry with no $ leaves item with one
                        // element, and item[1] then throws ArrayIndexOutOfBoundsException, which
                        // the SQLException catch does not handle; the finally block still rolls
                        // the transaction back.
                        String item[] = items[i].toString().split("\\$");
                        sql = "Update item_data Set buy_flag = 1, gatya_cnt = ?"
                                + " where item_id = ? ";
                        db.execSQL(sql, new Object[]{item[1], item[0]});
                    }
                    // Quest data has the same # and $ layout with six fields: quest_id, then the
                    // S, A, B, C and D clear counts. "1$2$0$1$0$0" sets quest 1 to an S count of 2
                    // and a B count of 1.
                    String quests[] = questData.toString().split("#");

                    for( int i=0; i<quests.length;  i++){
                        if(quests[i].equals("")){
                            continue;
                        }
                        String quest[] = quests[i].toString().split("\\$");
                        // split returns an empty array only when the entry consists of $
                        // characters alone, because trailing empty strings are dropped; such
                        // entries are skipped, while an entry with fewer than six fields throws at
                        // the index reads.
                        if(quest.length > 0) {
                            sql = "Update quest_data Set s_clear_cnt = ?, " +
                                    "a_clear_cnt = ?, b_clear_cnt = ?, " +
                                    "c_clear_cnt = ?, d_clear_cnt = ?"
                                    +" where quest_id = ? ";
                            db.execSQL(sql, new Object[]{quest[1], quest[2], quest[3],
                                    quest[4], quest[5], quest[0]});
                        }
                    }
				// Marked successful only after every update has run; the commit itself happens in
				// endTransaction in the finally block.
				db.setTransactionSuccessful();
            } catch(SQLException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
            // 同期後のアイテム・クエスト情報を読み込みなおす
            ItemRepository itemRepository = ItemRepository.getInstance(appContext);
            // The repositories reload only after the transaction has committed, so what they read
            // includes the points, purchases and quest counts just written.
            itemRepository.reloadItems(appContext);
            QuestRepository.getInstance(appContext).reloadQuests(appContext);
            // The caller receives the seven raw reply fields; a null return means nothing from the
            // server was applied.
            synced = lines;
        }
        return synced;
    }

    /**
     * 初期化フラグ取得処理.
     *
     * @param db DB
     * @return 初期化フラグ
     */
    public int getInitFlag(SQLiteDatabase db){
        // Returns the first row's init_flag, or 0 when the table is empty or the query fails.
        // Every write to this table in this class replaces its contents with a single row of 1.
        int flag = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select init_flag from init_flag_info", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                flag = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is closed; the caller's database handle stays open.
            cursor.close();
        }
        return flag;
    }

    /**
     * Data Shift Flag Check
     * @param db SQLite
     * @return 2: サーバー側フラグが 2 の場合、それ以外は 0
     */
    public int checkDataShiftFlag(SQLiteDatabase db, String deviceId){
        // Starts from DataShiftFlag stored on the device; it stays 0 when shop_point_info is empty
        // or the query fails.
        int flag = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select DataShiftFlag from shop_point_info", null);

            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                flag = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        // Only a stored value of 1 leads to the server check; any other stored value, 0 on a new
        // install, is returned as it is without a network request.
        if(flag == 1){
            // Reset to 0 so that a failed request or any reply other than 2 or 3 returns 0.
            flag = 0;
            // サーバーのデータシフトフラグを参照
            String result;
            String line;
            String ipath_with_flag = deviceId + "0S";
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://game-api.example/client/app/datashift/getflag.php");

                MultipartEntity pstEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                pstEntity.addPart("ID", new StringBody("YOUR_API_ID"));
                pstEntity.addPart("PASS", new StringBody("YOUR_API_PASSWORD"));
                pstEntity.addPart("IPATH", new StringBody(ipath_with_flag));
                // Besides ID, PASS and IPATH this request carries APPVERSION with the text Free,
                // the same parts fetchDataShiftFlag and isDataShiftEnabled send to the same
                // endpoint.
                pstEntity.addPart("APPVERSION", new StringBody("Free"));
                httpPost.setEntity(pstEntity);
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode != HttpURLConnection.HTTP_OK){
                    return flag;
                }

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                while ((line = br.readLine()) != null){
                    builder.append(line);
                }

                result = builder.toString();

            } catch(SSLException se) {
                return flag;

            } catch(Exception e){
                e.printStackTrace();
                return  flag;
            }
            // A reply of "2" returns 2 and changes nothing locally. A reply of "3" resets points
            // and purchases, loads from the server and returns 0; the stored DataShiftFlag stays 1
            // unless that load applies the server data.
            if (result.equals("2")) {
                flag = 2;
            } else if(result.equals("3")) {
                // ポイントとショップアイテムの購入状態をいったん初期化する
                try {
                    // These two updates run outside any transaction, so they stay in effect even
                    // when the load that follows fails.
                    db.execSQL("Update shop_point_info Set shop_point = 50000 ");
                    db.execSQL("Update item_data Set buy_flag = 0 where shop_id != '0'");
                } catch(SQLException se) {
                    se.printStackTrace();
                }

                // Only a load that applied the server data clears the flag, so a failed load is
                // tried again on the next call. loadPointsFromServer repeats the same reset inside
                // its own transaction before it applies the server data.
                if (loadPointsFromServer(db, deviceId) != null) {
                    // reportDataShiftFlag with 0 stores 0 on the device and reports 0 to the
                    // server, so the next call returns without a network request; its boolean
                    // result is not used here.
                    reportDataShiftFlag(db, deviceId, 0);
                }
            }
        }
        return flag;
    }

    /**
     * データシフトフラグ取得処理.
	 *
     * @param db DB
     * @return サーバーのデータシフトフラグ
     */
    public int fetchDataShiftFlag(SQLiteDatabase db, String deviceId){
        // Returns the server flag as an int, or 0 when the status is not 200 or the request
        // throws. The db argument is not read.
        String result = "";
        String line;
        int flag = 0;
        String ipath_with_flag = deviceId + "0S";

        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://game-api.example/client/app/datashift/getflag.php");

            MultipartEntity pstEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            pstEntity.addPart("ID", new StringBody("YOUR_API_ID"));
            pstEntity.addPart("PASS", new StringBody("YOUR_API_PASSWORD"));
            pstEntity.addPart("IPATH", new StringBody(ipath_with_flag));
            pstEntity.addPart("APPVERSION", new StringBody("Free"));
            httpPost.setEntity(pstEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode != HttpURLConnection.HTTP_OK){
                return flag;
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null){
                builder.append(line);
            }

            result = builder.toString();

        } catch(SSLException se) {
            return flag;

        } catch(Exception e){
            e.printStackTrace();
            return  flag;
        }

        // Parsing happens outside the try, so an empty or non-numeric body throws
        // NumberFormatException to the caller; a trailing line break is not a problem because
        // readLine has already removed it.
        flag = Integer.parseInt(result);

        return flag;
    }

    /**
     * データシフトフラグ更新処理.
     *
     * @param db DB
     * @param flag データシフトフラグ
     */
    public boolean reportDataShiftFlag(SQLiteDatabase db, String deviceId, int flag){
        // flag decides the two steps: 0 updates the device and reports to the server, 1 updates
        // only the device and returns true, and 2 only reports to the server.
        String ipath_with_flag = deviceId + "0S";

        // 端末内のフラグを更新
        if (flag != 2) {
            try {
                String flagupdate = "Update shop_point_info Set  DataShiftFlag ="
                        + flag;
                // No WHERE clause, so every row of shop_point_info gets the value; an SQLException
                // is printed and the server report still goes ahead.
                db.execSQL(flagupdate);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // サーバーへの報告
        if (flag != 1) {
            try{
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://game-api.example/client/app/datashift/initflag.php");

                MultipartEntity pstEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                pstEntity.addPart("ID", new StringBody("YOUR_API_ID"));
                pstEntity.addPart("PASS", new StringBody("YOUR_API_PASSWORD"));
                // FLAG is sent as decimal text, so only "0" or "2" reach the server, because a
                // flag of 1 skips this block.
                pstEntity.addPart("FLAG", new StringBody("" + flag));
                pstEntity.addPart("IPATH", new StringBody(ipath_with_flag));
                httpPost.setEntity(pstEntity);
                HttpResponse response = httpClient.execute(httpPost);
                int statusCode = response.getStatusLine().getStatusCode();
                // false on a status other than 200 or any exception; a device update already made
                // above is kept.
                if(statusCode != HttpURLConnection.HTTP_OK){
                    return false;
                }

            } catch(SSLException se) {
                return false;

            } catch(Exception e){
                e.printStackTrace();
                return  false;
            }
        }
        // true when the server was not contacted, which happens only for flag 1, or when it
        // answered with status 200.
        return true;
    }

    /**
     * データシフト有効確認処理.
     */
    public boolean isDataShiftEnabled(SQLiteDatabase db, String deviceId){
        // Returns true only when the joined body is exactly "1"; any other body, a status other
        // than 200 or an exception gives false. The db argument is not read.
        String result = "";
        String line;
        String ipath_with_flag = deviceId + "0S";

        try{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://game-api.example/client/app/datashift/getflag.php");

            MultipartEntity pstEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            pstEntity.addPart("ID", new StringBody("YOUR_API_ID"));
            pstEntity.addPart("PASS", new StringBody("YOUR_API_PASSWORD"));
            pstEntity.addPart("IPATH", new StringBody(ipath_with_flag));
            pstEntity.addPart("APPVERSION", new StringBody("Free"));
            httpPost.setEntity(pstEntity);
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode != HttpURLConnection.HTTP_OK){
                return false;
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null){
                builder.append(line);
            }

            result = builder.toString();

        } catch(SSLException se) {
            return false;

        } catch(Exception e){
            e.printStackTrace();
            return  false;
        }

        return result.equals("1");
    }

    /**
     * キャラクタのパーツ情報を読み込む.
     *
     * @param db DB
     * @return Character Parts List
     */
    public List<Object> loadCharacterParts(SQLiteDatabase db){
        // The column order fixes the cursor indexes used below: 1 backgroundid, 5 headflg, 6
        // shirtflg, 7 pantsflg, 8 bagflg, 9 dressflg, 10 jacketflg, 11 shoesflg and 12 underwear.
        String []items = new String[]{
                "_id",
                "backgroundid",
                "filename",
                "createdate",
                "peoplename",
                "headflg",
                "shirtflg",
                "pantsflg",
                "bagflg",
                "dressflg",
                "jacketflg",
                "shoesflg",
                "underwear",
                "character",
                "_userId",
                "passWord",
                "number"
        };
        // The result holds two arrays in order, the int[13] of resource ids and then the
        // String[13] of names; an SQLException leaves the list empty.
        List<Object> parts = new ArrayList<Object>();
        //int型の配列変数を宣言します。各パーツの画像が入ります。
        int[] resids = new int[13];
        //String型の配列変数を宣言します 各画像の保存しているファイルネームが入れます。
        String[] resfilenames = new String[13];

        // Only the row with _id -1 is read. Slot layout in both arrays: 0 base character, 1 head,
        // 2 the head's _02 layer, 3 shirt, 4 pants, 5 bag, 6 dress, 7 jacket, 8 shoes, 9
        // underwear, 10 background id, and 11 and 12 the dress and jacket taken again from
        // ItemRepository.getPart.
        try{
            //パーツ情報を読み込みます。
            Cursor cursor = db.query("contacts" ,
                    items ,
                    "_id=?" ,
                    new String[]{"-1"}, null, null, null);
            //全パーツから「最初」のカラムのデータを読み込みます。
            cursor.moveToFirst();
            //キャラクタデータが空の場合
            if(cursor.getCount() == 0){
                // Closed at once because this branch reads nothing from it; the caller's database
                // stays open on this path.
                cursor.close();

                resids[0] = R.drawable.char01_01;		//キャラクタ画像を記録します。
                resids[1] = R.drawable.head101;		//頭画像を記録します。
                resfilenames[1] = null;			//頭画像のファイルネームを記録します。
                // getResourceName returns the full package:type/entry name, and getIdentifier on
                // that name with _02 appended finds the companion drawable, so head101 leads to
                // head101_02; getIdentifier returns 0 when no such drawable exists.
                String resourceName = appContext.getResources().getResourceName(resids[1]);//頭画像のリソースネームを取得します。
                resids[2] = appContext.getResources().getIdentifier(resourceName+"_02" , "drawable",BaseActivity.class.getPackage().getName());
                resids[9] = R.drawable.underwear101;	//下着画像を記録します。
                // The default character uses background id 1; slots 3 to 8, 11 and 12 stay 0 and
                // every file name stays null.
                resids[10] = 1;		//背景IDを記録します。
                //画像を記録する変数にに背景と頭のパーツの画像を記録します。
                parts.add(resids);
                //ファイルネームを記録している変数に
                parts.add(resfilenames);
                //戻り値であるList項目にセットします。
            }else{
                ItemRepository itemRepository = ItemRepository.getInstance(appContext);
                resids[0] = R.drawable.char01_01;		//キャラクタ画像を記録します。
                // The stored column value is the key given to ItemRepository; the resource id goes
                // into resids and the part name into resfilenames at the same slot.
                resids[1] = itemRepository.getPartResId(cursor.getInt(5));	//item_category1頭画像を記録します。
                resfilenames[1] = itemRepository.getPartName(cursor.getInt(5));		//頭画像のファイルネームを記録します。
                // A head result of -1 leaves slot 2 at 0. A result of 0 builds the layer by name
                // instead, so a head named head103 gives resfilenames[2] = head103_02. Any other
                // id resolves the _02 drawable as in the default branch.
                if(resids[1] != -1){		//頭画像が飾ってある場合
                    if (resids[1] != 0) {
                        String resourceName = appContext.getResources().getResourceName(resids[1]);//頭画像のリソースネームを取得します。
                        resids[2] = appContext.getResources().getIdentifier(resourceName+"_02" , "drawable",BaseActivity.class.getPackage().getName());
                    } else {
                        resfilenames[2] = resfilenames[1] + "_02";
                    }
                }

                resids[3] = itemRepository.getPartResId(cursor.getInt(6));		//itemcategory2シャツ画像を記録します。
                resfilenames[3] = itemRepository.getPartName(cursor.getInt(6));
                resids[4] = itemRepository.getPartResId(cursor.getInt(7));		//itemcategory3ズボン画像を記録します。
                resfilenames[4] = itemRepository.getPartName(cursor.getInt(7));
                resids[5] = itemRepository.getPartResId(cursor.getInt(8));		//itemcategory4鞄画像を記録します。
                resfilenames[5] = itemRepository.getPartName(cursor.getInt(8));
                resids[6] = itemRepository.getPartResId(cursor.getInt(9));		//itemcategory5ワンピース画像を記録します。
                resfilenames[6] = itemRepository.getPartName(cursor.getInt(9));
                resids[7] = itemRepository.getPartResId(cursor.getInt(10));		//itemcategory6コート画像を記録します。
                resfilenames[7] = itemRepository.getPartName(cursor.getInt(10));
                resids[8] = itemRepository.getPartResId(cursor.getInt(11));		//itemcategory7靴画像を記録します。
                resfilenames[8] = itemRepository.getPartName(cursor.getInt(11));
                resids[9] = itemRepository.getPartResId(cursor.getInt(12));		//下着
                resfilenames[9] = itemRepository.getPartName(cursor.getInt(12));
                // The background id is copied from column 1 unchanged, with no repository lookup.
                resids[10] = cursor.getInt(1);														//背景IDを記録します。
                // getPart is called again for each use, and the null check keeps getResourceId and
                // getPartName from running when the stored dress value has no part.
                if (itemRepository.getPart(cursor.getInt(9)) != null) {
                    resids[11] = itemRepository.getPart(cursor.getInt(9)).getResourceId();
                    resfilenames[11] = itemRepository.getPart(cursor.getInt(9)).getPartName();
                }
                // Same lookup for the jacket column, filling slot 12 only when a part exists for
                // it.
                if (itemRepository.getPart(cursor.getInt(10)) != null) {
                    resids[12] = itemRepository.getPart(cursor.getInt(10)).getResourceId();
                    resfilenames[12] = itemRepository.getPart(cursor.getInt(10)).getPartName();
                }
                //画像を記録する変数にに背景と頭のパーツの画像を記録します。
                parts.add(resids);
                //ファイルネームを記録している変数に
                parts.add(resfilenames);
                //戻り値であるList項目にセットします。

                cursor.close();
                // This branch closes the db passed in, so callers must not use it after a saved
                // row was found. The empty branch closes the cursor and leaves the db open.
                db.close();
            }
        }catch(SQLException e){
            e.printStackTrace();
        }

        return parts;
    }

    /**
     * パーツポイント取得処理.
     * @param db DB
     * @return ポイント
     */
    public int sumPartPoints(SQLiteDatabase db){
    	// The same column list as loadCharacterParts, so the indexes 5 to 12 point at the same
    	// part columns.
    	String []items = new String[]{
    			"_id",
    			"backgroundid",
    			"filename",
    			"createdate",
    			"peoplename",
    			"headflg",
    			"shirtflg",
    			"pantsflg",
    			"bagflg",
    			"dressflg",
    			"jacketflg",
    			"shoesflg",
        		"underwear",
    			"character",
    			"_userId",
    			"passWord",
    			"number"
    	};
    	int ret = 0;
    	try{
    		// Only the row with _id -1 is read, as in loadCharacterParts.
    		Cursor cursor = db.query("contacts" ,
    				items ,
    				"_id=?" ,
    				new String[]{"-1"}, null, null, null);
    		// Without an _id -1 row, as on a fresh install, nothing is added and 0 is returned.
    		if (cursor.moveToFirst()) {
            ItemRepository itemRepository = ItemRepository.getInstance(appContext);
            // Adds the points of the eight part columns in order: head, shirt, pants, bag, dress,
            // jacket, shoes and underwear. If only the head returns 40 and the other seven return
            // 0, the result is 40.
            ret += itemRepository.getPartPoint(cursor.getInt(5));
            ret += itemRepository.getPartPoint(cursor.getInt(6));
            ret += itemRepository.getPartPoint(cursor.getInt(7));
            ret += itemRepository.getPartPoint(cursor.getInt(8));
            ret += itemRepository.getPartPoint(cursor.getInt(9));
            ret += itemRepository.getPartPoint(cursor.getInt(10));
            ret += itemRepository.getPartPoint(cursor.getInt(11));
            ret += itemRepository.getPartPoint(cursor.getInt(12));
    		}

    		cursor.close();
    		// The caller's database is closed whether or not a row was found, unlike the empty
    		// branch of loadCharacterParts, so callers must not use the handle afterwards.
    		db.close();
    	}catch(SQLException ex){
    		ex.printStackTrace();
    	}
    	return ret;
    }

    /**
     * ボーナスポイント(500)加算処理.
     */
	public boolean grantBonusPoints() {
		// Adds 500 points on every call; unlike grantDailyLoginBonus no history is checked, so
		// repeated calls keep crediting.
		SQLiteDatabase db = getWritableDatabase();
        try {
        	db.beginTransaction();
            String sql = "Update shop_point_info Set  shop_point = shop_point + 500"
            		+ ", last_buy_date=datetime('now','localtime');";
            db.execSQL(sql);
			db.setTransactionSuccessful();
			// Returning inside try still runs the finally block, which commits the marked
			// transaction and closes the database before true reaches the caller.
			return true;
        } catch (SQLException e) {
            e.printStackTrace();
            // On an SQLException the transaction was never marked successful, so endTransaction in
            // the finally block rolls it back and the balance stays as it was.
            return false;
        } finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
        }
	}
}
