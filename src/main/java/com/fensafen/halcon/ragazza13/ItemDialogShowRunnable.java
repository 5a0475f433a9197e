/*
 * Posted with a 700 ms delay by ItemConfDialog after an unlock, it makes the dialog's decor view
 * visible again and invalidates it so it redraws.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class ItemDialogShowRunnable implements Runnable {
    final ItemConfDialog dialog;

    ItemDialogShowRunnable(ItemConfDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
        dialog.getWindow().getDecorView().invalidate();
    }
}
