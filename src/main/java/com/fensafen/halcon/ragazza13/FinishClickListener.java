/*
 * Click handler that finishes DataMigrationActivity for whatever view it is attached to.
 */
package com.fensafen.halcon.ragazza13;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DataMigrationActivity activity;

    FinishClickListener(DataMigrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
