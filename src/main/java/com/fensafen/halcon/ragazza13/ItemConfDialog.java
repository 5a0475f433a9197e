/*
 * Dialog that lists the player's items through ItemConfAdapter. It listens for system-dialog close
 * broadcasts, which CloseDialogReceiver turns into the wasKeyguardLocked flag. When focus changes
 * just as the keyguard goes from locked to unlocked, the window is hidden and made visible again
 * 700 ms later by ItemDialogShowRunnable. Dismissing the dialog strips drawables from the whole
 * view tree and detaches the adapter.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.raldaro.ItemModel;

import java.util.List;

public class ItemConfDialog extends Dialog {

    /*
     * 画面ロック状態を取得するためのフィールド
     */
    boolean wasKeyguardLocked = false;
    /*
     * システムダイアログを閉じる通知を受け取るレシーバー
     */
    private final CloseDialogReceiver closeDialogReceiver = new CloseDialogReceiver(this);
    /*
     * 画面消去リカバリ用フィールド
     */
    private final Handler handler = new Handler();
    private final Runnable showDecorRunnable = new ItemDialogShowRunnable(this);

    /**
     * 所持アイテム一覧表示リスト
     */
    private ListView itemList = null;

    /**
     * 購入ダイアログを構築する。
     */
    public ItemConfDialog(Context context, List<ItemModel> items) {
        super(context, R.style.Theme_ShopDialog);
        setContentView(R.layout.item_conf_dialog);
        itemList = (ListView) findViewById(R.id.itemList);
        itemList.setDividerHeight(0);
        itemList.setAdapter(new ItemConfAdapter(this, context, items));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clearViewDrawables(getWindow().getDecorView());
        // Detaching the adapter releases it and its item list from the ListView before the field
        // is cleared.
        itemList.setAdapter(null);
        itemList = null;
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        KeyguardManager myKM = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = myKM.inKeyguardRestrictedInputMode();
        // The hide-and-restore runs only on a locked-to-unlocked transition, such as flag true
        // then isLocked false; staying locked or staying unlocked does nothing.
        if (wasKeyguardLocked && !isLocked) {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
            handler.postDelayed(showDecorRunnable, 700L);
        }
        // Recorded so the next focus change can detect the transition.
        wasKeyguardLocked = isLocked;
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 再帰的にリンクを切断する。
     * @param v 切断するView
     */
    protected final void clearViewDrawables(View v) {
        // ビューのバインドをはがす
        if (v instanceof ImageButton) {
            ((ImageButton) v).setImageDrawable(null);
        } else if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        } else if (v instanceof SeekBar) {
            ((SeekBar) v).setProgressDrawable(null);
            ((SeekBar) v).setThumb(null);
        }
        // Every view, including each group, also loses its background.
        v.setBackgroundDrawable(null);

        // ビューグループの場合はリーフまで手繰る
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            // Depth-first recursion reaches every descendant of the decor view.
            for (int i = 0; i < childCount; i++) {
                clearViewDrawables(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeDialogReceiver, intentFilter);
}
}
