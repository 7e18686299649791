/*
 * Shows a window pinned to the bottom edge offering three construction states: all, in progress
 * and completed. The state named by the "param_position" extra is highlighted first. A tap
 * highlights a row, stores its index and closes the window through onBackPressed. onBackPressed
 * returns the index in "param_construction_select" with RESULT_OK.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import unnamed.BaseClickListener;

/**
 * @类功能描述 施工筛选状态界面
 */
public class ConstructionFilterActivity extends CopyOfBaseActivity{
	private RelativeLayout allLayout;           // “全部”布局
	private RelativeLayout doingLayout;         // “进行中”布局
	private RelativeLayout completeLayout;      // “已完成”布局
	private ImageView allIcon;                  // “全部”状态图片
	private ImageView doingIcon;                // “进行中”状态图片
	private ImageView completeIcon;              // “已完成”状态图片
	private TextView allText;
	private TextView doingText;
	private TextView completeText;

	/**
	 * Index of the highlighted row: 0 all, 1 in progress, 2 completed. It is what the result
	 * intent returns.
	 */
	private int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; the views are then wired by the explicit initViews call at
		// the end of onCreate.
		setAutoInit(false);
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Full width, content height and bottom gravity make the window sit along the bottom of
		// the screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
		initViews();
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if(intent != null){
			// Defaults to 0 when the extra is absent, so "all" is highlighted.
			selectedPosition = intent.getIntExtra("param_position", 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * getColor(int) on Resources is deprecated, which is why the warning is suppressed.
	 */
	@SuppressWarnings("deprecation")
	private void initViews(){
		allLayout = (RelativeLayout) findView(R.id.rl_cons_all);
		doingLayout = (RelativeLayout) findView(R.id.rl_cons_doing);
		completeLayout = (RelativeLayout) findView(R.id.rl_cons_complete);
		allIcon = (ImageView) findView(R.id.iv_cons_all);
		doingIcon = (ImageView) findView(R.id.iv_cons_doing);
		completeIcon = (ImageView) findView(R.id.iv_cons_complete);
		allText = (TextView) findView(R.id.tv_cons_all);
		doingText = (TextView) findView(R.id.tv_cons_doing);
		completeText = (TextView) findView(R.id.tv_cons_complete);

		allLayout.setOnClickListener(new BaseClickListener(pageName, "all") {
            @Override
            public void handleClick(View v) {
                // Each row highlights itself, stores its index and closes the window, so the
                // chosen index goes into the result.
                selectTab(0);
				selectedPosition = 0;
				onBackPressed();
            }
        });
		doingLayout.setOnClickListener(new BaseClickListener(pageName, "doing") {
            @Override
            public void handleClick(View v) {
                selectTab(1);
				selectedPosition = 1;
				onBackPressed();
            }
        });
		completeLayout.setOnClickListener(new BaseClickListener(pageName, "complete") {
            @Override
            public void handleClick(View v) {
                selectTab(2);
				selectedPosition = 2;
				onBackPressed();
            }
        });
		// Highlights whatever selectedPosition holds at this point, which is 0 if parseIntent has
		// not set it.
		selectTab(selectedPosition);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_show_filter_pop;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("param_construction_select", selectedPosition);
        setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	public View findView(int id) {
		return findViewById(id);
	}

	private void selectTab(int index) {
		// The chosen row gets color_333333 and a visible icon, and the other two get color_666666
		// and hidden icons. An index outside 0 to 2 changes nothing.
		switch (index) {
		case 0:
			allText.setTextColor(getResources().getColor(R.color.color_333333));
			allIcon.setVisibility(View.VISIBLE);
			doingText.setTextColor(getResources().getColor(R.color.color_666666));
			doingIcon.setVisibility(View.GONE);
			completeText.setTextColor(getResources().getColor(R.color.color_666666));
			completeIcon.setVisibility(View.GONE);
			break;
		case 1:
			allText.setTextColor(getResources().getColor(R.color.color_666666));
			allIcon.setVisibility(View.GONE);
			completeText.setTextColor(getResources().getColor(R.color.color_666666));
			completeIcon.setVisibility(View.GONE);
			doingText.setTextColor(getResources().getColor(R.color.color_333333));
			doingIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			allText.setTextColor(getResources().getColor(R.color.color_666666));
			allIcon.setVisibility(View.GONE);
			doingText.setTextColor(getResources().getColor(R.color.color_666666));
			doingIcon.setVisibility(View.GONE);
			completeText.setTextColor(getResources().getColor(R.color.color_333333));
			completeIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
