package com.fensafen.halcon.ragazza13;

/**
 * Calls proceedToNext on the held CompanyLogoActivity each time it runs, on whichever thread runs
 * it.
 */
class LogoDelayRunnable implements Runnable {

  final CompanyLogoActivity activity;

  LogoDelayRunnable(CompanyLogoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.proceedToNext();
  }
}
