/*
 * Handles a tap on a whole doll row. It reads the contact id from the row's select button tag and,
 * unless that doll is already selected, opens DressUpActivity for it and finishes the list.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class DollRowClickListener implements View.OnClickListener {
    final DollListAdapter adapter;

    DollRowClickListener(DollListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // v is the row root. The button is found among its descendants.
        LinearLayout layout = (LinearLayout) v;
        Button btn = (Button) layout.findViewById(R.id.view_btn);
        if (Integer.parseInt("" + btn.getTag()) == adapter.activity.selectedDollId) {
            return;
        } else {
            adapter.activity.playSoundEffect(MusicApplication.SE_CHARACTER_SELECTED);
            Intent intent = new Intent(adapter.activity, DressUpActivity.class);
            intent.putExtra("NewPeopleFlg", false);
            intent.putExtra("ID", Integer.parseInt("" + btn.getTag()));
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        }
    }
}
