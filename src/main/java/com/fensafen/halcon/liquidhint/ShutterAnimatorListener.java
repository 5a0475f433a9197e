/*
 * Reacts to the end of close_right's slide back over the screen when time runs out. It shows a
 * dialog whose only button finishes the activity through FinishDialogListener. Start, cancel and
 * repeat events are ignored.
 */
package com.fensafen.halcon.liquidhint;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;

class ShutterAnimatorListener implements Animator.AnimatorListener {

    final GameCountdownTimer timer;

    ShutterAnimatorListener(GameCountdownTimer timer) {
        this.timer = timer;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.timer.activity);
        builder.setMessage(StringIds.close_message);
        builder.setPositiveButton(android.R.string.ok, new FinishDialogListener(this));

        Dialog dialog = builder.create();
        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
