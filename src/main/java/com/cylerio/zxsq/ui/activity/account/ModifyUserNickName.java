/*
 * Lets the user edit the nickname passed in the "nickname" extra and returns the edited text to
 * the caller with result code 2 under the same key. initData fills the field from the value
 * parseIntent stored, so the field is prefilled only if parseIntent ran first. Save rejects text
 * that is empty or only spaces; back closes without a result.
 */
package com.cylerio.zxsq.ui.activity.account;

import unnamed.InputFilterFactory;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.Logger;
import unnamed.StringUtils3;

/**
 * 类描述：修改用户昵称
 */
public class ModifyUserNickName extends CopyOfBaseActivity {
	private EditText nickInput;
	private String nickname;
	private boolean nicknameDirty = false;

	public ModifyUserNickName() {
		Logger.logError("你好啊构造函数");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_nick_name;
	}

	@Override
	public void initData() {
		nickInput = (EditText) findViewById(R.id.et_input_nick_name);
		nickInput.setText(nickname);
		nickInput.setTextColor(getResources().getColor(R.color.color_999999));
		// Places the cursor after the prefilled text; if no nickname was passed the field starts
		// empty.
		nickInput.setSelection(nickInput.getText().length());
		nickInput.setFocusable(true);
		// setFilters touches the view, so it runs on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nickInput.setFilters(new InputFilter[] { InputFilterFactory.createFilter() });
			}
		});
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// nickname stays null when the intent carries no extras.
		if (getIntent() != null && getIntent().getExtras() != null) {
			nickname = getIntent().getExtras().getString("nickname");
		}
	}

	@Override
	public void initView() {
		final CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.modify_nick_action_bar);
		actionBar.setActionBarTitle("昵称");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName,
				"cancleModify") {
			@Override
			public void handleClick(View v) {
				hideSoftInput(v);
				finish();
			}
		});
		actionBar.setRightTxtBtnWithListener("保存", new BaseClickListener(pageName, "saveModify") {
			@Override
			public void handleClick(View v) {
				// Text made only of spaces, such as "   ", becomes empty after spaces are removed
				// and is rejected, but the untrimmed text is what gets returned.
				if (StringUtils3.isEmpty(nickInput.getText().toString())
						|| nickInput.getText().toString().replace(" ", "").isEmpty()) {
					showToastIfNotEmpty("请输入您的昵称");
				} else {
					Intent intent = new Intent();
					intent.putExtra("nickname", nickInput.getText().toString());
					// The caller must check for result code 2 to read the "nickname" extra.
					setResult(2, intent);
					hideSoftInput(v);
					finish();
				}
			}
		});
	}

}
