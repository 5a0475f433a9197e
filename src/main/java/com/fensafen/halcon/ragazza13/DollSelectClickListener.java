package com.fensafen.halcon.ragazza13;

import android.view.View;
import android.widget.Button;

/**
 * Selects the tapped doll, then rebuilds dollList and refreshes the list.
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
        adapter.activity.selectedId = Integer.parseInt("" + btn.getTag());
        adapter.activity.selectDoll(adapter.activity.selectedId);
        // Cleared first so loadDollList starts from an empty list.
        adapter.activity.dollList.clear();
        adapter.activity.loadDollList();
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
