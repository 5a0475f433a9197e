/*
 * Handles touches on a row's middlePanel. It returns true for every event, so the panel consumes
 * the whole gesture. On ACTION_UP it opens DressUpActivity for the row's doll, unless that doll's
 * tag id equals selectedDollId.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class DollRowTouchListener implements View.OnTouchListener {
    final DollListAdapter adapter;

    DollRowTouchListener(DollListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // v is middlePanel, so its parent must be a LinearLayout holding view_btn, or the cast
        // throws.
        LinearLayout parentLayout = (LinearLayout) v.getParent();
        Button btn = (Button) parentLayout.findViewById(R.id.view_btn);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Integer.parseInt("" + btn.getTag()) != adapter.activity.selectedDollId) {
                openDressUp(btn);
            }
        }
        return true;
    }

    private void openDressUp(Button btn) {
        adapter.activity.playSoundEffect(MusicApplication.SE_CHARACTER_SELECTED);
        Intent intent = new Intent(adapter.activity, DressUpActivity.class);
        intent.putExtra("NewPeopleFlg", false);
        intent.putExtra("ID", Integer.parseInt("" + btn.getTag()));
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
        adapter.activity.finish();
    }

}
