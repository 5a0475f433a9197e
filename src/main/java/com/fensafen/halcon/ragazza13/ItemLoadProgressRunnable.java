/*
 * Applies a {total, processed} pair from publishProgress to the task's progress bar and counter
 * button text.
 */
package com.fensafen.halcon.ragazza13;

class ItemLoadProgressRunnable implements Runnable {
  final ItemDataLoadTask task;
  final Integer[] values;

  ItemLoadProgressRunnable(ItemDataLoadTask task, Integer[] values) {
    this.task = task;
    this.values = values;
  }

  @Override
  public void run() {
    // A total of 0 leaves the bar's maximum unchanged, so only the position moves.
    if (values[0] != 0) {
      task.progressBar.setMax(values[0]);
    }
    task.progressBar.setProgress(values[1]);
    task.countButton.setText(values[1] + "/" + values[0]);
  }
}
