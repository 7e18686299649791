/*
 * Displays one notification in detail. initView sets up the action bar with a back button that
 * finishes the screen. initData fills the title, content and time from the intent extras title,
 * content and time. The header always shows the default head drawable.
 */
package com.cylerio.zxsq.ui.activity.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.DateUtil;

public class ComplaintDetailActivity extends CopyOfBaseActivity {
	private TextView titleText;
	private TextView contentText;
	private TextView timeText;
	private ImageView headImage;
	private CommonActionBar actionBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		actionBar = (CommonActionBar) this.findViewById(R.id.com_detail_action_bar);
		actionBar.setActionBarTitle("通知详情");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {

			@Override
			public void handleClick(View v) {
				ComplaintDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		headImage = (ImageView) this.findViewById(R.id.iv_complaint_head);
		titleText = (TextView) this.findViewById(R.id.tv_complaint_detail_title);
		contentText = (TextView) this.findViewById(R.id.tv_complaint_detail_content);
		timeText = (TextView) this.findViewById(R.id.tv_compaint_time);
		// A missing extra comes back as null, and TextView.setText shows null as empty text.
		String title = this.getIntent().getStringExtra("title");
		String content = this.getIntent().getStringExtra("content");
		String time = this.getIntent().getStringExtra("time");
		titleText.setText(title);
		contentText.setText(content);
		// The raw time string is displayed through DateUtil.formatRelativeTime, not shown as
		// received.
		timeText.setText(DateUtil.formatRelativeTime(time));
		headImage.setImageResource(R.drawable.ic_default_header);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_complaint_detail;
	}

	
}
