package com.fensafen.halcon.ragazza13;

import android.view.View;

class ShrineFinishClickListener implements android.view.View.OnClickListener {
    final InterpretActivity activity;

    ShrineFinishClickListener(InterpretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Any click on the attached view closes InterpretActivity without confirmation.
        activity.finish();
    }
}
