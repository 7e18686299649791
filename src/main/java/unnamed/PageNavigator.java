/*
 * Opens the app's screens through static helpers. Many startActivity overloads fill in defaults:
 * no extras, no request code, a slide-from-right animation and keeping the caller open. Each
 * overload then calls startActivityCore for an Activity caller or startActivityFromFragment for a
 * Fragment caller; those build the Intent, choose between a plain start and a start for result,
 * apply the transition and may finish the caller. Higher-level helpers put fixed bundle keys in
 * place for particular screens (web pages, articles, order booking, foreman list, login, phone
 * binding) and reuse those two methods. handleMessageBroadcast turns a numeric push-message type
 * into a destination, in one case after an order lookup request, and callForeman shows a
 * confirmation dialog before it binds a call line or dials. Many paths read shared state from the
 * ZxsqApplication singleton, and the static nearbyHouse field carries a search location into an
 * asynchronous geocoder callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.account.MessageBroadcast;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.MsgExtras;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.OrderBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.budget.DecorationBudgetActivity;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsActivity;
import com.cylerio.zxsq.rebuild.messagecenter.PraiseAndCommentMsgActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationConfirmationLibertyOrderActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationConfirmationOrderActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.BoundMobilePhoneActivity;
import com.cylerio.zxsq.ui.activity.account.CommentDetailActivity;
import com.cylerio.zxsq.ui.activity.account.MyCollectActivity;
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingLowPriceActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingRecommendActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyCaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyListActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyProductDetailActivity;
import com.cylerio.zxsq.ui.activity.company.SearchACompanyActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.engin.arrange.PlanCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.ScheduleChangeRecordActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.engin.progress.EnginProgressActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;
import com.cylerio.zxsq.ui.activity.foreman.ForemanListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanSelectDetailActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.hzone.ArticlePageActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.HzCalculatorActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.ui.activity.packageconfig.PackageConfigActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareHaveGiftOneActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserCommentActivity;
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use these helpers without creating an instance.
 */
public class PageNavigator {

