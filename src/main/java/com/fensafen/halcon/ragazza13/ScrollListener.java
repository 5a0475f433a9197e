/*
 * Receives a CustomScrollView's new and previous scroll positions.
 */
package com.fensafen.halcon.ragazza13;

import com.fensafen.halcon.ragazza13.widget.CustomScrollView;

public interface ScrollListener {
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
