/*
 * Runs when a hint purchase is confirmed and compares the player's points with the price of the
 * clicked row. If the player is short, it plays an alert and explains the shortfall, offering
 * point purchase unless ad-free. Otherwise it plays the purchase sound, launches the liquid hint
 * activity with the row's times, type and cost, and finishes the hint screen.
 */
package com.fensafen.halcon.ragazza13;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fensafen.halcon.liquidhint.LiquidHintActivity;

class HintBuyConfirmListener implements DialogInterface.OnClickListener {
    final HintBuyClickListener buyClick;
    final View view;

    HintBuyConfirmListener(HintBuyClickListener buyClick, View view) {
        this.buyClick = buyClick;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Element 0 of the point status array is the balance compared with the price.
        int[] pointInfo = buyClick.adapter.activity.dbHelper.getPointStatus();
        // The tag was set to the row position in HintExchangeAdapter.getView and indexes the
        // parallel prices and times arrays.
        int position = (Integer) view.getTag();
        int selectCost = Integer.parseInt(buyClick.adapter.prices[position]);
        if (pointInfo[0] < selectCost) {
            // 不足ポイント表示
            buyClick.adapter.activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
            AlertDialog.Builder error = new AlertDialog.Builder(buyClick.adapter.context);
            error
                    .setMessage(R.string.missingPoint);
            // Point purchase is offered only while the purchase lock is off; otherwise a plain OK
            // is shown.
            if (!buyClick.adapter.activity.isAdFree()) {
                error.setNegativeButton(R.string.point_cancel, null);
                error
                        .setPositiveButton(R.string.point_OK,
                                new MissingPointListener(this));
            } else {
                error.setPositiveButton(android.R.string.ok, null);
            }
            error.show();
        } else {
            buyClick.adapter.activity.playSoundEffect(MusicApplication.SE_ITEM_PURCHASED);
            // 最後の項目のみ種別2、それ以外は種別1で起動する
            LiquidHintActivity.launch(Integer.parseInt(buyClick.adapter.times[position]),
                    ((position == buyClick.adapter.times.length - 1)
                            ? 2
                            : 1),
                    selectCost, buyClick.adapter.activity);
            // No points are deducted in this method; the cost is handed to launch.
            buyClick.adapter.activity.finish();
        }
    }
}
