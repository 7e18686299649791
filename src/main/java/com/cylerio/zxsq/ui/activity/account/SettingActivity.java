/*
 * Runs the settings screen, with items for cache size and clearing, the non-wifi image-loading
 * switch, app-market rating, version, legal pages, push settings and logout. A `SettingPresenter`,
 * held as `SettingContract`, loads an optional activity entry and performs logout. It reports back
 * through the `SettingView` callbacks, which this class implements. Cache size is computed on a
 * background `AsyncTask` and written to the label on the UI thread. It is refreshed at creation
 * and after each cache clear.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.user.SettingUserActivityBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.UserLoginActivityBase;
import com.cylerio.zxsq.ui.activity.user.UserRegisterAgreementActicity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.PageNavigator;
import unnamed.AppPrefs;
import unnamed.BaseCheckedChangeListener;
import unnamed.BroadcastHelper;
import unnamed.Builder;
import unnamed.CacheUtils;
import unnamed.DialogButtonListener;
import unnamed.RedPacketManager;
import unnamed.SettingPresenter;
import unnamed.SettingContract;
import unnamed.SettingView;
import unnamed.CityCache;
import unnamed.WechatLogin;

/**
 * 功能：系统设置
 */
public class SettingActivity extends UserLoginActivityBase implements
		SettingView {

	private TextView cacheSizeText;
	private CheckBox wifiLoadCheckBox;
	private Button logoutButton;
	/**
	 * Presenter for both logout and the activity entry. It is created in `initViews` and receives
	 * this activity as its view.
	 */
	private SettingContract logoutPresenter;
	private TextView activityText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageFlags = 200146;
		initActionBar();
		initViews();
		refreshCacheSize();
	}

	private void initActionBar() {
		CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
		actionBar.setActionBarTitle(R.string.title_setting);
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
				new DialogButtonListener(pageName, "goBack") {
					@Override
					public void handleClick(View v) {
						finish();
					}
				});
	}

	/**
	 * The checkbox gets its listener before `setChecked`, so the initial state from the
	 * application also goes through that listener into `CityCache`.
	 */
	private void initViews() {
		logoutButton = (Button) findViewById(R.id.btn_logout);
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
		wifiLoadCheckBox = (CheckBox) findViewById(R.id.ck_wifi_load_image);
		logoutPresenter = new SettingPresenter(this);
		logoutPresenter.loadActivity();
		activityText = (TextView) findViewById(R.id.tv_activity);
		wifiLoadCheckBox
				.setOnCheckedChangeListener(new BaseCheckedChangeListener(
						pageName, "ifLoadImage") {

					@Override
					public void handleCheckedChange(CompoundButton buttonView,
							boolean isChecked) {
						// The checkbox forwards its state to CityCache. The getter that follows
						// discards its result, so the application's wifi flag is not updated here.
						CityCache.setWifi(isChecked);
						ZxsqApplication.getInstance()
								.getCloseLoadImgWhenNotInWifiState();
					}
				});
		wifiLoadCheckBox.setChecked(ZxsqApplication.getInstance()
				.getCloseLoadImgWhenNotInWifiState());

		// Logged-out users don't see the logout button, but its click listener is still attached
		// below.
		if (!ZxsqApplication.getInstance().isLogged()) {
			logoutButton.setVisibility(View.GONE);
		}
		findViewById(R.id.tv_cache).setOnClickListener(
				new DialogButtonListener(pageName, "clearCache") {
					@Override
					public void handleClick(View v) {
						ZxsqApplication.getInstance().clearCache();
						refreshCacheSize();
					}
				});
		findViewById(R.id.tv_praise).setOnClickListener(
				new DialogButtonListener(pageName, "praise") {
					@Override
					public void handleClick(View v) {
						// Opens this app's page in any installed market app. `canHandleIntent`
						// guards the launch, so a device with no market app gets a toast.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (canHandleIntent(SettingActivity.this, intent)) {
							startActivity(intent);
						} else {
							showToast("请先安装应用市场!");
						}
					}
				});
		findViewById(R.id.tv_edition).setOnClickListener(
				new DialogButtonListener(pageName, "lookVersionInfo") {
					@Override
					public void handleClick(View v) {
						PageNavigator.startActivity(SettingActivity.this,
								CheckVersionActivity.class);
					}
				});
		findViewById(R.id.btn_logout).setOnClickListener(
				new DialogButtonListener(pageName, "outOfLogin") {
					@Override
					public void handleClick(View v) {
						logoutPresenter.logout();
					}
				});
		findViewById(R.id.tv_user_protocol).setOnClickListener(
				new DialogButtonListener(pageName, "user_protocol") {
					@Override
					public void handleClick(View v) {
						PageNavigator.startActivity(SettingActivity.this,
								UserRegisterAgreementActicity.class);
					}
				});
		findViewById(R.id.tv_user_privacy).setOnClickListener(
				new DialogButtonListener(pageName, "user_privacy") {
					@Override
					public void handleClick(View v) {
						PageNavigator.openArticleDetail(
								SettingActivity.this,
								"https://static.decor.example/appcache/html/privacy.html", "");
					}
				});
		findViewById(R.id.tv_abouta_us).setOnClickListener(
				new DialogButtonListener(pageName, "aboutMe") {
					@Override
					public void handleClick(View v) {
						PageNavigator.openArticleDetail(
								SettingActivity.this,
								"https://www.decor.example/article/detail/index/id/2079.html?id=2079",
								"");
					}
				});
		findViewById(R.id.tv_setting_push).setOnClickListener(
				new DialogButtonListener(pageName, "lookPush") {
					@Override
					public void handleClick(View v) {
						startActivity(new Intent(SettingActivity.this,
								JPushSettingActivity.class));
					}
				});
	}

	/**
	 * Any non-empty list of matching activities counts as handleable. The signature flag adds data
	 * to each result but does not change the count.
	 */
	private boolean canHandleIntent(Context context, Intent intent) {
		List<ResolveInfo> activities = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.GET_SIGNATURES);
		return (activities != null && activities.size() > 0);
	}

	private void refreshCacheSize() {
		new CacheSizeTask().execute();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void showLoading() {
		showLoadingDialog("退出登录");
	}

	/**
	 * Called by the presenter as its hide-loading callback, it performs the local logout. It
	 * dismisses the dialog and logs out of WeChat, clears the user and opens `MainActivity`. It
	 * then sends four refresh broadcasts, removes the listed booking and guide preference keys,
	 * fetches nearby red packets again and posts a refresh event.
	 */
	@Override
	public void hideLoading() {
		dismissLoadingDialog();
		WechatLogin wechatAuthvalidateRequest = WechatLogin.create(0, this);
		wechatAuthvalidateRequest.logout();
		ZxsqApplication.getInstance().setUser(null);
		PageNavigator.startActivity(this, MainActivity.class);
		BroadcastHelper.sendBroadcast(this,
				"action_refresh_account_redview_gone");
		BroadcastHelper.sendBroadcast(this,
				"action_need_hide_point");
		BroadcastHelper.sendBroadcast(this,
				"action_refresh_order_detail");
		BroadcastHelper.sendBroadcast(this,
				"action_user_logout");

		AppPrefs.getInstance().removeAll(
				new String[] { "company_booking_name",
						"company_booking_area",
						"company_booking_house",
						"company_booking_decorate",
						"company_booking_structure5",
						"company_booking_has_room4",
						"guideStyleV2",
						"isSetGuideHouseInfo" });

		RedPacketManager.createWithContext(this).fetchNearbyRedPacket();
		EventBus.getDefault().post(new EventBusItems.Refresh());
	}

	/**
	 * The presenter's error path closes any loading dialog and shows the message as a toast.
	 */
	@Override
	public void setDialogMessageForPage(String msg) {
		dismissLoadingDialog();
		showToast(msg);
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	/**
	 * These `SettingView` callbacks do nothing on this screen.
	 */
	@Override
	public void onCacheCleared() {

	}

	@Override
	public void onLoggedOut() {

	}

	@Override
	public void onSaved() {

	}

	@Override
	public void onUserLogin() {

	}

	/**
	 * Inner class, so it holds the activity and writes `cacheSizeText` in `onPostExecute`, which
	 * runs on the UI thread.
	 */
	class CacheSizeTask extends AsyncTask<Void, Void, String> {
		private CacheSizeTask() {
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays "0" when the cache directory is missing or not a directory.
			String result = "0";
			File cacheDir = Builder.Companion.getCacheDir();
			if (cacheDir != null && cacheDir.isDirectory()) {
				// The pattern ".##" has no required integer digit, so a value below one loses its
				// leading zero. For example, 0.5 formats as ".5", and the next step turns it into
				// "0.5".
				result = new DecimalFormat(".##").format(CacheUtils.calculateSize(cacheDir));
				if (result.startsWith(".")) {
					result = "0" + result;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			cacheSizeText.setText(result + "M");
		}
	}

	/**
	 * Shows the activity separator and entry with its name. Tapping it opens the bean's url as an
	 * HTML article in `WebArticleDetailActivity`.
	 */
	@Override
	public void showSettings(SettingUserActivityBean bean) {
		dismissLoadingDialog();
		findViewById(R.id.line_activty).setVisibility(View.VISIBLE);
		activityText.setVisibility(View.VISIBLE);
		activityText.setText(bean.activityName);
		activityText.setOnClickListener(new DialogButtonListener(pageName,
				"openActivity") {

			@Override
			public void handleClick(View v) {
				ArticleDetail topic = new ArticleDetail(0, bean.url,
						bean.activityName, ArticleDetail.TYPE_HTML, 0, 0);
				Bundle bundle = new Bundle();
				bundle.putParcelable(WebArticleDetailActivity.Companion.getArticleKey(), topic);
				PageNavigator.startActivity(SettingActivity.this,
						WebArticleDetailActivity.class, bundle, false);
			}
		});
	}

	/**
	 * Despite its name, this callback hides the activity separator and entry and leaves the cache
	 * label unchanged.
	 */
	@Override
	public void showCacheSize(String msg) {
		findViewById(R.id.line_activty).setVisibility(View.GONE);
		activityText.setVisibility(View.GONE);
	}
}
