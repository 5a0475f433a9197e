/*
 * Inflates a layout with two text views and fills them with the two point totals from
 * ShopDatabase.getPointStatus. The totals are refreshed whenever the window gains focus.
 */
package com.fensafen.halcon.ragazza13.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.database.ShopDatabase;
import com.fensafen.halcon.ragazza13.R;

import java.text.NumberFormat;

public class PointView extends FrameLayout {

	private TextView liraView;
	private TextView expView;

	public PointView(Context context) {
		super(context);
		initViews(context, null);
	}

	/**
	 * Both constructors inflate the layout and find the two text views that updatePoints writes
	 * to.
	 */
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.pointview, this);
		this.liraView = ((TextView)view.findViewById(R.id.liraText));
		this.expView = ((TextView)view.findViewById(R.id.expText));
	}

	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		// Skipped in the layout editor, so the design preview never opens the database.
		if ((hasWindowFocus) && (!isInEditMode()))
			updatePoints();
	}

	public void updatePoints()
	{
		// A new ShopDatabase is constructed on every refresh.
		ShopDatabase shopDb = new ShopDatabase(getContext(), "personal_contacts", null, 3);
		int[] points = shopDb.getPointStatus();
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		// points[0] goes to the lira text and points[1] to the exp text. Values above 9999999 are
		// shown as 9999999 with locale grouping, so 12345678 appears as "9,999,999" in an English
		// locale.
		if (points[0] > 9999999)
			this.liraView.setText(numberFormat.format(9999999L));
		else
			this.liraView.setText(numberFormat.format(points[0]));
		if (points[1] > 9999999)
			this.expView.setText(numberFormat.format(9999999L));
		else
			this.expView.setText(numberFormat.format(points[1]));
	}

}
