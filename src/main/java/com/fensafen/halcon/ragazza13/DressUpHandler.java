/*
 * Runs DressUpActivity's queued UI work, with each Message's what code choosing an action on the
 * activity's fields. It is built with Handler's no-argument constructor, so messages are delivered
 * on the Looper of the thread that created it. That thread must be the UI thread, because the
 * cases touch girlPic and nameLayout.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DressUpHandler extends Handler {

    final DressUpActivity activity;

    DressUpHandler(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 0 and 2 show char01_02 and code 1 shows char01_01. Code 3 goes to the doll list
        // and closes this screen, and code 4 hides nameLayout. Any other code does nothing.
        switch (msg.what) {
            case 0:
                // Each image case passes girlPic to recycleImageView before setting a new bitmap
                // scaled to girlWidthHalf by girlHeightHalf.
                activity.recycleImageView(activity.girlPic);
                activity.girlPic.setImageBitmap(activity.loadScaledBitmap(R.drawable.char01_02, null, DressUpActivity.girlWidthHalf, DressUpActivity.girlHeightHalf));
                break;
            case 1:
                activity.recycleImageView(activity.girlPic);
                activity.girlPic.setImageBitmap(activity.loadScaledBitmap(R.drawable.char01_01, null, DressUpActivity.girlWidthHalf, DressUpActivity.girlHeightHalf));
                break;
            case 2:
                activity.recycleImageView(activity.girlPic);
                activity.girlPic.setImageBitmap(activity.loadScaledBitmap(R.drawable.char01_02, null, DressUpActivity.girlWidthHalf, DressUpActivity.girlHeightHalf));
                break;

            case 3:
                Intent intent = new Intent(activity.getApplicationContext(), DollListActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 4:
                activity.nameLayout.setVisibility(android.view.View.INVISIBLE);
                break;
        }
        // Runs after the switch for every code, including unmatched ones.
        super.handleMessage(msg);
    }
}
