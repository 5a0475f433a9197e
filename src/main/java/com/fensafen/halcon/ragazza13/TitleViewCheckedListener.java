/*
 * One checkbox drives both sound settings. After the selection sound plays, the same checked state
 * is saved as both the sound-effect preference and the music status, and then resumeBgm is called.
 */
package com.fensafen.halcon.ragazza13;

import android.widget.CompoundButton;

// BGM設定とサウンドエフェクト設定
class TitleViewCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final TitleViewActivity activity;
  final MusicApplication application;

  TitleViewCheckedListener(TitleViewActivity activity, MusicApplication application) {
    this.activity = activity;
    this.application = application;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    activity.playSoundEffect(MusicApplication.SE_ITEM_SELECTED);
    application.saveSoundEffectPref(isChecked);
    application.saveMusicStatus(isChecked);

    application.resumeBgm();
  }
}
