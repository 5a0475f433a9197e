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

	public PointView(Context paramContext) {
		super(paramContext);
		initViews(paramContext, null);
	}

	/**
	 * Both constructors inflate the layout and find the two text views that updatePoints writes
	 * to.
	 */
	public PointView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initViews(paramContext, paramAttributeSet);
	}

	private void initViews(Context paramContext, AttributeSet paramAttributeSet)
	{
		View localView = LayoutInflater.from(paramContext).inflate(R.layout.pointview, this);
		this.liraView = ((TextView)localView.findViewById(R.id.liraText));
		this.expView = ((TextView)localView.findViewById(R.id.expText));
	}

	public void onWindowFocusChanged(boolean paramBoolean)
	{
		super.onWindowFocusChanged(paramBoolean);
		// Points are reread each time the window gains focus. This is skipped in the layout editor
		// preview.
		if ((paramBoolean) && (!isInEditMode()))
			updatePoints();
	}

	public void updatePoints()
	{
		ShopDatabase localShopDatabase = new ShopDatabase(getContext(), "personal_contacts", null, 3);
		// Index 0 feeds liraView and index 1 feeds expView.
		int[] arrayOfInt = localShopDatabase.getPointStatus();
		NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
		// Each value is capped at 9,999,999 and shown with locale grouping. For example,
		// 12,345,678 is shown as 9,999,999.
		if (arrayOfInt[0] > 9999999)
			this.liraView.setText(localNumberFormat.format(9999999L));
		else
			this.liraView.setText(localNumberFormat.format(arrayOfInt[0]));
		if (arrayOfInt[1] > 9999999)
			this.expView.setText(localNumberFormat.format(9999999L));
		else
			this.expView.setText(localNumberFormat.format(arrayOfInt[1]));
	}

}
