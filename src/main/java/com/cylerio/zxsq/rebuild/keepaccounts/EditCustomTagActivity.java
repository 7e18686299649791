/*
 * Lets the user type a name for the category tag passed in under the "categoryTag" extra. It
 * pre-fills the field from that tag, caps input at five characters, and greys the "完成" button
 * while the field is empty. Every exit path calls saveTag: the toolbar back icon, "完成", a tap on
 * the content view and the hardware back key. saveTag writes the name and check flag into the tag
 * and posts it on EventBus. initData reads categoryTag, which parseIntent assigns.
 */
package com.cylerio.zxsq.rebuild.keepaccounts;

import unnamed.InputFilterFactory;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountsCategory;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.CategoryTag;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.StringUtils3;

public class EditCustomTagActivity extends CopyOfBaseActivity {

	private EditText tagEditText;
	private CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean> categoryTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_custom_tag;
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (getIntent() != null) {
			// When the extra is absent, categoryTag stays null and the field starts empty.
			categoryTag = (CategoryTag<KeepAccountsCategory, KeepAccountsCategory.LabelBean>) intent.getSerializableExtra("categoryTag");
		}
	}

	@Override
	public void initData() {
		super.initData();
		final CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.toolbar);
		actionBar.setActionBarTitle("添加类别");
		actionBar.setLeftImgBtnIconView(R.drawable.back).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				saveTag();
				finish();
			}
		});
		actionBar.setRightTxtBtnText("完成").setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				saveTag();
				finish();
			}
		});
		tagEditText = (EditText) findViewById(R.id.tag_content);
		tagEditText.setFilters(new InputFilter[]{InputFilterFactory.createFilter()});

		View inflate = findViewById(R.id.content);


		// Pre-fills only a real name. A null tag, a null selection, an empty name or the literal
		// "+自定义" leaves the field blank.
		if (categoryTag != null && categoryTag.selectTagType != null && !StringUtils3.isEmpty(categoryTag.selectTagType.t.getName())
				&& !"+自定义".equalsIgnoreCase(categoryTag.selectTagType.t.getName())) {
			tagEditText.setText(categoryTag.selectTagType.t.getName());
			// Places the cursor after the pre-filled text.
			tagEditText.setSelection(categoryTag.selectTagType.t.getName().length());
		}
		// The done button starts grey when nothing was pre-filled. The watcher below updates the
		// colour after that.
		if (StringUtils3.isEmpty(tagEditText.getEditableText().toString())) {
			actionBar.setRightTxtBtnCTextColor(getResources().getColor(R.color.gray_c0));
		}

		tagEditText.addTextChangedListener(new TextWatcher() {
			// For example, pasting "abcdefg" with the cursor at 7 leaves "abcde" with the cursor
			// clamped to 5.
			private int MAX_LENGTH = 5;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Editable editable = tagEditText.getText();
				int len = editable.length();
				// Cut the text down to MAX_LENGTH and keep the cursor inside it
				if (len > MAX_LENGTH) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, MAX_LENGTH);
					// setText runs this watcher again, but the second pass sees at most MAX_LENGTH
					// characters and skips truncation, so it cannot loop.
					tagEditText.setText(newStr);
					editable = tagEditText.getText();

					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);

				}
				// After any trim, this recolours the done button: the action bar's end colour when
				// text remains, grey otherwise.
				if (!StringUtils3.isEmpty(editable.toString())) {
					actionBar.setRightTxtBtnCTextColor(actionBar.getEndColor());
				} else {
					actionBar.setRightTxtBtnCTextColor(getResources().getColor(R.color.gray_c0));
				}
			}
		});
		// A tap on the content area also saves and closes.
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				saveTag();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event still goes to super, so the default back handling follows the save.
			saveTag();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Expects categoryTag and its selectTagType to be non-null. The tag is posted in every case,
	 * so listeners always hear back, even when the name is rejected.
	 */
	private void saveTag() {
		hideSoftInput(tagEditText);
		String tagText = tagEditText.getEditableText().toString();
		// The check is case-insensitive. An empty name or either placeholder literal unchecks the
		// tag and leaves its old name unchanged.
		if (!StringUtils3.isEmpty(tagText) && !"+自定义".equalsIgnoreCase(tagText) && !tagText.equalsIgnoreCase("自定义")) {
			categoryTag.selectTagType.t.setName(tagText);
			categoryTag.selectTagType.isCheck = true;
		} else {
			categoryTag.selectTagType.isCheck = false;
		}
		EventBus.getDefault().post(categoryTag);
	}
}
