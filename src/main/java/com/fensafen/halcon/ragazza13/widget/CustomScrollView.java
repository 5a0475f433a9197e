/*
 * Makes a HorizontalScrollView report each scroll change to one optional ScrollListener, after the
 * superclass has handled it. The listener receives this view together with the new and old
 * offsets.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.fensafen.halcon.ragazza13.ScrollListener;

public class CustomScrollView extends HorizontalScrollView {

    private ScrollListener scrollListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the scroll after it has been applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged (this, l, t, oldl, oldt);
        }
    }
}
