/*
 * Click listener holding the InterpretActivity it ends, so finishing hands control back to the
 * activity below it on the back stack.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class InterpretReturnClickListener implements android.view.View.OnClickListener {
    final InterpretActivity activity;

    InterpretReturnClickListener(InterpretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Any click on the attached view closes InterpretActivity without confirmation.
        activity.finish();
    }
}
