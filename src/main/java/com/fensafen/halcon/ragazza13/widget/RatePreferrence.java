/*
 * Makes a ListPreference show the current rate on its bound view. The now_rate_value string is
 * filled with 100 and 13700 times the stored RATE float.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fensafen.halcon.ragazza13.R;

import java.text.NumberFormat;

public class RatePreferrence extends ListPreference {

	public RatePreferrence(Context context) {
		super(context);
	}

	public RatePreferrence(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onBindView(View view)
	{
		// With the default RATE of 1.0 this gives 13700. A RATE of 0.5 gives 6850, and the int
		// cast truncates any fraction.
		int points = (int)(13700.0F * getContext().getSharedPreferences("RagazzA3", Context.MODE_PRIVATE).getFloat("RATE", 1.0F));
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		((TextView)view.findViewById(R.id.nowRate)).setText(getContext().getString(R.string.now_rate_value, new Object[] { numberFormat.format(100L), numberFormat.format(points) }));
		super.onBindView(view);
	}

}
