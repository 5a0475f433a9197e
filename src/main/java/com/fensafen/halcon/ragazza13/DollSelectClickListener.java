package com.fensafen.halcon.ragazza13;

import android.view.View;
import android.widget.Button;

/**
 * Deletes the tapped doll, then rebuilds dollItems and refreshes the list.
 */
class DollSelectClickListener implements View.OnClickListener {
    final DollListAdapter adapter;

    DollSelectClickListener(DollListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.playSoundEffect(MusicApplication.SE_BACK_OR_ALERT);
        Button btn = (Button) view;
        adapter.activity.selectedDollId = Integer.parseInt("" + btn.getTag());
        adapter.activity.deleteContact(adapter.activity.selectedDollId);
        // Cleared first so loadContacts starts from an empty list.
        adapter.activity.dollItems.clear();
        adapter.activity.loadContacts();
        adapter.activity.listAdapter.notifyDataSetChanged();
    }
}
