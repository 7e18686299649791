/*
 * Shows a feedback form where the user picks one feedback type, writes a message, attaches images
 * and gives a contact phone number, then posts it to the user API. Feedback types load from the
 * common API once `initListener` runs, and they fill a single-choice tag layout. Choosing a tag
 * sets `selectedType` and may show that type's tip once. Both commit buttons run `checkInput` and
 * a phone check before `submitFeedback`. `submitFeedback` also needs every image upload to have
 * finished. The contact comes from `getContactInfo`, which reads either the stored mobile or the
 * contact field, depending on login state.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.CacheUtils;
import unnamed.DialogButtonListener;
import unnamed.FeedbackTypeAdapter;
import unnamed.NetworkTipDialog;
import unnamed.OnTagSelectListener;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.RangeListener;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.ApiManager;

public class NewFeedBackActivity extends CopyOfBaseActivity {
	private CommonActionBar actionBar;
	private EditText msgEdit;
	private TextView commitButton;
	private ImageSelect imageSelect;
	private EditText contactEdit;
	private User user;
	/**
	 * Unmasked phone number of the logged-in user. It is set only in `initData`, when that user
	 * has a mobile, while the contact field shows a masked copy.
	 */
	private String mobile;
	private FlowTagLayout tagLayout;
	private DataLoadingLayout loadingLayout;

	private FeedbackTypeAdapter feedbackTypeAdapter;
	/**
	 * The feedback type from the most recent tag selection, or null when none is picked.
	 * `checkInput` refuses to submit while it is null.
	 */
	private FeedbackType selectedType;
	private TextView imgCountText;

	/**
	 * Keys are tip titles (type names). A type's tip dialog opens at most once for the life of
	 * this activity, and the stored content is never read back.
	 */
	private HashMap<String, String> shownTips = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarTitle("反馈和意见");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new DialogButtonListener(pageName, "back") {
					@Override
					public void handleClick(View v) {
						finish();
					}
				});
		// The action-bar commit checks the contact as a phone number in both login states. When
		// logged in, it checks the value `getContactInfo` returns rather than the masked text in
		// the field.
		actionBar.setRightTxtBtnWithResId(R.string.txt_feedback_commit,
				new DialogButtonListener(pageName, "feedback_commit") {
					@Override
					public void handleClick(View v) {
						if (checkInput()) {
							String contact = getContactInfo();
							if (ZxsqApplication.getInstance().isLogged()) {
								if (!AppUtils.isMobilePhone(contact)) {
									ToastUtils.showCenterText("请输入正确的手机号！");
									return;
								}
							} else {
								if (!AppUtils.isMobilePhone(contactEdit
										.getText().toString())) {
									ToastUtils.showCenterText("请输入正确的手机号！");
									return;
								}
							}
							submit();
						}
					}
				});
	}

	/**
	 * The stored mobile is used when logged in, otherwise the trimmed field text. A third-party
	 * login whose user has no mobile overrides this with the field text, so the user can type a
	 * number.
	 */
	private String getContactInfo() {
		String contact = "";
		if (ZxsqApplication.getInstance().isLogged()) {
			contact = mobile;
		} else {
			contact = contactEdit.getText().toString().trim();
		}
		if (ZxsqApplication.getInstance().isOtherLogin()
				&& StringUtils3.isEmpty(ZxsqApplication.getInstance().getUser()
						.getMobile())) {
			contact = contactEdit.getText().toString().trim();
		}
		return contact;
	}

	private void showTipDialog(String title, String content) {
		// The dialog is shown only when this title has not been recorded yet. The title is
		// recorded before showing, so selecting the same type again stays silent.
		if (!shownTips.containsKey(title)) {
			shownTips.put(title, content);
			final NetworkTipDialog dialog = new NetworkTipDialog(this);
			dialog.setMessageGravity(Gravity.CENTER);
			dialog.setMessage(content);
			dialog.setPositiveButton("我知道了",
					new DialogButtonListener(pageName, "feedback_dialog") {

						@Override
						public void handleClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			// Reports the dialog display to the analytics agent after it is shown.
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	@Override
	public void initData() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.dataloading);
		tagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);
		// Single-check mode means `selectedList` normally holds at most one index.
		tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
		tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onTagSelect(FlowTagLayout parent,
					List<Integer> selectedList) {
				// Tags can't map to a type until `loadFeedbackTypes` has built the adapter, so
				// earlier selections are ignored.
				if (feedbackTypeAdapter == null)
					return;
				// selectedType ends up as the last index in selectedList. If the list is empty it
				// is cleared and no tip is shown.
				selectedType = null;
				for (int i = 0; i < selectedList.size(); i++) {
					selectedType = feedbackTypeAdapter.getFeedbackType(selectedList
							.get(i));
				}
				if (selectedType != null && !StringUtils3.isEmpty(selectedType.getTips()))
					showTipDialog(selectedType.getName(), selectedType
							.getTips());
			}
		});
		final int screenWidth = DisplayUtils.getScreenWidth(this);
		msgEdit = (EditText) findViewById(R.id.et_msg);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		imageSelect = (ImageSelect) findViewById(R.id.gridview_images);
		imageSelect.setOptions(true,false,true,true,null);
		contactEdit = (EditText) findViewById(R.id.et_feed_contact);
		imgCountText = (TextView) findViewById(R.id.feedback_img_count);
		// The message box is sized from the screen width. On a 1080 px wide screen it becomes 1080
		// × 360 px.
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) msgEdit
				.getLayoutParams();
		imgParams.width = screenWidth;
		imgParams.height = screenWidth / 3;
		msgEdit.setLayoutParams(imgParams);
		user = ZxsqApplication.getInstance().getUser();
		if (ZxsqApplication.getInstance().isLogged() && user != null
				&& !StringUtils3.isEmpty(user.getMobile())) {
			mobile = user.getMobile();
			// Masks the middle digits and needs at least 7 characters. For example, 13812345678
			// becomes 138****5678. The field is then disabled and padded 20 dp, so the masked
			// number can't be edited.
			String contactStr = mobile.substring(0, 3);
			contactStr += "****";
			contactStr += mobile.substring(7, mobile.length());
			contactEdit.setText(contactStr);
			contactEdit.setEnabled(false);
			contactEdit
					.setPadding(DisplayUtils.dipToPx(this, 20), 0, 0, 0);
		}
		// The bottom commit button checks the phone format only for logged-out users. The
		// logged-in contact goes through `checkInput` alone.
		commitButton.setOnClickListener(new DialogButtonListener(pageName,
				"feedback_commit") {
			@Override
			public void handleClick(View v) {
				if (checkInput()) {
					if (!ZxsqApplication.getInstance().isLogged()) {
						if (!AppUtils.isMobilePhone(contactEdit.getText()
								.toString())) {
							ToastUtils.showCenterText("请输入正确的手机号！");
							return;
						}
					}
					submit();
				}
			}
		});
		final ScrollView scrollView = (ScrollView) findViewById(R.id.sc_content);
		msgEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the message text overflows and can scroll, the ScrollView is told not to
				// intercept touches, so drags scroll the text box. ACTION_UP gives control back,
				// and ACTION_MOVE also hides the keyboard. Returning false leaves normal EditText
				// touch handling in place.
				if (isEditTextScrollable(msgEdit)) {
					scrollView.requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						scrollView
								.requestDisallowInterceptTouchEvent(false);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						hideKeyboard();
					}
				}
				return false;
			}
		});
		// Keeps the counter text as "current/max". For example, 2 images with a maximum of 9 show
		// "2/9".
		imageSelect.setOnImageSelectListener(new RangeListener() {
			@Override
			public void onRangeChanged(int changeType, int currentCount) {
				imgCountText.setText(currentCount + "/"
						+ imageSelect.getMaxSize());
			}

			@Override
			public void onIndexChanged(int changeType, int currentIndex) {
				imgCountText.setText(currentIndex + "/"
						+ imageSelect.getMaxSize());
			}

			@Override
			public void onIndexSelected(int index, boolean ifSelect) {

			}
		});
	}

	/**
	 * Direction 0 is checked the same way as a positive direction in `View.canScrollVertically`.
	 * Together with -1, the method reports whether the text can scroll at all.
	 */
	private boolean isEditTextScrollable(EditText editText) {
		return editText.canScrollVertically(0)
				|| editText.canScrollVertically(-1);
	}

	@Override
	public void initListener() {
		super.initListener();
		loadFeedbackTypes();
	}

	private void submit() {
		submitFeedback();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes picker or camera results to the image selector so new images join the grid and
		// its upload tracking.
		imageSelect.onActivityResult(requestCode, resultCode, data);
	}

	// 判断图片是否上传完成
	public void submitFeedback() {
		if (!checkInput())
			return;
		// `joinImageUrls` below only makes sense once every image has uploaded, so submission is
		// refused until then.
		if (!imageSelect.allUploaded()) {
			showToast("请稍等，图片还未上传完成");
			return;
		}

		String imgs = imageSelect.joinImageUrls(null);
		String contact = getContactInfo();

		Map<String, String> params = new HashMap<>();
		params.put("contact", contact);
		// `checkInput` just returned true, so `selectedType` is non-null here.
		params.put("feed_type_id", selectedType.getId());
		params.put("message", msgEdit.getText().toString().trim());
		params.put("imgs", imgs);
		params.put("role", "1");
		params.put("platform_type", "2");
		params.put("iphone_type", Build.MODEL);
		showLoadingDialog("正在发送， 请稍候...");
		ApiManager.getInstance().getUserApi().submitFeedback(params)
				.enqueue(new ApiCallback<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						// On success, the value cached under "postssave" is overwritten with null,
						// and the page closes after a thank-you toast.
						CacheUtils.save(NewFeedBackActivity.this, "postssave", null);
						showToastTimed("谢谢您！您的意见是小乐前进的动力~", Gravity.CENTER);
						finish();
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(int code, BaseResponse response) {
						showToastClean(response.getMsg());
						dismissLoadingDialog();
					}

					@Override
					public void onError(Throwable error) {
						dismissLoadingDialog();
						ToastUtils.showErrorToast(error);
					}
				});
	}

	/**
	 * Checks run in a fixed order, type then message then contact, and only the first failure is
	 * shown as a toast.
	 */
	private boolean checkInput() {
		String contact = getContactInfo();
		if (selectedType == null) {
			ToastUtils.showCenterText("请选择反馈问题类型");
			return false;
		} else if (StringUtils3.isEmpty(msgEdit.getText().toString().trim())) {
			ToastUtils.showCenterText("您还未填写反馈信息");
			return false;
		} else if (StringUtils3.isEmpty(contact)) {
			ToastUtils.showCenterText("请输入你的联系方式");
			return false;
		}
		return true;
	}

	private void loadFeedbackTypes() {
		loadingLayout.showLoading();
		Map<String, String> params = new ArrayMap<>();
		params.put("distinguish_type", "2");
		params.put("platform_type", "2");
		ApiManager.getInstance().getCommonApi().getFeedbackTypes(params)
				.enqueue(new ApiCallback<BaseListResponse<FeedbackType>>() {
					@Override
					public void onSuccess(BaseListResponse<FeedbackType> response) {
						loadingLayout.hide();
						// Only a non-null response with a non-empty list builds the adapter. Any
						// other response shows the server notice, or a fixed fallback, through the
						// error view.
						if (response != null && response.getData() != null
								&& response.getData().list != null
								&& response.getData().list.size() > 0) {
							feedbackTypeAdapter = new FeedbackTypeAdapter(
									NewFeedBackActivity.this, response
									.getData().list);
							tagLayout.setAdapter(feedbackTypeAdapter);
							feedbackTypeAdapter.notifyDataSetChanged();
						} else {
							// An empty or null result falls back to a default message.
							setDialogMessageForPage(StringUtils3.defaultIfEmpty(
									response != null ? response.getNotice() : null,
									"暂无反馈问题类型，请联系乐家客服!"));
						}
					}

					@Override
					public void onFailure(int code,
							BaseListResponse<FeedbackType> response) {
						setDialogMessageForPage(response.getNotice());
					}

					@Override
					public void onError(Throwable error) {
						setDialogMessageForPage(error.getMessage());
					}
				});
	}

	/**
	 * Puts `loadingLayout` into its error state with the message, where a null message becomes the
	 * empty string. Its reload button runs `loadFeedbackTypes` again, so a failed load can be
	 * retried without leaving the page.
	 */
	private void setDialogMessageForPage(String msg) {
		loadingLayout.showErrorMessage(StringUtils3.defaultIfEmpty(msg, ""));
		loadingLayout
				.setOnReloadClickListener(new DialogButtonListener(pageName,
						"reload") {
					@Override
					public void handleClick(View v) {
						loadFeedbackTypes();
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_feedback;
	}
}
