/*
 * Dialog using the shop dialog theme, with the shop list layout set on construction.
 */
package com.fensafen.halcon.ragazza13;

import android.app.Dialog;
import android.content.Context;

public class ShopListDialog extends Dialog {

	public ShopListDialog(Context context) {
		super(context, R.style.Theme_ShopDialog);
		setContentView(R.layout.shop_list_dialog);
	}
}
