package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fensafen.halcon.ragazza13.R;

import java.text.NumberFormat;

public class RatePreferrence extends ListPreference {

	public RatePreferrence(Context paramContext) {
		super(paramContext);
	}

	public RatePreferrence(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	protected void onBindView(View paramView)
	{
		// The shown rate is 100 against 13,700 times the stored RATE factor, which defaults to
		// 1.0. For example, RATE 1.5 gives 20,550, truncated to an int.
		int i = (int)(13700.0F * getContext().getSharedPreferences("RagazzA3", 0).getFloat("RATE", 1.0F));
		NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
		((TextView)paramView.findViewById(R.id.nowRate)).setText(getContext().getString(R.string.now_rate_value, new Object[] { localNumberFormat.format(100L), localNumberFormat.format(i) }));
		super.onBindView(paramView);
	}

}
