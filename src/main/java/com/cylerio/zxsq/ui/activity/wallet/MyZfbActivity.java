/*
 * Screen that lets the user link or unlink an Alipay account. On creation it sets up the action
 * bar and views, then loads the user from the server and stores it as the application-wide user.
 * refreshBindState shows either the bind form or the unbind panel, depending on whether that
 * shared user's alipay id is empty. The bind and unbind buttons each send a task; on success the
 * task updates the shared user and refreshes the panels, so that user object decides which panel
 * is visible.
 */
package com.cylerio.zxsq.ui.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.HttpCallback;
import unnamed.StringUtils3;
import unnamed.BindAlipayTask;
import unnamed.UnbindAlipayTask;
import unnamed.UserInfoTask;

public class MyZfbActivity extends CopyOfBaseActivity {

	private DataLoadingLayout loadingLayout;
	private CommonActionBar actionBar;
	private LinearLayout bindLayout;
	private LinearLayout unbindLayout;
	private EditText nameInput;
	private EditText numberInput;
	private TextView unbindNumberText;

	private String realName;
	private String alipayAccount;
	private String unbindAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initViews();
		// Must run after initViews, because its callbacks use loadingLayout and the panel views.
		loadUserInfo(); // 加载用户信息
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_bind_zfb;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);

		bindLayout = (LinearLayout) findViewById(R.id.ll_activity_bind_zfb_bind);
		unbindLayout = (LinearLayout) findViewById(R.id.ll_activity_bind_zfb_unbind);
		nameInput = (EditText) findViewById(R.id.et_activity_bind_zfb_bind_name);
		numberInput = (EditText) findViewById(R.id.et_activity_bind_zfb_bind_number);
		unbindNumberText = (TextView) findViewById(R.id.tv_activity_unbind_zfb_unbind_number);

		// 解除绑定
		findViewById(R.id.btn_activity_bind_zfb_unbind)
				.setOnClickListener(new ClickListener(pageName, "unbind_zfb") {
					@Override
					public void onViewClick(View v) {
						// The account is read from the unbind panel's text, which refreshBindState
						// fills only when an id is bound; empty text makes the click do nothing
						// and send no request.
						unbindAccount = unbindNumberText.getText().toString();
						if (StringUtils3.isEmpty(unbindAccount)) {
							return;
						}

						unbindAlipay();
					}
				});

		// 绑定
		findViewById(R.id.btn_activity_bind_zfb_bind).setOnClickListener(
				new ClickListener(pageName, "bind_zfb") {

					@Override
					public void onViewClick(View v) {
						// The name is checked before the account, so if both fields are empty only
						// the name prompt is shown.
						realName = nameInput.getText().toString();
						if (StringUtils3.isEmpty(realName)) {
							showToast("请输入您的姓名");
							return;
						}

						alipayAccount = numberInput.getText().toString();
						if (StringUtils3.isEmpty(alipayAccount)) {
							showToast("请输入您的支付宝账号");
							return;
						}

						bindAlipay(realName, alipayAccount);
					}
				});
	}

	/**
	 * 刷新绑定状态
	 */
	private void refreshBindState() {
		// An empty alipay id counts as unbound, so the bind form is shown; any other value is
		// treated as the bound account and shown in the unbind panel.
		if (StringUtils3.isEmpty(ZxsqApplication.getInstance().getUser().getAlipay_user_id())) { // 绑定
			bindLayout.setVisibility(View.VISIBLE);
			unbindLayout.setVisibility(View.GONE);
		} else { // 已绑定
			bindLayout.setVisibility(View.GONE);
			unbindLayout.setVisibility(View.VISIBLE);
			unbindNumberText.setText(ZxsqApplication.getInstance().getUser().getAlipay_user_id());
		}
	}

	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle("绑定支付宝账号");
		actionBar.setLeftButton(R.drawable.global_back_selector,
				new ClickListener(pageName, "goback") {

					@Override
					public void onViewClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		UserInfoTask userInfoTask = new UserInfoTask(this);
		userInfoTask.setCallback(taskTag, new HttpCallback<User>() {

			@Override
			public void onStart() {
				loadingLayout.showLoading();
			}

			@Override
			public void onSuccess(User result) {
				loadingLayout.showContent();
				// Stored application-wide because refreshBindState and both success callbacks read
				// and update this shared user rather than keeping a copy here.
				ZxsqApplication.getInstance().setUser(result);
				refreshBindState(); // 刷新绑定状态
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				showToast(errorMsg);
				// A failed load leaves the error view in place; nothing here retries the request.
				loadingLayout.showError(errorMsg);
			}
		});

		userInfoTask.send();
	}

	/**
	 * 解除支付宝绑定
	 */
	private void unbindAlipay() {
		UnbindAlipayTask unbindTask = new UnbindAlipayTask(this);
		unbindTask.setCallback(taskTag, new HttpCallback<String>() {

			@Override
			public void onStart() {
				showLoadingDialog("正在解除绑定，请稍后");
			}

			@Override
			public void onSuccess(String result) {
				showToast("已经解除绑定");
				User user = ZxsqApplication.getInstance().getUser();
				// Setting the id to an empty string is what makes refreshBindState switch back to
				// the bind form; the inputs are cleared so the old values don't show there.
				user.setAlipay_user_id("");
				user.setAlipay_user_name("");
				ZxsqApplication.getInstance().setUser(user);
				nameInput.setText("");
				numberInput.setText("");
				refreshBindState();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				showToast(errorMsg);
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the dialog opened in onStart is always closed.
				hideLoadingDialog();
			}
		});

		unbindTask.send();
	}

	/**
	 * 绑定支付宝账号
	 * 
	 * @param realName
	 *            真实姓名
	 * @param alipayAccount
	 *            支付宝账号
	 */
	private void bindAlipay(final String realName, final String alipayAccount) {
		// The task takes the account first and then the name, the reverse of this method's
		// parameter order.
		BindAlipayTask bindTask = new BindAlipayTask(this, alipayAccount,
				realName);
		bindTask.setCallback(taskTag, new HttpCallback<String>() {

			@Override
			public void onStart() {
				showLoadingDialog("正在绑定，请稍后");
			}

			@Override
			public void onSuccess(String result) {
				showToast("绑定成功");
				User user = ZxsqApplication.getInstance().getUser();
				// The entered account becomes the alipay id, which refreshBindState then displays
				// in the unbind panel. The parameters are final so this callback can capture them.
				user.setAlipay_user_id(alipayAccount);
				user.setAlipay_user_name(realName);
				ZxsqApplication.getInstance().setUser(user);
				refreshBindState();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				showToast(errorMsg);
			}

			@Override
			public void onFinish() {
				hideLoadingDialog();
			}
		});

		bindTask.send();
	}
}
