/*
 * Restores the street view's saved scroll position: it sets skipNextScroll, redraws backgrounds
 * for the saved x and scrolls there. It then zeroes both saved coordinates, so a repeat run goes
 * to 0,0.
 */
package com.fensafen.halcon.ragazza13;

class StreetScrollRunnable implements Runnable {
  final StreetActivity activity;

  StreetScrollRunnable(StreetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.skipNextScroll = true;
    activity.updateBackgrounds(activity.savedScrollX);

    activity.scrollView.scrollTo(activity.savedScrollX, activity.savedScrollY);
    activity.savedScrollX = 0;
    activity.savedScrollY = 0;
  }
}