	/**
	 * Plainest form: no extras, a negative request code so the start is plain, the default forward
	 * animation, and the caller stays open.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity) {
		startActivityCore(activity, destinationActivity, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * Fragment form of the plainest launch; it does nothing when the fragment has no attached
	 * activity, because startActivityFromFragment checks for that.
	 */
	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity) {
		startActivityFromFragment(fragment, destinationActivity, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * Passing -1 for either animation id leaves the system's default transition, because
	 * startActivityCore only overrides when both ids differ from -1.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, int inAnim, int outAnim) {
		startActivityCore(activity, destinationActivity, null, -1, -1, inAnim, outAnim, false);
	}

	/**
	 * reqFlag decides the launch mode: a value of 0 or more calls startActivityForResult. For
	 * example, reqFlag 5 makes the caller's onActivityResult later receive request code 5, while
	 * any negative value gives a plain start.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag) {
		startActivityCore(activity, destinationActivity, bundle, reqFlag, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * A non-negative reqFlag goes through Fragment.startActivityForResult, so the result comes
	 * back to this fragment's onActivityResult and not only to the host activity's.
	 */
	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, int reqFlag) {
		startActivityFromFragment(fragment, destinationActivity, bundle, reqFlag, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * Like the four-argument form, but with caller-chosen animations; -1 for either keeps the
	 * system default.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
			int inAnim, int outAnim) {
		startActivityCore(activity, destinationActivity, bundle, reqFlag, -1, inAnim, outAnim, false);
	}

	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
			int inAnim, int outAnim) {
		startActivityFromFragment(fragment, destinationActivity, bundle, reqFlag, -1, inAnim, outAnim, false);
	}

	/**
	 * isFinished true finishes the caller right after the launch, so pressing back on the new
	 * screen does not return to it.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, boolean isFinished) {
		startActivityCore(activity, destinationActivity, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity, boolean isFinished) {
		startActivityFromFragment(fragment, destinationActivity, null, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	/**
	 * Plain start with extras; used by most of the screen-specific helpers below with isFinished
	 * false.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, boolean isFinished) {
		startActivityCore(activity, destinationActivity, bundle, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, boolean isFinished) {
		startActivityFromFragment(fragment, destinationActivity, bundle, -1, -1,
				R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	/**
	 * Always a plain start, since the request code is fixed at -1 whatever the bundle holds.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int inAnim, int outAnim, boolean isFinished) {
		startActivityCore(activity, destinationActivity, bundle, -1,
				-1, inAnim, outAnim, isFinished);
	}

	/**
	 * Start for result when reqFlag is 0 or more, with the default animation and optional
	 * finishing of the caller.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
				boolean isFinished) {
			startActivityCore(activity, destinationActivity, bundle, reqFlag,
					-1, R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	public static void startActivity(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
				boolean isFinished) {
			startActivityFromFragment(fragment, destinationActivity, bundle, reqFlag,
					-1, R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	/**
	 * Most general Activity overload; every argument except the intent flags reaches
	 * startActivityCore unchanged.
	 */
	public static void startActivity(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
			int inAnim, int outAnim, boolean isFinished) {
		startActivityCore(activity, destinationActivity, bundle, reqFlag, -1,
				inAnim, outAnim, isFinished);
	}

	/**
	 * Behaves exactly like startActivity(activity, cls, bundle, reqFlag): a negative reqFlag still
	 * gives a plain start with no result.
	 */
	public static void startActivityForResult(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag) {
		startActivityCore(activity, destinationActivity, bundle, reqFlag, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * Fragment form; the result is routed to the fragment when reqFlag is 0 or more.
	 */
	public static void startActivityForResult(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, int reqFlag) {
		startActivityFromFragment(fragment, destinationActivity, bundle, reqFlag, -1,
				R.anim.in_from_right, R.anim.out_to_left, false);
	}

	/**
	 * Finishing together with a result request means the finished caller will not see
	 * onActivityResult; choose isFinished false when the result is needed.
	 */
	public static void startActivityForResult(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag,
			boolean isFinished) {
		startActivityCore(activity, destinationActivity, bundle, reqFlag, -1,
				R.anim.in_from_right, R.anim.out_to_left, isFinished);
	}

	/**
	 * Shared launch path for Activity callers, run in a fixed order: build the intent, attach
	 * extras, set flags, start, override the transition, then optionally finish. Every overload in
	 * this class passes -1 for flag.
	 */
	public static void startActivityCore(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int reqFlag, int flag,
			int inAnim, int outAnim, boolean isFinished) {
		Intent intent = new Intent(activity, destinationActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// -1 acts as the "no flags" sentinel; any other value replaces all intent flags at once.
		if (-1 != flag) {
			intent.setFlags(flag);
		}
		// The sign of reqFlag is the only switch between a plain start and a start for result; 0
		// is a valid request code.
		if (reqFlag < 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, reqFlag);
		}
		// overridePendingTransition has to run right after startActivity to affect this
		// transition, so it follows the start call. Both ids must be set, otherwise the default
		// animation stays.
		if (-1 != inAnim && -1 != outAnim) {
			activity.overridePendingTransition(inAnim, outAnim);
		}
		// Finishing comes after the launch and the transition override, so the new screen is
		// already on its way when the caller closes.
		if(isFinished){
			activity.finish();
		}
	}

	/**
	 * Slides in from the left, the reverse of the default forward motion, and always closes the
	 * caller through startActivityClearTop.
	 */
	public static void startActivitySlideIn(Activity activity,
			Class<?> destinationActivity) {
		startActivityClearTop(activity, destinationActivity, null, R.anim.in_from_left,
				R.anim.out_to_right);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing instance of the
	 * destination in the task and bring that instance forward. The caller is always finished
	 * afterwards, whatever the bundle.
	 */
	public static void startActivityClearTop(Activity activity,
			Class<?> destinationActivity, Bundle bundle, int inAnim, int outAnim) {
		Intent intent = new Intent(activity, destinationActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		if (-1 != inAnim && -1 != outAnim) {
			activity.overridePendingTransition(inAnim, outAnim);
		}
		activity.finish();
	}

	/**
	 * The default animations mirror the forward ones (in from left, out to right), so closing
	 * looks like going back.
	 */
	public static void setResultAndFinish(Activity activity, int resultCode,
			Bundle bundle) {
		setResultAndFinish(activity, resultCode, bundle,
				R.anim.in_from_left,
				R.anim.out_to_right);
	}

	/**
	 * A result intent is always created, so the receiver gets a non-null Intent with no extras
	 * even when bundle is null.
	 */
	public static void setResultAndFinish(Activity activity, int resultCode,
			Bundle bundle, int inAnim, int outAnim) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// setResult has to come before finish, or the result code does not reach the caller.
		activity.setResult(resultCode, intent);
		activity.finish();
		// The override follows finish so that it applies to this activity's exit animation.
		if (-1 != inAnim && -1 != outAnim) {
			activity.overridePendingTransition(inAnim, outAnim);
		}
	}

	/**
	 * Fragment counterpart of startActivityCore with the same order of steps; the host activity
	 * supplies the Context, the transition and finishing.
	 */
	public static void startActivityFromFragment(Fragment fragment,
			Class<?> destinationActivity, Bundle bundle, int reqFlag, int flag,
			int inAnim, int outAnim, boolean isFinished) {
		// A null or detached fragment (getActivity() null) makes the whole call a silent no-op,
		// with no exception and no launch.
		if (fragment != null && fragment.getActivity() != null) {
			Intent intent = new Intent(fragment.getActivity(), destinationActivity);
			if (bundle != null) {
				intent.putExtras(bundle);
			}

			if (-1 != flag) {
				intent.setFlags(flag);
			}
			if (reqFlag < 0) {
				fragment.startActivity(intent);
			} else {
				fragment.startActivityForResult(intent, reqFlag);
			}
			if (-1 != inAnim && -1 != outAnim) {
				// The transition and finish act on the host activity, because a fragment has no
				// transition of its own.
				fragment.getActivity().overridePendingTransition(inAnim, outAnim);
			}
			if(isFinished){
				fragment.getActivity().finish();
			}
		}
	}
	/**
	 * Puts the seven strings under fixed hzone_ keys that WebJSActivity reads, then opens it with
	 * the default animation; null arguments are stored as null values.
	 */
	public static void openWebPage(Fragment fragment, String hzoneBaseurl,
			String hzonePage, String hzoneTitle, String hzoneTHide,
			String hzoneBHide, String hzoneIsFull, String iconright, boolean isFinished) {
		Bundle bundle = new Bundle();
		bundle.putString("hzone_baseurl", hzoneBaseurl);
		bundle.putString("hzone_page", hzonePage);
		bundle.putString("hzone_title", hzoneTitle);
		bundle.putString("hzone_thide", hzoneTHide);
		bundle.putString("hzone_bhide", hzoneBHide);
		bundle.putString("hzone_isfull", hzoneIsFull);
		bundle.putString("hzone_iconright", iconright);
		startActivity(fragment, WebJSActivity.class, bundle, isFinished);
	}

	/**
	 * Same keys as the other overloads, plus an isRefresh boolean for WebJSActivity.
	 */
	public static void openWebPage(Activity activity, String hzoneBaseurl,
								   String hzonePage, String hzoneTitle, String hzoneTHide,
								   String hzoneBHide, String hzoneIsFull, String iconright, boolean isFinished, boolean isRefresh) {
		Bundle bundle = new Bundle();
		bundle.putString("hzone_baseurl", hzoneBaseurl);
		bundle.putString("hzone_page", hzonePage);
		bundle.putString("hzone_title", hzoneTitle);
		bundle.putString("hzone_thide", hzoneTHide);
		bundle.putString("hzone_bhide", hzoneBHide);
		bundle.putString("hzone_isfull", hzoneIsFull);
		bundle.putString("hzone_iconright", iconright);
		bundle.putBoolean("isRefresh", isRefresh);
		startActivity(activity, WebJSActivity.class, bundle, isFinished);
	}

	public static void openWebPage(Activity activity, String hzoneBaseurl,
			String hzonePage, String hzoneTitle, String hzoneTHide,
			String hzoneBHide, String hzoneIsFull, String iconright, boolean isFinished) {
		Bundle bundle = new Bundle();
		bundle.putString("hzone_baseurl", hzoneBaseurl);
		bundle.putString("hzone_page", hzonePage);
		bundle.putString("hzone_title", hzoneTitle);
		bundle.putString("hzone_thide", hzoneTHide);
		bundle.putString("hzone_bhide", hzoneBHide);
		bundle.putString("hzone_isfull", hzoneIsFull);
		bundle.putString("hzone_iconright", iconright);
		startActivity(activity, WebJSActivity.class, bundle, isFinished);
	}

	/**
	 * An empty or null URL returns without opening anything. Otherwise the URL and title are
	 * wrapped in an ArticleDetail of TYPE_HTML with the numeric fields given as 0.
	 */
	public static void openArticleDetail(Activity activity, String articlePageUrl, String articleTitle) {
		if(StringUtils3.isEmpty(articlePageUrl)){
			return;
		}
		ArticleDetail detail = new ArticleDetail(0, articlePageUrl, articleTitle, ArticleDetail.TYPE_HTML, 0, 0, 0);
		Bundle bundle = new Bundle();
		bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), detail);
		startActivity(activity, WebArticleDetailActivity.class, bundle, false);
	}
	/**
	 * Works from any Context, such as a service or the application. Android requires
	 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and this overload applies no
	 * transition.
	 */
	public static void openWebPage(Context context,String hzoneBaseurl,
			String hzonePage, String hzoneTitle, String hzoneTHide,
			String hzoneBHide, String hzoneIsFull, String iconright, boolean isFinished) {
		Bundle bundle = new Bundle();
		bundle.putString("hzone_baseurl", hzoneBaseurl);
		bundle.putString("hzone_page", hzonePage);
		bundle.putString("hzone_title", hzoneTitle);
		bundle.putString("hzone_thide", hzoneTHide);
		bundle.putString("hzone_bhide", hzoneBHide);
		bundle.putString("hzone_isfull", hzoneIsFull);
		bundle.putString("hzone_iconright", iconright);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, WebJSActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}



	/**
	 * 套餐配置
	 */
	public static void startOrderBooking(Activity activity, Bundle bundle,boolean isFinished){
		// Picks the booking target from the application's cached package configuration. An item of
		// type "1" goes to the dispatch screen, a lone item goes there too, and anything else
		// opens the PackageConfigActivity chooser.
		Intent intent = new Intent();
		BaseResponseL mResponse = ZxsqApplication.getInstance().getmPackageConfigItems();
		List<PackageConfigItem> mDatas = new ArrayList<>();
		// If the application has no cached config, or its items list is null, mDatas stays an empty
		// list. That triggers the "not available" toast below instead of a null loop.
		if (mResponse != null && mResponse.items != null) {
			mDatas = mResponse.items;
		}
		PackageConfigItem packageConfigItem = null;
		// The first item whose type is "1" wins and the loop stops. For example, types
		// ["2","1","1"] select the second item, and ["2","3"] select none.
		for (PackageConfigItem packageConfigItems : mDatas) {
			if ("1".equals(packageConfigItems.type)) {
				packageConfigItem = packageConfigItems;
				break;
			}
		}
		// This check runs after the search: a default site or an empty list shows the "service not
		// open" toast and opens nothing, even if a type "1" item was found.
		if(AreaLookup.isDefaultSite()||mDatas.size()<=0){
			ToastUtils.showCenterText("当前站点未开通装修服务，敬请期待~");
			return;
		}
		// bundle must not be null in this branch and the next, because extras are written into it
		// before any null check. The order_source_name already in the bundle is passed on to
		// putPushOtherExtras.
		if (packageConfigItem != null) {
			bundle.putSerializable("order_package_config", packageConfigItem);
			DeviceInfoHelper.putPushOtherExtras(bundle, bundle.getString("order_source_name"), "", "", "");
			intent.setClass(activity, OrderBookingDispatchActivity.class);
		} else if(mDatas.size() == 1 && mDatas.get(0) != null){
			bundle.putSerializable("order_package_config", mDatas.get(0));
			DeviceInfoHelper.putPushOtherExtras(bundle, bundle.getString("order_source_name"), "", "", "");
			intent.setClass(activity, OrderBookingDispatchActivity.class);
		} else {
			// Two or more items with no type "1" item (for example ["2","3"]) let the user choose
			// on the configuration screen, and no config item is put in the bundle.
			intent.setClass(activity, PackageConfigActivity.class);
		}
		// Only the chooser branch can get here with a null bundle; the other two branches already
		// wrote into it.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		// The caller is closed after the launch only on request.
		if(isFinished){
			activity.finish();
		}
	}
	/**
	 * 套餐配置
	 */
	public static void startOrderBookingProduct(Activity activity, Bundle bundle,boolean isFinished){
		// Same selection rules as startOrderBooking, but a chosen item opens
		// NewProductDetailsAActivity instead of the dispatch screen.
		Intent intent = new Intent();
		BaseResponseL mResponse = ZxsqApplication.getInstance().getmPackageConfigItems();
		List<PackageConfigItem> mDatas = new ArrayList<>();
		if (mResponse != null && mResponse.items != null) {
			mDatas = mResponse.items;
		}
		PackageConfigItem packageConfigItem = null;
		for (PackageConfigItem packageConfigItems : mDatas) {
			if ("1".equals(packageConfigItems.type)) {
				packageConfigItem = packageConfigItems;
				break;
			}
		}
		if(AreaLookup.isDefaultSite()||mDatas.size()<=0){
			ToastUtils.showCenterText("当前站点未开通装修服务，敬请期待~");
			return;
		}
		if (packageConfigItem != null) {
			bundle.putSerializable("order_package_config", packageConfigItem);
			DeviceInfoHelper.putPushOtherExtras(bundle, bundle.getString("order_source_name"),
				"", "", "");
			intent.setClass(activity, NewProductDetailsAActivity.class);
		} else if(mDatas.size() == 1 && mDatas.get(0) != null){
			bundle.putSerializable("order_package_config", mDatas.get(0));
			DeviceInfoHelper.putPushOtherExtras(bundle, bundle.getString("order_source_name"),
					"", "", "");
			intent.setClass(activity, NewProductDetailsAActivity.class);
		} else {
			// Tells the configuration chooser that this flow continues to product details rather
			// than to booking dispatch.
			intent.putExtra("isGoToProductDetails", true);
			intent.setClass(activity, PackageConfigActivity.class);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		if(isFinished){
			activity.finish();
		}
	}



	/**
	 * Shared across calls: openNearbyForemanList fills it, and its geocoder callback later reads
	 * the field and writes into whatever object the field holds when the callback fires.
	 */
	private static NearbySearchHouse nearbyHouse;

	/**
	 * Builds the search location from the user's current point, turning the coordinates into
	 * strings by concatenation. For example, latitude 31.23 becomes "31.23".
	 */
	public static void initNearbyHouse() {
		nearbyHouse = new NearbySearchHouse();
		String lat = "" + ZxsqApplication.getInstance().getUserPoint().latitude;
		String lng = "" + ZxsqApplication.getInstance().getUserPoint().longitude;
		nearbyHouse.setLat(lat);
		nearbyHouse.setLng(lng);
		// The located street name fills both the address and the house name.
		nearbyHouse.setHouseAddress((ZxsqApplication.getInstance().getLocationStreet()));
		nearbyHouse.setHouseName((ZxsqApplication.getInstance().getLocationStreet()));
		nearbyHouse.setCity(ZxsqApplication.getInstance().getLocationCity());
	}

	/**
	 * Chooses the search origin, reverse-geocodes it with the Baidu map SDK and opens
	 * ForemanListActivity only after an address comes back; the method itself returns before any
	 * screen opens.
	 */
	public static void openNearbyForemanList(final Activity activity, final String orderSourceName) {
		SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
		// With no site information the user's own location is used; otherwise the site's
		// coordinates and area name are used.
		if(siteInfo == null){
			initNearbyHouse();
		}else {
			nearbyHouse = new NearbySearchHouse();
			String lat = siteInfo.getLat();
			String lng = siteInfo.getLng();
			nearbyHouse.setLat(lat);
			nearbyHouse.setLng(lng);
			// Empty placeholders; the geocoder callback replaces both with the resolved address.
			nearbyHouse.setHouseAddress("");
			nearbyHouse.setHouseName("");
			nearbyHouse.setCity(siteInfo.getArea_name());
		}

		
		GeoCoder geoCoder = GeoCoder.newInstance();
		// parseDouble throws a NumberFormatException for non-numeric coordinate strings, so the
		// site latitude and longitude must be plain decimal strings.
		LatLng latLng = new LatLng(Double.parseDouble(nearbyHouse.getLat()), Double.parseDouble(nearbyHouse.getLng()));
		ReverseGeoCodeOption rGeoCodeOption = new ReverseGeoCodeOption();
		rGeoCodeOption.location(latLng);
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				// A null result opens nothing, so the user stays on the calling screen.
				if(reverseGeoCodeResult != null){
					Logger.logDebug("mGeoCoder.onGetReverseGeoCodeResult:" + reverseGeoCodeResult.getAddress());
					// The resolved address replaces both the name and the address before the
					// object is put into the bundle.
					nearbyHouse.setHouseName(reverseGeoCodeResult.getAddress());
					nearbyHouse.setHouseAddress(reverseGeoCodeResult.getAddress());
					Bundle bundle = new Bundle();
					bundle.putSerializable("nearby_house", nearbyHouse);
					// The order source is passed on only when it is non-empty, so
					// ForemanListActivity may find no such key.
					if(!StringUtils3.isEmpty(orderSourceName)){
						bundle.putString("order_source_name", orderSourceName);
					}
					startActivity(activity, ForemanListActivity.class, bundle, false);
				}

			}
			// Only reverse geocoding is requested here, so this forward-geocode callback just
			// logs.
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				Logger.logDebug("mGeoCoder.onGetGeoCodeResult");
			}
		});
		// The request is asynchronous; the listener above runs when the SDK delivers the result.
		geoCoder.reverseGeoCode(rGeoCodeOption);
	}

	/**
	 * 根据消息推送类型进入对应的页面
	 * 
	 * @param message
	 */
	public static void handleMessageBroadcast(final Activity activity, MessageBroadcast message) {
		// Reads the extras of the push message and opens the screen that its numeric type selects.
		// Most cases return silently when a required id is empty.
		MsgExtras extras = message.getExtras();
		Intent intent = new Intent();

		// An unparsable or missing type becomes 0, and since there is no case 0 it falls to the
		// default detail screen. For example, "7" opens fee modification and "abc" opens the
		// default screen.
		switch (NumberParser.parseInt(extras.getType(), 0)) {
			case 1:
				// getUser() must be non-null here, since its site id is read for the log line
				// before any check.
				Logger.logErrorWithTag("siteId----------", "order:" + extras.getOrder_id() + "SITE" + ZxsqApplication.getInstance().getUser().getSite_id());
				String orderId = extras.getOrder_id();
				// Declared final so that the asynchronous callback below can capture it.
				final int orderDownType = extras.getOrder_down_type();
				if(!StringUtils3.isEmpty(orderId)){
					// Looks up the order for the current site before opening its detail; an empty
					// order id skips the request and opens nothing.
					ApiManager.getInstance().getOrderInfo(""+DeviceInfoHelper.getSiteId(), orderId).enqueue(new ResponseCallback<BaseResponse<OrderBean>>() {
						// Failures and errors open no screen.
						@Override
						public void onFailure(int code, BaseResponse<OrderBean> response) {

						}

						@Override
						public void onError(Throwable t) {

						}

						@Override
						public void onSuccess(BaseResponse<OrderBean> response) {
							// A successful status with at least one item uses the first order; any
							// other response falls back to opening the detail page with the push
							// message's raw ids.
							if (response != null && response.status == ResponseCallback.STATUS_SUCCESS && response.items.size() > 0) {
								OrderBean orderBean = response.items.get(0);
								String isRepage = "";
								// Each link of the chain is checked, so a missing status or an
								// empty sub list leaves isRepage empty and selects the else
								// branch.
								if(orderBean != null && orderBean.statusName != null && orderBean.statusName.sub != null && orderBean.statusName.sub.size() > 0){
									isRepage = orderBean.statusName.sub.get(0);
								}

								Bundle bundle = new Bundle();
								bundle.putInt("order_type", orderDownType);
								// A first sub-status of "reportInfo" sends only the order id;
								// every other case also passes the order_excption flag from
								// isCheck_allow_pay().
								if (!StringUtils3.isEmpty(isRepage)&&isRepage.equals("reportInfo")){
									bundle.putString("order_id", orderBean.orderId);
									startActivity(activity, NewOrderDetailActivity.class, bundle, false);
								} else {
									bundle.putString("order_id", orderBean.orderId);
									bundle.putBoolean("order_excption", orderBean.isCheck_allow_pay());
									startActivity(activity, NewOrderDetailActivity.class, bundle, false);
								}
							}else{
								// A new intent is built inside the callback, carrying the site id
								// from the current user, which must therefore be non-null.
								Intent intent = new Intent();
								intent.putExtra("order_id", extras.getOrder_id());
								intent.putExtra("site_id", ZxsqApplication.getInstance().getUser().getSite_id());
								intent.putExtra("order_type", orderDownType);
								intent.setClass(activity, NewOrderDetailActivity.class);
								activity.startActivity(intent);
							}
						}
					});
				}
				break;
			case 2:
				// Both the order id and the node are required.
				if (StringUtils3.isEmpty(extras.getOrder_id()) || StringUtils3.isEmpty(extras.getNode())) {
					return;
				}
				// Node "0" marks the measuring step: it opens the order detail with is_measure
				// true, and any other node opens the evaluation screen.
				if (extras.getNode().equals("0")) {
					intent.putExtra("is_measure", true);
				} else {
					intent.putExtra("is_measure", false);
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.putExtra("node_id", extras.getNode());
				if (extras.getNode().equals("0")) {
					intent.setClass(activity, NewOrderDetailActivity.class);
				} else {
					intent.setClass(activity, NewEvaluationActivity.class);
				}
				activity.startActivity(intent);
				break;

			case 3:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				// The quote format flag from the push message decides which confirmation screen
				// opens.
				if (extras.isNewQuote()) {
					intent.setClass(activity, QuotationConfirmationLibertyOrderActivity.class);
				} else {
					intent.setClass(activity, QuotationConfirmationOrderActivity.class);
				}
				activity.startActivity(intent);
				break;
			case 4:
				if (StringUtils3.isEmpty(extras.getOrder_id()) || StringUtils3.isEmpty(extras.getStage_id())
						|| StringUtils3.isEmpty(extras.getNode_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.putExtra("stage_id", extras.getStage_id());
				intent.putExtra("node_id", extras.getNode_id());
				// The order feature switch chooses the newer project check screen or the older
				// check info screen.
				if (OrderRouter.isWorkStageEnabled()) {
					intent.setClass(activity, ProjectCheckActivity.class);
				} else {
					intent.setClass(activity, NewCheckInfoActivity.class);
				}
				activity.startActivity(intent);
				break;
			case 5:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				// All three ids (order, pay stage, finance) must be present before the payment
				// screen is launched.
				if (StringUtils3.isEmpty(extras.getOrder_pay_stage())) {
					return;
				}
				if (StringUtils3.isEmpty(extras.getOrder_finance_id())) {
					return;
				}
				CommonPayActivity.launch(activity, extras.getOrder_finance_id(), 0, extras.getOrder_id(), null);
				break;
			case 6:
				if (StringUtils3.isEmpty(extras.getDetail_id())) {
					return;
				}
				// Opens the article page with no request code (reqFlag -1).
				openArticlePage(activity, extras.getDetail_id());
				break;
			case 7:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				// Only the order id is checked, so node_id may be empty or null.
				intent.putExtra("node_id", extras.getNode_id());
				intent.setClass(activity, FeeModifyActivity.class);
				activity.startActivity(intent);
				break;
			case 8:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.setClass(activity, PlanCheckActivity.class);
				activity.startActivity(intent);
				break;

			case 9:
				// Order id, foreman name and the time-change flag are all required.
				if (StringUtils3.isEmpty(extras.getOrder_id())
						|| StringUtils3.isEmpty(extras.getForeman_name())
						|| StringUtils3.isEmpty(extras.getIs_check_time_change())) {
					return;
				}
				String is_check = extras.getIs_check_time_change();
				intent.putExtra("order_id", extras.getOrder_id());
				intent.putExtra("foreman_name", extras.getForeman_name());
				if (StringUtils3.isEmpty(is_check)) {
					return;
				}
				// "1" opens the plan check for confirming the main material date, and "0" opens it
				// for confirming main material arrival.
				if (is_check.equals("1")) {
					intent.putExtra("order_main_material", "main_material_date_affirm");
					intent.setClass(activity, PlanCheckActivity.class);
				}
				if (is_check.equals("0")) {
					intent.putExtra("order_main_material", "main_material_arrive_affirm");
					intent.setClass(activity, PlanCheckActivity.class);
				}
				activity.startActivity(intent);
				break;
			case 10:
				intent.setClass(activity, MyWalletActivity.class);
				activity.startActivity(intent);
				break;
			case 11:
				intent.setClass(activity, MyCouponListActivity.class);
				activity.startActivity(intent);
				break;
			case 12:
				intent.setClass(activity, NewMyComplaintsListActivity.class);
				activity.startActivity(intent);
				break;
			case 13:
				if (StringUtils3.isEmpty(extras.getTitle()) || StringUtils3.isEmpty(extras.getUrl())) {
					return;
				}
				// The pushed URL becomes the base URL with an empty page. The three display
				// options are given as the string "false" and the right icon as "0".
				openWebPage(activity, extras.getUrl(), "", extras.getTitle(), "false", "false", "false", "0", false);
				break;

			case 14:
				if (StringUtils3.isEmpty(extras.getUser_id())) {
					return;
				}
				// Passes the pushed user id to PageNavigator2.openDiaryDetail.
				PageNavigator2.openDiaryDetail(activity, extras.getUser_id());
				break;
			case 15:
				if(StringUtils3.isEmpty(extras.getAlbum_id())){
					return;
				}
				intent.putExtra("album_id", extras.getAlbum_id());
				intent.setClass(activity, EffctImgBrowseActivity.class);
				activity.startActivity(intent);
				break;
			case 16:
				if (StringUtils3.isEmpty(extras.getDetail_id())) {
					return;
				}
				PageNavigator2.openHouseShowDetail(activity, extras.getDetail_id());
				break;
			case 18:
				intent.setClass(activity, NewShareHaveGiftOneActivity.class);
				PageNavigator2.shareApp(activity, null, null, null, false);
				break;
			case 19:
				// go_home tells MainActivity which section to show: cases 19 and 22 send 1, case
				// 20 sends 2, and case 34 sends 3.
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("go_home", 1);
				activity.startActivity(intent);
				break;
			case 20:
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("go_home", 2);
				activity.startActivity(intent);
				break;
			case 21:
				if (StringUtils3.isEmpty(extras.getGoods_code())) {
					return;
				}
				intent.putExtra("product_goods_code", extras.getGoods_code());
				intent.setClass(activity, NewProductDetailsAActivity.class);
				activity.startActivity(intent);
				break;
			case 22:
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("go_home", 1);
				activity.startActivity(intent);
				break;
			case 23:
				if(StringUtils3.isEmpty(extras.getForeman_id())){
					return;
				}
				intent.putExtra("foreman_id", extras.getForeman_id());
				// Opens the foreman detail outside any order flow.
				intent.putExtra("is_order_process", false);
				intent.setClass(activity, ForemanOnlineDetailActivity.class);
				activity.startActivity(intent);
				break;
			case 24:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.setClass(activity, ScheduleChangeRecordActivity.class);
				activity.startActivity(intent);
				break;
			case 25:
				if (StringUtils3.isEmpty(extras.getOrder_id())) {
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.setClass(activity, NewOrderDetailActivity.class);
				activity.startActivity(intent);
				break;
			case 26:
				if (StringUtils3.isEmpty(extras.getShowcase_id())) {
					return;
				}
				intent.putExtra("showcase_id", extras.getShowcase_id());
				intent.setClass(activity, ConstructionDetailActivity.class);
				activity.startActivity(intent);
				break;
			case 27:
				intent.setClass(activity, KeepAccountsActivity.class);
				activity.startActivity(intent);
				break;
			case 28:
				if(StringUtils3.isEmpty(extras.getOrder_id())){
					return;
				}
				intent.putExtra("order_id", extras.getOrder_id());
				intent.setClass(activity, EnginProgressActivity.class);
				activity.startActivity(intent);
				break;
			case 29:
				intent.setClass(activity, UserCommentActivity.class);
				activity.startActivity(intent);
				break;
			case 30:
				intent.setClass(activity, PraiseAndCommentMsgActivity.class);
				intent.putExtra("pageType", 0);
				activity.startActivity(intent);
				break;
			case 31:
				intent.setClass(activity, CommentDetailActivity.class);
				intent.putExtra("commentID", extras.getComment_id());
				activity.startActivity(intent);
				break;
			case 32:
				intent.setClass(activity, CompanyProductDetailActivity.class);
				intent.putExtra("company_id", extras.getProduct_id());
				activity.startActivity(intent);
				break;
			case 34:
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("go_home", 3);
				activity.startActivity(intent);
				break;
			case 35:
				intent.setClass(activity, MyCollectActivity.class);
				activity.startActivity(intent);
				break;
			case 36:
				intent.setClass(activity, DiaryDetailActivityV2.class);
				// Opens the diary of the signed-in user, so getUser() must be non-null for this
				// type.
				intent.putExtra("card_id", ZxsqApplication.getInstance().getUser().getUser_id());
				activity.startActivity(intent);
				break;
			case 37:
				intent.setClass(activity, DecorateStrategyActivity.class);
				intent.putExtra("param_bible_id", extras.getId());
				activity.startActivity(intent);
				break;
			case 38:
				intent.setClass(activity, DiaryDetailActivityV2.class);
				// Unlike case 36, this opens the diary of the user named in the push message.
				intent.putExtra("card_id", extras.getUser_id());
				activity.startActivity(intent);
				break;
			case 39:
				intent.setClass(activity, DecorationBudgetActivity.class);
				activity.startActivity(intent);
				break;
			case 40:
				intent.setClass(activity, MyMemorialBookActivity.class);
				String userId = "0";
				if (ZxsqApplication.getInstance().getUser() != null) {
					userId = ZxsqApplication.getInstance().getUser().getUser_id();
				}
				// A user id that is absent or unparsable becomes 0 through NumberParser. The type and
				// the 1, 1 are passed through as given.
				ArticleDetail detail = new ArticleDetail(NumberParser.parseInt(userId, 0), "", "装修纪念册", ArticleDetail.TYPE_COMMEMORATE, NumberParser.parseInt(userId, 0), 1, 1);
				intent.putExtra(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), detail);
				activity.startActivity(intent);
				break;
			case 41:
				intent.setClass(activity, ForemanAllConstructionLivingActivityNew.class);
				activity.startActivity(intent);
				break;
			case 42:
				intent.setClass(activity, UserCompanyCommentActivity.class);
				activity.startActivity(intent);
				break;
			case 43:
				intent.setClass(activity, CompanyListActivity.class);
				activity.startActivity(intent);
				break;
			case 44://公司主页
				intent.setClass(activity, CompanyDetailActivity.class);
				intent.putExtra("company_id",extras.getShop_id());
				activity.startActivity(intent);
				break;
			case 45://搜索公司
				intent.setClass(activity, SearchACompanyActivity.class);
				activity.startActivity(intent);
				break;
			case 46:
				intent.setClass(activity, CompanyBookingRecommendActivity.class);
				intent.putExtra("order_source_name", "low_price_zxorder_sousuo");
				activity.startActivity(intent);
				break;
			case 47:
				intent.setClass(activity, CompanyBookingLowPriceActivity.class);
				intent.putExtra("order_source_name", "low_price_zxorder");
				activity.startActivity(intent);
				break;
			case 48:
				intent.setClass(activity, WebArticleDetailActivity.class);
				// An unparsable id becomes 0. The pushed target URL is wrapped as a TYPE_COMPANY
				// article, and no title is given.
				ArticleDetail articleDetail = new ArticleDetail(NumberParser.parseInt(extras.getId(), 0), extras.getTarget_url(), "", ArticleDetail.TYPE_COMPANY, 0, 0,true);
				intent.putExtra(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
				// Marks the page as opened from an advertisement.
				intent.putExtra(WebArticleDetailActivity.IntentConstants.getFromAdvertKey(),true);
				activity.startActivity(intent);
				break;
			case 49://预约公司
				intent.setClass(activity, CompanyBookingActivity.class);
				activity.startActivity(intent);
				break;
			case 50://装修公司列表
				intent.setClass(activity, CompanyListActivity.class);
				activity.startActivity(intent);
				break;
			case 51://抽奖
				intent.setClass(activity, OrderLotteryActivity.class);
				intent.putExtra("order_id",extras.getOrder_id());
				activity.startActivity(intent);
				break;
			case 52:
				intent.setClass(activity, CompanyAddSheetActivity.class);
				intent.putExtra("order_id",extras.getOrder_id());
				// The fixed position 2 is passed to CompanyAddSheetActivity as given.
				intent.putExtra("position",2);
				activity.startActivity(intent);
				break;
			default:
				// Any unmapped type, including 0, 17 and 33, shows the message title, content and
				// time on ComplaintDetailActivity.
				Bundle bundle = new Bundle();
				bundle.putString("title", message.getTitle());
				bundle.putString("content", message.getContent());
				bundle.putString("time", message.getAdd_time());
				startActivity(activity, ComplaintDetailActivity.class, bundle, false);
				break;
		}
	}

	/**
	 * 拨打电话
	 */
	public static void callForeman(final Activity activity, final String mPhone, final String arg, String mModle) {
		// The model code decides the label shown in the dialog; an unparsable value becomes 0.
		final int mIsCompany = NumberParser.parseInt(mModle, 0);
		String message = "";
		// An empty order argument or phone, a null activity or a finishing activity shows the
		// failure toast and opens no dialog.
		if(StringUtils3.isEmpty(arg)||StringUtils3.isEmpty(mPhone)|| activity == null || activity.isFinishing()){
			ToastUtils.showCenterText("拨打失败，请稍后再试！");
			return;
		}
		// When free calling is on, the platform connects a voice call through bindExtension;
		// otherwise the device dialer is used after a confirmation dialog.
		if (ZxsqApplication.getInstance().isOpenFreeCall()) {
			final MessageDialog2 dialog = new MessageDialog2(activity);
			// Only model 2 selects the decoration company label; 0, 1, 3 or an unparsable value
			// all show the foreman label.
			message = String.format("为保障您手机信息的安全，我们会通过示例平台的语音电话为您联系%s，请注意接听", mIsCompany == 0 || mIsCompany != 2 ? "工长" : "装修公司");
			dialog.setMessage(message);
			dialog.setPositiveButton("确定", new BaseClickListener("CallFreePhonePage", "Positive") {
				@Override
				public void handleClick(View v) {
					// getUser() must be non-null when this button is tapped, since its id and
					// mobile are sent with the request.
					String userId = ZxsqApplication.getInstance().getUser().getUser_id();
					String userMobile = ZxsqApplication.getInstance().getUser().getMobile();
					// Arguments go in the order order argument, user id, user mobile, target
					// phone.
					ApiManager.getInstance().bindExtension( arg, userId, userMobile, mPhone).enqueue(new ResponseCallback<BaseResponse>() {
						@Override
						public void onFailure(int code, BaseResponse response) {
							// A server message replaces the default text in the log, but the user
							// always sees the same failure toast.
							String errorMessage = "请求失败！";
							if (response != null) {
								errorMessage = response.getMsg();
							}
							Logger.logError(errorMessage);
							ToastUtils.showCenterText("拨打失败，请稍后再试！");
						}

						@Override
						public void onError(Throwable t) {
							// On a network or parsing error the exception message is shown to the
							// user as well as logged.
							String errorMessage = t.getMessage();
							Logger.logError(errorMessage);
							ToastUtils.showCenterText(errorMessage);
						}

						@Override
						public void onSuccess(BaseResponse response) {
							// Success only logs the server message; nothing else in the app reacts
							// to it.
							String successMessage = "请求成功！";
							if (response != null) {
								successMessage = response.getMsg();
							}
							Logger.logError(successMessage);
						}
					});
					// The dialog closes right after the request is queued and does not wait for
					// the response.
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消", new BaseClickListener("CallFreePhonePage", "Negative") {
				@Override
				public void handleClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// The shown dialog is handed to the GrowingIO agent right after show().
			VdsAgent.showDialog((Dialog) dialog);
		} else {
			// The non-free path asks for confirmation and then dials directly.
			message = String.format("是否确认联系%s？", mIsCompany == 0 || mIsCompany != 2 ? "工长" : "装修公司");
			final MessageDialog2 callDialog = new MessageDialog2(activity);
			callDialog.setMessage(message);
			callDialog.setMessageGravity(Gravity.CENTER);
			callDialog.setPositiveButton("确定", new BaseClickListener("CallPhonePage", "Positive") {
				@Override
				public void handleClick(View v) {
					// The dialog is closed before the dialer opens, so it is gone when the user
					// comes back.
					callDialog.dismiss();
					AppUtils.dialPhone(activity, mPhone);
				}
			});
			callDialog.setNegativeButton("取消", new BaseClickListener("CallPhonePage", "Negative") {
				@Override
				public void handleClick(View v) {
					callDialog.dismiss();
				}
			});
			callDialog.show();
			VdsAgent.showDialog((Dialog) callDialog);
		}
	}
	/**
	 *打开费用计算器
	 */
	public static void openCostCalculator(Activity activity,String cpuprice , String cpuArea) {
		// Price and area are passed as strings under the keys cpuPrice and cpuArea, and the
		// calculator opens with a plain start.
		Bundle bundle = new Bundle();
		bundle.putString("cpuPrice",cpuprice);
		bundle.putString("cpuArea",cpuArea);
		startActivity(activity, HzCalculatorActivity.class, bundle, false);
	}

	/**
	 *登录
     */
	public static void startLoginForResult(Activity activity, int reqFlag) {
		// The login screen opens with no extras.
		startLoginForResult(activity,reqFlag,null);
	}
	public static void startLoginForResult(Activity activity, int reqFlag,Bundle b) {
		// Login slides up with the action-sheet animations. A negative reqFlag still opens it, but
		// with no result coming back.
		startActivity(activity, UserMessageLoginActivity.class,b, reqFlag,
				R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
	}

	/**
	 * Fragment form; the login result returns to this fragment's onActivityResult when reqFlag is
	 * 0 or more.
	 */
	public static void startLoginForResult(Fragment fragment, int reqFlag) {
		startActivity(fragment, UserMessageLoginActivity.class, null, reqFlag,
				R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
	}

	/**
	 * Shorthand with the red-packet flag set to false.
	 */
	public static boolean checkBoundMobile(Activity activity, int reqFlag) {
		return checkBoundMobile(activity, reqFlag, false);
	}

	/**
	 * Returns false and opens the phone binding screen when a user signed in through another login
	 * method has no mobile number. For example, a user with an empty mobile after such a login
	 * gets false, while a user with a mobile gets true.
	 */
	public static boolean checkBoundMobile(Activity activity, int reqFlag,
			boolean isFromRedPacket) {
		User user = ZxsqApplication.getInstance().getUser();
		if (user != null && ZxsqApplication.getInstance().isOtherLogin()
				&& StringUtils3.isEmpty(user.getMobile())) {
			Bundle b = new Bundle();
			b.putBoolean("FROM_REDPACKET",
					isFromRedPacket);
			// reqFlag lets the caller get the binding result, and FROM_REDPACKET tells the binding
			// screen which flow started it.
			startActivity(activity, BoundMobilePhoneActivity.class, b, reqFlag);
			return false;
		}
		// true also covers the case where no user is signed in, so callers must check for login
		// separately.
		return true;
	}

	public static boolean checkBoundMobile(Fragment fragment, int reqFlag) {
		return checkBoundMobile(fragment, reqFlag, false);
	}

	public static boolean checkBoundMobile(Fragment fragment, int reqFlag,
			boolean isFromRedPacket) {
		// Same rule as the Activity form; the binding result returns to the fragment.
		User user = ZxsqApplication.getInstance().getUser();
		if (user != null && ZxsqApplication.getInstance().isOtherLogin()
				&& StringUtils3.isEmpty(user.getMobile())) {
			Bundle b = new Bundle();
			b.putBoolean("FROM_REDPACKET",
					isFromRedPacket);
			startActivity(fragment, BoundMobilePhoneActivity.class, b, reqFlag);
			return false;
		}
		return true;
	}

	/**
	 * Both animation ids are -1, so the system's default transition is used. requestCode decides
	 * between a plain start and a start for result.
	 */
	public static void openForemanDetail(Activity activity, String foremanId, String orderSourceName, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("foreman_id", foremanId);
		bundle.putString("order_source_name", orderSourceName);
		startActivity(activity, ForemanSelectDetailActivity.class, bundle, requestCode, -1, -1);
	}

	public static void openForemanDetail(Activity activity, String foremanId, String orderSourceName) {
		// -1 gives a plain start with no result.
		openForemanDetail(activity, foremanId, orderSourceName, -1);
	}

	public static void openForemanDetail(Fragment fragment, String foremanId, String orderSourceName, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("foreman_id", foremanId);
		bundle.putString("order_source_name", orderSourceName);
		// Fragment form; with a non-negative requestCode the result is routed to the fragment.
		startActivity(fragment, ForemanSelectDetailActivity.class, bundle, requestCode, -1, -1);
	}

	/**
	 * 文章页面
	 */
	public static void openArticlePage(Activity activity, String detailID) {
		// The screen's own launcher is used with -1, meaning no result is requested.
		ArticlePageActivity.Launcher.launch(activity, detailID, -1);
	}
	public static void openArticlePage(Activity activity, String detailID, int reqFlag) {
		// Passes reqFlag on to ArticlePageActivity's launcher unchanged.
		ArticlePageActivity.Launcher.launch(activity, detailID, reqFlag);
	}

	/**
	 * 装修公司效果图
	 */
	public static void openCompanyCase(Activity activity, String id) {
		// Delegates to the screen's companion launcher with -1 for no result.
		CompanyCaseActivity.Companion.launch(activity, id, -1);
	}
	public static void openCompanyCase(Activity activity, String id, int reqFlag) {
		CompanyCaseActivity.Companion.launch(activity, id, reqFlag);
	}

}
