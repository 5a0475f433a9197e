/*
 * Supplies the hint exchange list. It builds one row per label-array entry, each with a buy button
 * priced from the matching entry of a parallel price array. Prices, times and context are
 * package-visible because the buy listeners read them by row position.
 */
package com.fensafen.halcon.ragazza13;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * カスタムアダプター
 */
class HintExchangeAdapter extends BaseAdapter {
    final PurchaseHintActivity activity;

    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private LayoutInflater inflater;
    private String[] labels;
    /**
     * Price strings must parse as integers; getView and HintBuyConfirmListener call
     * Integer.parseInt on them, so a non-numeric entry throws NumberFormatException.
     */
    String[] prices;
    String[] times;
    Context context;

    /**
     * コンストラクタ
     *
     * @param context : 生成AcTivityのcontext
     */
    public HintExchangeAdapter(PurchaseHintActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        labels = activity.getResources().getStringArray(R.array.hint_items_label);
        prices = activity.getResources().getStringArray(R.array.hint_items_lira);
        times = activity.getResources().getStringArray(R.array.hint_items_times);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from labels alone, so the price and times arrays must be at least as
        // long or indexing fails.
        return (labels != null ? labels.length : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ヒント項目のラベルと購入ボタンをListViewにセットする
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertViewがnullの場合のみレイアウトを生成する
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.riquid_hint_exchange_list_item, null);
        }

        // ヒントラベル
        ((TextView) convertView.findViewById(R.id.hintLabel)).setText(labels[position]);

        // 購入ボタンに名前をセットする
        Button button = (Button) convertView.findViewById(R.id.hintButton);
        // Example: a price string of 1000 formats as 1,000 in a locale with comma grouping,
        // followed by the purchase label.
        button.setText(numberFormat.format(Integer.parseInt(prices[position]))
                + activity.getString(R.string.hint_exchange_label_purchase));
        button.setOnClickListener(new HintBuyClickListener(this));
        // The tag is reset on every bind because recycled rows are reused for other positions.
        button.setTag(position);

        return convertView;
    }
}
