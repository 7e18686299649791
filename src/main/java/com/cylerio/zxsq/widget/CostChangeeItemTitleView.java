/*
 * A header row that inflates adapter_cost_change_parent into itself, with a title text and an
 * arrow image. Both constructors build the views through initView before setTitle or setArrowDown
 * can be used.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

public class CostChangeeItemTitleView extends LinearLayout {
    private TextView titleView;
    private ImageView arrowView;
    private Context context;

    public CostChangeeItemTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cost_change_parent, this);
        arrowView = (ImageView) view.findViewById(R.id.img_arr);
        titleView = (TextView) view.findViewById(R.id.tv_name);
    }

    public CostChangeeItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public void setTitle(String name) {
        titleView.setText(name);
    }

    /**
     * isExpand true shows the down arrow and false the left arrow; the caller must call this again
     * whenever the section's state changes.
     */
    public void setArrowDown(boolean isExpand) {
        if (isExpand) {
            arrowView.setImageResource(R.drawable.ic_cost_change_arr_down);
        } else {
            arrowView.setImageResource(R.drawable.ic_cost_change_arr_left);
        }
    }
}
