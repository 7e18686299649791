package unnamed;

import cn.sharesdk.framework.PlatformActionListener;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cylerio.api.bean.common.NewAdvertiseBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.h5test.WebActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsActivity;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryTitleActivity;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseTopicActivity;
import com.cylerio.zxsq.ui.activity.account.MyCollectActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.card.CardListActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.diary.DiaryListActivity;

/**
 * Opens the owner-circle pages (diaries, house shows, topics, keep accounts, collections), the
 * app's web pages and the app share, and builds the URLs of the H5 pages.
 * Publishing asks for a result: 2 for a diary, 1 for a topic; without a login the login page is
 * opened for result 3, after which the caller starts publishing again.
 */
public class PageNavigator2 {

	private static final int REQUEST_PUBLISH_TOPIC = 1;
	private static final int REQUEST_PUBLISH_DIARY = 2;
	private static final int REQUEST_LOGIN_TO_PUBLISH = 3;

	/**
	 * Suffix that the web views add to their user agent, so the H5 pages know the app and its
	 * version.
	 */
	public static String getUserAgent() {
		String version = ZxsqApplication.getInstance().getVersionName();
		return " zxsq/" + (version == null ? "" : version);
	}

	/**
	 * Adds the current site and user to an H5 page URL.
	 */
	public static String appendCommonParams(String url) {
		ZxsqApplication app = ZxsqApplication.getInstance();
		String siteId = app.getSiteInfo() == null ? "" : app.getSiteInfo().getSite_id();
		User user = app.getUser();
		String userId = user == null ? "" : user.getUser_id();
		return appendQuery(url, "site_id=" + siteId + "&user_id=" + userId);
	}

