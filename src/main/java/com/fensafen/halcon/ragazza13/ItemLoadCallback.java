/*
 * Receives ItemDataLoadTask events; prepare is called from the background thread.
 */
package com.fensafen.halcon.ragazza13;

public interface ItemLoadCallback {

  // 読み込み中の処理
  public void prepare();

  // 読み込み終了後の処理
  public void onLoadFinished(Boolean results);

  // キャンセル時の処理
  public void onLoadCancelled();
}
