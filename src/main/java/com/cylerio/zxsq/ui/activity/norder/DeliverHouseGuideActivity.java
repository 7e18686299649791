/*
 * Shows a booking guide page with a back button on the action bar, a line reading "N people have
 * booked" and a button that opens NewProductDetailsAActivity. Unlike the other activities here,
 * the views are bound directly in onCreate, after super.onCreate.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.DialogButtonListener;

public class DeliverHouseGuideActivity extends CopyOfBaseActivity
{
	private TextView tvAppointmentNum;
	private Button btnKnow;
	private ImageView iv02;
	private CommonActionBar actionBar;

	/**
	 * Picked once per instance. Math.random() lies in [0, 1), so the value runs from 1000 to 9999;
	 * for example, 0.5 gives 5500. It is the count shown in the booking line.
	 */
	private int numMonth = (int) (Math.random() * 9000 + 1000);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initActionBar();
		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	private void initActionBar()
	{
		// 初始化ActionBar
		actionBar = (CommonActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle(getResources().getString(R.string.txt_appointment_renovation));
		actionBar.setLeftImgBtnWithListener(R.drawable.back, new DialogButtonListener(pageName, "back") {
			@Override
			public void handleClick(View v)
			{
				finish();
			}
		});
	}

	private void initViews()
	{
		tvAppointmentNum = (TextView) findViewById(R.id.tv_appointment_num);
		btnKnow = (Button) findViewById(R.id.btn_not_rob);
		iv02 = (ImageView) findViewById(R.id.iv_02);
		// Html.fromHtml turns the font tag into a coloured span, so only the number is coloured.
		tvAppointmentNum
				.setText(Html.fromHtml("已有" + "<font color='#2aacff'>" + numMonth + "</font>" + "人" + "预约"));
		btnKnow.setOnClickListener(new DialogButtonListener(pageName, "knowDetail") {

			@Override
			public void handleClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("activity", "act_299");
				// The fixed string "act_299" goes to the details page under the "activity" key.
				PageNavigator.startActivity(DeliverHouseGuideActivity.this, NewProductDetailsAActivity.class, bundle,
						true);
			}
		});

		iv02.setOnClickListener(new DialogButtonListener(pageName, "") {

			@Override
			public void handleClick(View v)
			{
			}
		});

	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_deliver_house_guide;
	}

}
