/*
 * A fixed row that inflates adapter_cost_change_child into itself and shows a name and a value in
 * its two text views. Both constructors run initView first, so setContent can write the strings at
 * any time after construction.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

public class CostChangeItemDetailView extends LinearLayout {
    private TextView nameText;
    private TextView valueText;
    private Context context;

    public CostChangeItemDetailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CostChangeItemDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cost_change_child, this);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        valueText = (TextView) view.findViewById(R.id.tv_value);
        // The row itself neither takes clicks nor takes focus.
        setClickable(false);
        setFocusable(false);
    }

    public void setContent(String name, String value) {
        nameText.setText(name);
        valueText.setText(value);
    }
}
