/*
 * Handles red packets for the signed-in user. It asks the marketing API for a popup red packet and
 * passes it to a RedPacketListener. It claims a packet by activity id and source type, or by
 * activity id alone, and reports the result to an ItemActionListener. It also caches the packet
 * found near the user's location in AppPrefs. Instances are built with a Context or a Fragment,
 * and listeners are set through chaining setters before a fetch or claim starts. Static helpers
 * show a jump icon in an ImageView, loading the app's JumpBean first when it is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.JumpBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.utils.JumpType;

import java.util.HashMap;
import java.util.Map;

public class RedPacketManager {
	/**
	 * Both ids stay empty unless the manager was built by createWithIds, and the claim requests
	 * send them as they are.
	 */
	private String activityId = "";
	private String sourceType = "";
	/**
	 * Each constructor sets only one of context and fragment; the claim methods need one of them.
	 */
	private Context context;
	private Fragment fragment;
	private RedPacketListener redPacketListener;
	private ItemActionListener<GetRedPackageResult> callback;
	/**
	 * Size in dp, used as the jump icon's corner radius after conversion to pixels.
	 */
	public static float iconSize = 85;
	public static boolean enabled = false;

	public RedPacketManager(Context context) {
		this.context = context;
	}

	public RedPacketManager(Fragment fragment) {
		this.fragment = fragment;
	}

	public static RedPacketManager createWithContext(Context context) {
		return new RedPacketManager(context);
	}

	public static RedPacketManager createWithIds(Context context, String activityId, String sourceType) {

		RedPacketManager manager = new RedPacketManager(context);

		manager.activityId = activityId;
		manager.sourceType = sourceType;
		return manager;
	}

	public static RedPacketManager createWithFragment(Fragment fragment) {
		return new RedPacketManager(fragment);
	}

	/**
	 * 获取红包并回调监听
	 */
	public void fetchRedPacket() {
		// Not logged in, or logged in without a user object, ends the call before any request.
		if (ZxsqApplication.getInstance().isLogged()) {
			if (ZxsqApplication.getInstance().getUser() == null) {
				return;
			}
		} else {
			return;
		}

		String user_id = ZxsqApplication.getInstance().getUser().getUser_id();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);

		ApiManager.getInstance().getMarketingApi().getCouponPopup(map).enqueue(
				new ResponseCallback<BaseResponse<RedPacketBean>>() {
					@Override
					public void onFailure(int code, BaseResponse<RedPacketBean> data) {
						handleFailure(code, data);
					}

					@Override
					public void onSuccess(BaseResponse<RedPacketBean> data) {
						handleSuccess(data);
					}

					@Override
					public void onFailure(Throwable e) {
						handleFailure(0, null);
					}

					// Failures are ignored here, so the listener hears only about a non-null
					// packet.
					public void handleFailure(int code, BaseResponse<RedPacketBean> data) {

					}

					public void handleSuccess(BaseResponse<RedPacketBean> data) {

						RedPacketBean bean = data.getData();
						if (bean != null) {
							if (redPacketListener != null) {
								redPacketListener.onRedPacket(bean);
							}
						}
					}
				});
	}

	/**
	 * 获取红包并缓存，失败时清除缓存
	 */
	public void fetchAndCacheRedPacket() {
		// Same request as fetchRedPacket, but the AppPrefs copy follows the outcome. It is cleared
		// when there is no usable user, on any failure, or when the response has no data, and
		// replaced on success.
		if (ZxsqApplication.getInstance().isLogged()) {
			if (ZxsqApplication.getInstance().getUser() == null) {
				AppPrefs.getInstance().clearFailedRedPacket();
				return;
			}
		} else {
			AppPrefs.getInstance().clearFailedRedPacket();
			return;
		}

		String user_id = ZxsqApplication.getInstance().getUser().getUser_id();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		ApiManager.getInstance().getMarketingApi().getCouponPopup(map).enqueue(
				new ResponseCallback<BaseResponse<RedPacketBean>>() {
					@Override
					public void onFailure(int code, BaseResponse<RedPacketBean> data) {
						handleFailure(code, data);
					}

					@Override
					public void onSuccess(BaseResponse<RedPacketBean> data) {
						handleSuccess(data);
					}

					@Override
					public void onFailure(Throwable e) {
						handleFailure(0, null);
					}

					public void handleFailure(int code, BaseResponse<RedPacketBean> data) {
						AppPrefs.getInstance().clearFailedRedPacket();
					}

					public void handleSuccess(BaseResponse<RedPacketBean> data) {

						RedPacketBean bean = data.getData();
						if (bean != null) {
							// Stored before the listener is told.
							AppPrefs.getInstance().saveFailedRedPacket(bean);
							if (redPacketListener != null) {
								redPacketListener.onRedPacket(bean);
							}
						} else {
							AppPrefs.getInstance().clearFailedRedPacket();
						}
					}
				});
	}

	/**
	 * 领取红包
	 */
	public void receiveRedPacket() {
		// Returns without a request when neither context nor fragment is set, or when the fragment
		// is not attached to an activity.
		if ((context == null && fragment == null) || (fragment != null && fragment.getActivity() == null)) {
			return;
		}

		ApiManager.getInstance().getRedPackageResult(activityId, sourceType).enqueue(
				new ResponseCallback<BaseResponse<GetRedPackageResult>>() {
					@Override
					public void onFailure(int code, BaseResponse<GetRedPackageResult> data) {

						handleFailure(code, data);
					}

					@Override
					public void onSuccess(BaseResponse<GetRedPackageResult> data) {
						handleSuccess(data);
					}

					@Override
					public void onFailure(Throwable e) {
						// On every outcome with a callback set, onEmpty is called first, then the
						// specific result; the toast below shows even without a callback.
						if (callback != null) {
							callback.onEmpty();
							callback.onError(e.getMessage());
						}

						ToastUtils.showCenterText(e.getMessage());
					}

					public void handleFailure(int code, BaseResponse<GetRedPackageResult> data) {

						if (callback != null) {
							callback.onEmpty();
							callback.onError(data.getMsg());
						}

						ToastUtils.showCenterText(data.getMsg());
					}

					// Nothing happens on success unless a callback is set, not even the failure
					// toasts.
					public void handleSuccess(BaseResponse<GetRedPackageResult> data) {
						if (callback != null) {
							callback.onEmpty();
							GetRedPackageResult date = data.getData();
							if (date == null) {

								ToastUtils.showCenterText("领取失败");
								return ;
							}
							// Only is_suc 1 counts as claimed and delivers the result; any other
							// value toasts the server message.
							if (date.getIs_suc() == 1) {
								callback.onItemSelected(null, date);
							} else {
								ToastUtils.showCenterText(data.getMsg());
							}
						}
					}
				});
	}

	/**
	 * 通过ID领取红包
	 */
	public void receiveRedPacketById() {
		if ((context == null && fragment == null) || (fragment != null && fragment.getActivity() == null)) {
			return;
		}

		ApiManager.getInstance().getRedPackageByMobile(activityId).enqueue(
				new ResponseCallback<BaseResponse<GetRedPackageResult>>() {
					@Override
					public void onFailure(int code, BaseResponse<GetRedPackageResult> data) {

						handleFailure(code, data);
					}

					@Override
					public void onSuccess(BaseResponse<GetRedPackageResult> data) {
						handleSuccess(data);
					}

					@Override
					public void onFailure(Throwable e) {
						if (callback != null) {
							callback.onEmpty();
							callback.onError(e.getMessage());
						}
						ToastUtils.showCenterText(e.getMessage());
					}

					public void handleFailure(int code, BaseResponse<GetRedPackageResult> data) {

						if (callback != null) {
							callback.onEmpty();
							callback.onError(data.getMsg());
						}
						ToastUtils.showCenterText(data.getMsg());
					}

					public void handleSuccess(BaseResponse<GetRedPackageResult> data) {
						if (callback != null) {
							callback.onEmpty();
							// Here success is judged by response code 0 rather than a flag in the
							// data, and the callback receives no data.
							if (data.getCode() == 0) {
								// The claimed activity id is recorded only on this path, so it is
								// not saved when no callback is set.
								CityCache.saveReceivedActivityId(activityId);
								callback.onItemSelected(null, null);
							} else {
								ToastUtils.showCenterText("领取失败");
							}
						}
					}
				});
	}

	/**
	 * 根据用户位置获取红包
	 */
	public void fetchNearbyRedPacket() {

		// Reads the user's point twice, once for latitude and once for longitude; no login check
		// is made.
		ApiManager.getInstance().getRedPackage(ZxsqApplication.getInstance().getUserPoint().latitude,
				ZxsqApplication.getInstance().getUserPoint().longitude).enqueue(
						new ResponseCallback<BaseResponse<RedPackage>>() {
							@Override
							public void onFailure(int code, BaseResponse<RedPackage> data) {
								handleFailure(code, data);
							}

							@Override
							public void onSuccess(BaseResponse<RedPackage> data) {
								handleSuccess(data);
							}

							@Override
							public void onFailure(Throwable e) {
								handleFailure(0, null);
							}

							// Any failure clears the cached record, so no earlier packet is kept.
							public void handleFailure(int code, BaseResponse<RedPackage> data) {
								AppPrefs.getInstance().clearRedPackageRecord();

							}

							public void handleSuccess(BaseResponse<RedPackage> data) {
								// A null packet clears the record; a non-null one replaces it.
								RedPackage redPackage = data.data;
								if (redPackage != null) {
									AppPrefs.getInstance().saveRedPackage(data.getData());
								} else {
									AppPrefs.getInstance().clearRedPackageRecord();
								}

							}
						});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only this request code is handled and others are ignored. RESULT_OK retries the claim
		// with the same ids; any other result only signals onEmpty.
		case 10010:
			if (resultCode == Activity.RESULT_OK) {
				receiveRedPacket();
			} else {

				if (callback != null) {
					callback.onEmpty();
				}
			}
			break;
		}
	}

	/**
	 * Returns this so setters can be chained after a create method.
	 */
	public RedPacketManager setRedPacketListener(RedPacketListener listener) {
		this.redPacketListener = listener;
		return this;
	}

	public RedPacketManager setCallback(ItemActionListener<GetRedPackageResult> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Whether the saved red packet is still to be claimed (is_rec 1), so pages keep room for its
	 * strip.
	 */
	public static boolean isRedPacketShowing() {
		RedPackage redPackage = AppPrefs.getInstance().getRedPackage();
		return redPackage != null && redPackage.getIs_rec() == 1;
	}

	public interface RedPacketListener {
		void onRedPacket(RedPacketBean redPacketBean);
	}

	/**
	 * All the show methods funnel into loadJumpIcon and differ only in which of type, activity and
	 * fragment they pass.
	 */
	public static void showJumpIcon(ImageView imageView, Activity activity) {
		loadJumpIcon(imageView, null, activity, null);
	}

	public static void showJumpIconForType(ImageView imageView, Activity activity, JumpType jumpType) {
		loadJumpIcon(imageView, jumpType, activity, null);
	}
    
	public static void showJumpIconForFragment(ImageView imageView, Fragment fragment) {
		showJumpIconForActivityFragment(imageView, null, fragment);
	}
    
	public static void showJumpIconForActivityFragment(ImageView imageView, Activity activity, Fragment fragment) {
		loadJumpIcon(imageView, null, activity, fragment);
	}

	public static void loadJumpIcon(final ImageView imageView, final JumpType type, final Activity activity, final Fragment fragment) {
		// When the app has no JumpBean yet, it is loaded first. The icon is hidden if the load
		// returns no data.
		if (ZxsqApplication.getInstance().getJumpBean() == null) {
			JumpHelper.loadJumpBean(new ItemClickListener<JumpBean>() {
				@Override
				public void onItemClick(View view, JumpBean data, int postion, int state) {
					if (data != null) {
						// Made visible before applyJumpIcon, which may hide it again when no image
						// URL is found.
						imageView.setVisibility(View.VISIBLE);
						applyJumpIcon(imageView, type, activity, fragment);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			});
		} else {
			applyJumpIcon(imageView, type, activity, fragment);
		}
	}

	private static void applyJumpIcon(ImageView imageView, JumpType type, Activity activity, Fragment fragment) {
		// Without package config data, or with a null imageView, nothing changes, not even
		// visibility.
		if (ZxsqApplication.getInstance().getmPackageConfigItems() != null && ZxsqApplication.getInstance()
				.getmPackageConfigItems().data != null) {
			if (imageView != null) {
				String bigImage = "";
				// The image URL source follows a precedence: type first, then activity, then
				// fragment. None of them gives an empty URL, which hides the icon.
				if (type != null) {
					bigImage = JumpHelper.getImgUrl(type);
				} else if (activity != null) {
					bigImage = JumpHelper.getImgUrl(activity);
				} else if (fragment != null) {
					bigImage = JumpHelper.getImgUrl(fragment);
				}

				if (!StringUtils3.isEmpty(bigImage)) {
					imageView.setVisibility(View.VISIBLE);
					int cornerPx = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), iconSize);
					// The placeholder shows while loading; the corner radius comes from iconSize.
					ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
							.setPlaceholderResId(R.drawable.ic_discount_6_booking)
							.setCornerRadius(cornerPx).setPriority(2)
							.build();
					GlideUtils.loadImage(imageView, imageView, bigImage, imageLoadOptions);
				}else {
					imageView.setVisibility(View.GONE);
				}
			}  
		}
	}
}