	/**
	 * Appends a query with "?" when the URL has none yet, otherwise with "&".
	 */
	public static String appendQuery(String url, String query) {
		if (TextUtils.isEmpty(query)) {
			return url;
		}
		if (url == null) {
			url = "";
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * URL of an article page; an empty id gives "". comment and share add those flags.
	 */
	public static String buildArticleUrl(String id, boolean comment, boolean share) {
		if (TextUtils.isEmpty(id)) {
			return "";
		}
		String url = AppContext.getInstance().getHostConfig().getH5Host() + AppConfigUtil.articleDetailPath() + id;
		if (comment) {
			url = appendQuery(url, "comment=1");
		}
		if (share) {
			url = appendQuery(url, "share=1");
		}
		return url;
	}

	/**
	 * URL shared for a company case: its H5 page with the share flag.
	 */
	public static String buildShareUrl(String id) {
		return appendQuery(AppContext.getInstance().getHostConfig().getH5Host() + AppConfigUtil.getUrlSuffix() + id,
				"share=1");
	}

	public static void openWebUrl(String url, Activity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		PageNavigator.startActivity(activity, WebActivity.class, bundle, false);
	}

	/**
	 * Opens a web article. needShare, collected and commented fill the article's flags;
	 * refreshCollectState makes the page report a changed collect state back.
	 */
	public static void openArticle(String url, int type, int id, boolean needShare, boolean collected,
			boolean commented, boolean refreshCollectState, Activity activity) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ArticleDetail detail = new ArticleDetail(id, url, "", type, 0, collected ? 1 : 0, refreshCollectState);
		detail.setNeedShare(needShare ? 1 : 0);
		detail.setCommented(commented ? 1 : 0);
		Bundle bundle = new Bundle();
		bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), detail);
		PageNavigator.startActivity(activity, WebArticleDetailActivity.class, bundle, -1);
	}

	/**
	 * Opens the splash advert's page once the first screen is shown. Only an enabled advert with
	 * a URL opens.
	 */
	public static void openAdvertise(Activity activity, NewAdvertiseBean advertise) {
		if (advertise == null || !"1".equals(advertise.enable) || TextUtils.isEmpty(advertise.url)) {
			return;
		}
		PageNavigator.openWebPage(activity, advertise.url, "", "", "false", "false", "false", "0", false);
	}

	/**
	 * Shares the app (the invitation share). The first activity given hosts the share, else the
	 * fragment's activity.
	 */
	public static void shareApp(Activity activity, Activity host, Fragment fragment,
			PlatformActionListener listener, boolean isFinished) {
		Activity shareActivity = activity != null ? activity : host;
		if (shareActivity == null && fragment != null) {
			shareActivity = fragment.getActivity();
		}
		if (shareActivity == null) {
			return;
		}
		ShareHelper.Companion.createShare(shareActivity, "10", listener).share("");
		if (isFinished) {
			shareActivity.finish();
		}
	}

	public static void openDiaryDetail(Activity activity, String userId) {
		PageNavigator.startActivity(activity, DiaryDetailActivityV2.class, diaryBundle(userId), false);
	}

	public static void openDiaryDetailFragment(Fragment fragment, String userId) {
		PageNavigator.startActivity(fragment, DiaryDetailActivityV2.class, diaryBundle(userId), false);
	}

	private static Bundle diaryBundle(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("card_id", userId);
		return bundle;
	}

	public static void openDiaryList(Activity activity) {
		PageNavigator.startActivity(activity, DiaryListActivity.class);
	}

	public static void openDiaryListFragment(Fragment fragment) {
		PageNavigator.startActivity(fragment, DiaryListActivity.class);
	}

	public static void openHouseShowDetail(Activity activity, String id) {
		HouseShowDetailV2Activity.Companion.launch(activity, id);
	}

	public static void openCardList(Activity activity, String cardClass) {
		Bundle bundle = new Bundle();
		bundle.putString("card_class", cardClass);
		PageNavigator.startActivity(activity, CardListActivity.class, bundle, false);
	}

	public static void openMyCollect(Activity activity) {
		PageNavigator.startActivity(activity, MyCollectActivity.class);
	}

	public static void openMyCollectFragment(Fragment fragment) {
		PageNavigator.startActivity(fragment, MyCollectActivity.class);
	}

	public static void openKeepAccounts(String pageName, Activity activity) {
		PageNavigator.startActivity(activity, KeepAccountsActivity.class, sourceBundle(pageName, null), false);
	}

	public static void openKeepAccountsFragment(String pageName, Fragment fragment) {
		PageNavigator.startActivity(fragment, KeepAccountsActivity.class, sourceBundle(pageName, null), false);
	}

	public static void openReleaseDiary(String pageName, Activity activity) {
		openReleaseDiaryWithCard(pageName, null, activity);
	}

	/**
	 * bundle carries the diary to go on with: "card_id" or "diary_data". A diary starts at its
	 * title step, which opens the editor.
	 */
	public static void openReleaseDiaryWithCard(String pageName, Bundle bundle, Activity activity) {
		if (ZxsqApplication.getInstance().isLogged()) {
			PageNavigator.startActivity(activity, ReleaseDiaryTitleActivity.class, sourceBundle(pageName, bundle),
					REQUEST_PUBLISH_DIARY);
		} else {
			PageNavigator.startLoginForResult(activity, REQUEST_LOGIN_TO_PUBLISH);
		}
	}

	public static void openReleaseDiaryFromFragment(String pageName, Fragment fragment) {
		if (ZxsqApplication.getInstance().isLogged()) {
			PageNavigator.startActivity(fragment, ReleaseDiaryTitleActivity.class, sourceBundle(pageName, null),
					REQUEST_PUBLISH_DIARY);
		} else {
			PageNavigator.startLoginForResult(fragment, REQUEST_LOGIN_TO_PUBLISH);
		}
	}

	public static void openHouseShowEdit(Activity activity) {
		openHouseShowEditWithCard(activity, null);
	}

	/**
	 * bundle carries the topic to go on with ("card_id").
	 */
	public static void openHouseShowEditWithCard(Activity activity, Bundle bundle) {
		if (ZxsqApplication.getInstance().isLogged()) {
			PageNavigator.startActivity(activity, ReleaseTopicActivity.class, bundle, REQUEST_PUBLISH_TOPIC);
		} else {
			PageNavigator.startLoginForResult(activity, REQUEST_LOGIN_TO_PUBLISH);
		}
	}

	public static void openHouseShowEdit(Fragment fragment) {
		if (ZxsqApplication.getInstance().isLogged()) {
			PageNavigator.startActivity(fragment, ReleaseTopicActivity.class, null, REQUEST_PUBLISH_TOPIC);
		} else {
			PageNavigator.startLoginForResult(fragment, REQUEST_LOGIN_TO_PUBLISH);
		}
	}

	/**
	 * The calling page's name travels as the source of the opened page.
	 */
	private static Bundle sourceBundle(String pageName, Bundle bundle) {
		Bundle args = bundle == null ? new Bundle() : bundle;
		DeviceInfoHelper.putPushOtherExtras(args, pageName, "", "", "");
		return args;
	}
}
