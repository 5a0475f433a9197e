/*
 * Synchronizes the local item master with a remote list in the background. doInBackground posts
 * the stored resume point (last item id and newest update date) and parses the reply into records.
 * For each record it inserts, updates, deletes or skips a row in item_data, and saves the record's
 * images into the app's files directory. Progress goes through publishProgress to
 * ItemLoadProgressRunnable, and the outcome goes to ItemLoadCallback. The resume point lives in
 * SharedPreferences and is committed record by record, so an interrupted run keeps what it already
 * stored; the context must be an Activity because the UI callbacks cast it.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import com.database.ShopDatabase;
import com.raldaro.ItemModel;
import com.raldaro.ItemRepository;

class ItemDataLoadTask extends AsyncTask<Void, Integer, Boolean> {
  private ItemLoadCallback callback = null;
  private Context context = null;
  private ItemRepository itemDb;
  private int lastUpdateDate;
  /**
   * Number of records after the header; it is the denominator of every progress update.
   */
  private int total;
  /**
   * Image base address; it is set at the start of doInBackground and read by downloadImages, so
   * images can only be fetched after that assignment.
   */
  private String baseUrl;

  /**
   * Both are read by ItemLoadProgressRunnable and stay null until onPreExecute has run on the UI
   * thread.
   */
  ProgressBar progressBar;
  Button countButton;

  // コンストラクタ
  public ItemDataLoadTask(ItemLoadCallback callback, int lastUpdateDate, Context context) {
    this.callback = callback;
    this.context = context;
    // Existing rows are looked up through this repository, while all writes go through the
    // ShopDatabase connection opened in doInBackground.
    itemDb = ItemRepository.getInstance(context);
    this.lastUpdateDate = lastUpdateDate;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // プログレスバー取得
    progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.progressBar);
    countButton = (Button) ((Activity) context).findViewById(R.id.count);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();

    // AsyncTask calls this instead of onPostExecute after cancel, so the callback receives only
    // one of the two.
    callback.onLoadCancelled();
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    // result is true only when at least one record was parsed and no exception ended the run.
    callback.onLoadFinished(result);
  }

  /** プログレス更新用 */
  @Override
  protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
    // プログレス更新
    ((Activity) context).runOnUiThread(new ItemLoadProgressRunnable(this, values));
  }

  /**
   * アイテム情報取得用
   *
   * @param params
   * @return 1件以上取り込み、途中で失敗しなかった場合true
   */
  @Override
  protected Boolean doInBackground(Void... params) {

    baseUrl = "http://items.example/apl/app/android/";

    SharedPreferences pref = context.getSharedPreferences("RagazzA3", Context.MODE_PRIVATE);
    // 前回取得したアイテムIDと更新日(タイムスタンプ)を取得
    int lastItemId = pref.getInt("LAST_ITEM_ID", 22);
    int updateDate = pref.getInt("LAST_UPDATE_DATE", 20010101);

    // This connection receives every insert, update and delete, and the finally block closes it
    // whatever happens.
    ShopDatabase shopHelper = new ShopDatabase(context, "personal_contacts", null, 3);
    SQLiteDatabase shopDb = shopHelper.getWritableDatabase();

    // Stays false unless a response record is parsed.
    boolean result = false;

    String deviceId = null;
    // Ids 1 through 22 are always in the set, and ids from synced data are added below. Items in
    // the set get buy_flag 1 and are never deleted.
    Set<Integer> idSet = new HashSet<Integer>();
    for (int i = 1; i < 23; i++) {
      idSet.add(i);
    }

    try {
      // 端末の識別番号を取得
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = telephonyManager.getDeviceId();
      // getDeviceId can return null; in that case the hardware serial identifies the device
      // instead.
      if (deviceId == null) {
        deviceId = Build.SERIAL;
      }

      // 色設定フラグ
      int dataShiftFlag = shopHelper.fetchDataShiftFlag(shopDb, deviceId);
      // Flags 2 and 3 both merge synced ids into idSet; only flag 2 also rewinds the resume point.
      if (dataShiftFlag == 2 || dataShiftFlag == 3) {
        String[] syncedData = shopHelper.loadPointsFromServer(shopDb, deviceId);
        if (syncedData != null) {
          // syncedData[1] holds #-separated entries whose first $-separated field is an item id.
          // For example, "5$a##9$b" adds 5 and 9, and the empty middle piece is skipped. A
          // non-numeric id throws and ends the run with false.
          for (String entry : syncedData[1].toString().split("#")) {
            if (!entry.equals("")) {
              String[] array = entry.toString().split("\\$");
              if (!idSet.contains(Integer.parseInt(array[0]))) {
                idSet.add(Integer.parseInt(array[0]));
              }
            }
          }
        }

        // フラグが2の場合はアイテムマスタを最初から取り込む
        if (dataShiftFlag == 2) {
          lastItemId = 22;
          updateDate = 20010101;
        }
      }

      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);

      HttpClient client = new DefaultHttpClient();
      HttpPost httpPost = new HttpPost("https://items.example/client/app/loaditem.php");
      // ファイルをHTTPのContent-Bodyで送信できるようにする設定
      MultipartEntity httpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
      // post
      httpEntity.addPart("ID", new StringBody("YOUR_CLIENT_ID"));
      httpEntity.addPart("PASS", new StringBody("YOUR_CLIENT_PASSWORD"));
      // ItemID
      httpEntity.addPart("ITEMID", new StringBody(String.valueOf(lastItemId)));
      // 更新日時
      httpEntity.addPart("UPDATE", new StringBody(String.valueOf(updateDate)));
      httpPost.setEntity(httpEntity);

      // 実行
      HttpResponse response = client.execute(httpPost);
      // Any other status skips parsing, leaves result false and keeps the shift flag set.
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

        // 受信データ取得
        InputStream inputStream = response.getEntity().getContent();
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line = null;
        // readLine drops line breaks, so a reply spread over several lines is joined into one
        // string with no separator.
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }

        // 取得したレコードをカンマ(,)で分解
        String records[] = builder.toString().split(",", -1);
        // records[0] is never imported, and the limit -1 keeps empty trailing records. A reply
        // "H,a,b" gives total 2, and the loop handles a and b.
        if (records.length > 1) {

          // データ取り込み中の表示
          callback.prepare();

          // Sends total with 0 processed so the bar gets its maximum before the first record.
          total = records.length - 1;
          publishProgress(total, 0);

          String[] columns;
          for (int i = 1; i < records.length; i++) {

            // 先頭は除外
            String record = records[i];

            // カラムをシャープ(#)で分解
            columns = record.split("#", -1);

            // 想定のレコードレイアウトが来ない場合は補完する
            if (columns.length < ItemColumn.values().length) {
              // Appending one # per missing column makes the split yield exactly
              // ItemColumn.values().length fields, with the missing ones empty; a record 3 fields
              // short gets "###". Longer records are left as they are.
              String padding = "";
              for (int j = 0; j < ItemColumn.values().length - columns.length; j++) {
                padding = padding + "#";
              }

              record = record + padding;

              // カラムをシャープ(#)で分解
              columns = record.split("#", -1);
            }

            // アイテムのID
            int itemId = Integer.parseInt(columns[ItemColumn.ITEM_ID.ordinal()]);
            // 更新日時
            int maxUpdate = TextUtils.isEmpty(columns[ItemColumn.UPDATE_DATE.ordinal()]) ? 0 : Integer.parseInt(columns[ItemColumn.UPDATE_DATE.ordinal()]);
            // 削除フラグ
            int delFlg = Integer.parseInt(columns[ItemColumn.DEL_FLG.ordinal()]);

            // Running maximum of record dates, with an empty date counting as 0. A stored 20150101
            // and a record dated 20150301 give 20150301.
            updateDate = Math.max(maxUpdate, updateDate);

            // Set before any database work, so a record skipped below still counts toward a true
            // result.
            result = true;

            ItemModel item = itemDb.getItem(itemId);

            if (item != null) {
              // 既にデータベースに存在する

              if (delFlg == 1) {
                // 削除フラグが立っている
                if (item.getColorId() == 0 && !idSet.contains(itemId)) {
                  // Deletion needs both colorId 0 and an id outside idSet; otherwise a deleted
                  // record leaves the row untouched.
                  deleteItem(shopDb, columns);
                }
              } else {
                // 削除フラグが立っていない
                // アイテムのイメージ更新日時取得
                int imgUpdDate = Integer.parseInt(columns[ItemColumn.IMG_UPD_DATE.ordinal()]);

                // サーバ上のアイテムの画像更新日時とDBの更新日のチェック
                if (item.getImageId() == 0) {
                  // イメージの更新日時をチェックする
                  if (imgUpdDate != item.getSortOrder()) {
                    // Images are refetched only when imageId is 0 and the server's image date
                    // differs from the stored sortOrder. A failed download skips this record's
                    // update and its date save.
                    if (!downloadImages(columns)) {
                      // 次へ
                      publishProgress(total, i);
                      continue;
                    }
                  }
                }
                // データベースのアイテム情報を更新
                updateItem(shopDb, columns, item.getColorId() == 1 || idSet.contains(itemId));
              }
              // プログレス更新
              publishProgress(total, i);
            } else {
              // データベースに存在しない

              // 削除フラグが立っている
              if (delFlg == 1) {
                // An unknown deleted record is skipped unless its id is in idSet; in that case it
                // is inserted like a new one.
                if (!idSet.contains(itemId)) {
                  // 次へ
                  publishProgress(total, i);
                  continue;
                }
              }

              // アイテム画像のダウンロード
              if (!downloadImages(columns)) {
                // Without all images the row is not inserted and LAST_ITEM_ID does not advance.
                publishProgress(total, i);
                continue;
              }

              // データベースのアイテム情報を追加
              insertItem(shopDb, columns, idSet.contains(itemId));

              // LAST_ITEM_ID becomes this record's id, not the largest id seen, and is saved only
              // after a successful insert.
              SharedPreferences.Editor editor = pref.edit();
              editor.putInt("LAST_ITEM_ID", itemId);
              editor.commit();

              // プログレス更新
              publishProgress(total, i);
            }

            // Commits after every record not skipped by continue, so a later exception keeps the
            // progress made so far. Skipped records leave their raised date to the next saved
            // record.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("LAST_UPDATE_DATE", updateDate);
            editor.commit();
          }
        }
      }
      // 最後までデータ取り込みが完了したらクリアする
      if ((dataShiftFlag == 2 || dataShiftFlag == 3) && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        // Cleared only after a 200 response and a loop with no exception; a failure leaves the
        // flag set for the next run.
        shopHelper.reportDataShiftFlag(shopDb, deviceId, 0);
      }
    } catch (Exception e) {
      // Parse, network, file and SQL errors all end the loop here; rows and preferences already
      // committed stay.
      e.printStackTrace();
      result = false;
    } finally {
      if (shopDb != null) {
        shopDb.close();
      }
    }

    return result;
  }

  // 取得したイメージ画像をアプリ内に保存
  private boolean downloadImages(String[] columns) throws IOException {

    // Fetches every column from ITEM_IMAGE_D through ITEM_IMAGE_M by ordinal. Empty columns are
    // skipped, so a record with no image names returns true without any request.
    int downloadEnd = ItemColumn.ITEM_IMAGE_M.ordinal();
    HttpURLConnection urlConnection = null;

    for (int i = ItemColumn.ITEM_IMAGE_D.ordinal(); i <= downloadEnd; i++) {

      if (!TextUtils.isEmpty(columns[i])) {
        File imgFile = imageFile(columns[i]);
        // A name resolving outside the files directory aborts the whole record.
        if (imgFile == null) {
          return false;
        }

        // アイテム画像
        String imgUrl = baseUrl + columns[i] + ".png";

        // The name plus .png is used both under baseUrl on the server and for the local file.
        URL url = new URL(imgUrl);
        urlConnection = (HttpURLConnection) url.openConnection();
        // ユーザーインタラクションを許可しない
        urlConnection.setAllowUserInteraction(false);
        // 自動リダイレクトを許可しない
        urlConnection.setInstanceFollowRedirects(false);
        // httpのリクエストgetを設定
        urlConnection.setRequestMethod("GET");

        try {
          urlConnection.connect();

          // 接続状態の判定
          int res = urlConnection.getResponseCode();
          // Redirects are not followed, so a 3xx reply fails the record like any other non-200
          // status.
          if (res == HttpURLConnection.HTTP_OK) {

            DataInputStream dataInputStream = new DataInputStream(urlConnection.getInputStream());
            DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(imgFile)));
            // Copies the body in 8 KB chunks until read returns -1.
            byte[] buf = new byte[8192];

            while (true) {
              int read = dataInputStream.read(buf);
              if (-1 == read) {
                break;
              }
              dataOutputStream.write(buf, 0, read);
            }
            dataInputStream.close();
            dataOutputStream.close();
          } else {
            // Images saved earlier in this loop stay on disk when a later one fails.
            return false;
          }
        } finally {
          // Runs on every path, including the early return and thrown exceptions.
          urlConnection.disconnect();
        }
      }
    }

    return true;
  }

  // アイテム情報データベースに追加(文字列項目はバインド引数で渡す)
  private void insertItem(SQLiteDatabase shopDb, String[] columns, boolean colorFlg) {

    // Image names and quest_point are bind arguments; the other columns are spliced in as SQL
    // literal text. Empty optional columns become 0, gatya_cnt always starts at 0, buy_flag
    // follows colorFlg, and $ in quest_point becomes a comma. updateItem writes the same columns
    // except the images and gatya_cnt.
    shopDb.execSQL("INSERT INTO item_data(" + "item_id, " + "item_category, " + "item_number, " + "shop_id, " + "item_image_d, " + "item_image_s, " + "item_image_m, " + "item_price, " + "buy_flag, " + "handle_flag, "
        + "buy_date, " + "buy_authority, " + "gatya_category, " + "gatya_cnt, " + "lingerie_point, " + "quest_point," + "img_upd_date," + "agitate_ptn," + "sale_date_from," + "sale_date_to,"
        + "discount_rate," + "additional_discount)" + " VALUES(" + columns[ItemColumn.ITEM_ID.ordinal()] + "," + columns[ItemColumn.ITEM_CATEGORY.ordinal()] + "," + columns[ItemColumn.ITEM_NUMBER.ordinal()] + ","
        + columns[ItemColumn.SHOP_ID.ordinal()] + "," + "?," + "?," + "?,"
        + columns[ItemColumn.ITEM_PRICE.ordinal()] + "," + (colorFlg ? "1" : "0") + "," + columns[ItemColumn.HANDLE_FLAG.ordinal()] + ","
        + columns[ItemColumn.BUY_DATE.ordinal()] + "," + columns[ItemColumn.BUY_AUTHORITY.ordinal()] + "," + columns[ItemColumn.GATYA_CATEGORY.ordinal()] + "," + "0" + ","
        + columns[ItemColumn.LINGERIE_POINT.ordinal()] + "," + "?,"
        + columns[ItemColumn.IMG_UPD_DATE.ordinal()] + "," + valueOrDefault(columns[ItemColumn.AGITATE_PTN.ordinal()], "0") + "," + valueOrDefault(columns[ItemColumn.SALE_DATE_FROM.ordinal()], "0") + ","
        + valueOrDefault(columns[ItemColumn.SALE_DATE_TO.ordinal()], "0") + "," + valueOrDefault(columns[ItemColumn.DISCOUNT_RATE.ordinal()], "0") + ","
        + valueOrDefault(columns[ItemColumn.ADDITIONAL_DISCOUNT.ordinal()], "0") + ");",
        new Object[] { columns[ItemColumn.ITEM_IMAGE_D.ordinal()], columns[ItemColumn.ITEM_IMAGE_S.ordinal()], columns[ItemColumn.ITEM_IMAGE_M.ordinal()],
            columns[ItemColumn.QUEST_POINT.ordinal()].replace("$", ",") });
  }

  // アイテム情報データベースを更新(文字列項目はバインド引数で渡す)
  private void updateItem(SQLiteDatabase shopDb, String[] columns, boolean colorFlg) {
    // SQLite格納
    shopDb.execSQL("UPDATE item_data SET " + "item_category = " + columns[ItemColumn.ITEM_CATEGORY.ordinal()] + "," + "item_number = " + columns[ItemColumn.ITEM_NUMBER.ordinal()] + "," + "shop_id = "
        + columns[ItemColumn.SHOP_ID.ordinal()] + "," + "item_price = " + columns[ItemColumn.ITEM_PRICE.ordinal()] + "," + "handle_flag = " + columns[ItemColumn.HANDLE_FLAG.ordinal()] + "," + "buy_flag = "
        + (colorFlg ? "1" : "0") + "," + "buy_date = " + columns[ItemColumn.BUY_DATE.ordinal()] + "," + "img_upd_date = " + columns[ItemColumn.IMG_UPD_DATE.ordinal()] + "," + "buy_authority = "
        + columns[ItemColumn.BUY_AUTHORITY.ordinal()] + "," + "gatya_category = " + columns[ItemColumn.GATYA_CATEGORY.ordinal()] + "," + "lingerie_point = " + columns[ItemColumn.LINGERIE_POINT.ordinal()]
        + "," + "agitate_ptn = " + valueOrDefault(columns[ItemColumn.AGITATE_PTN.ordinal()], "0") + "," + "sale_date_from = " + valueOrDefault(columns[ItemColumn.SALE_DATE_FROM.ordinal()], "0") + ","
        + "sale_date_to = " + valueOrDefault(columns[ItemColumn.SALE_DATE_TO.ordinal()], "0") + "," + "discount_rate = " + valueOrDefault(columns[ItemColumn.DISCOUNT_RATE.ordinal()], "0") + ","
        + "additional_discount = " + valueOrDefault(columns[ItemColumn.ADDITIONAL_DISCOUNT.ordinal()], "0") + "," + "quest_point = ?"
        + " WHERE " + "item_id = " + columns[ItemColumn.ITEM_ID.ordinal()],
        new Object[] { columns[ItemColumn.QUEST_POINT.ordinal()].replace("$", ",") });
  }

  // 削除されたデータを削除する
  private void deleteItem(SQLiteDatabase shopDb, String[] columns) {
    // 削除対象のデータ削除
    shopDb.execSQL("DELETE FROM item_data  " + "WHERE item_id = " + columns[ItemColumn.ITEM_ID.ordinal()]);

    // The order is D, M, S; each non-empty name is checked by imageFile, and a missing file is
    // ignored.
    String[] imgFilesArray = { columns[ItemColumn.ITEM_IMAGE_D.ordinal()], columns[ItemColumn.ITEM_IMAGE_M.ordinal()], columns[ItemColumn.ITEM_IMAGE_S.ordinal()] };

    for (int i = 0; i < imgFilesArray.length; i++) {
      if (!TextUtils.isEmpty(imgFilesArray[i])) {
        File file = imageFile(imgFilesArray[i]);
        if (file != null && file.exists()) {
          file.delete();
        }
      }
    }
  }

  // アプリ内のファイル保存先にある画像ファイルを返す(保存先の外を指す場合はnull)
  private File imageFile(String name) {
    File dir = context.getFilesDir();
    File file = new File(dir, name + ".png");
    try {
      // The trailing separator stops a sibling such as files2 from passing as inside files. A name
      // such as ../x resolves outside and yields null, as does any IOException.
      String base = dir.getCanonicalPath() + File.separator;
      if (!file.getCanonicalPath().startsWith(base)) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }
    return file;
  }

  // nullまたは空だったら、指定された値に置き換える
  private String valueOrDefault(String value, String defaultValue) {
    // Null and empty both count as missing.
    return !TextUtils.isEmpty(value) ? value : defaultValue;
  }
}
