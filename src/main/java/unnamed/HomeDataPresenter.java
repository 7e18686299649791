/*
 * Loads each part of the home screen and hands it to a HomeView: a top section, a bottom list,
 * package configuration, alerts, a paged news list and the latest order. The top and bottom
 * sections each choose among three sources, based on isFirst and whether a preferences entry
 * exists. These are a cache file when no entry is saved, the saved entry, or the network, whose
 * good results are saved for the next start. loadTopData builds both cache keys, so it must run
 * before loadBottomData, or the bottom key is still empty. The other loaders go straight to the
 * network.
 */
package unnamed;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.base.ListBean;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.utils.ErrorUtils;

import java.io.StringReader;

public class HomeDataPresenter implements HomeDataLoader {
	private HomeView view;
	/**
	 * The key is rebuilt from the site id and app version name on each loadTopData call, so each
	 * site and app version reads and writes its own cache entry.
	 */
	private String topCacheKey = "";
	private String bottomCacheKey = "";
	private String pageTag;
	public HomeDataPresenter(String pageTag, HomeView view) {
		this.pageTag = pageTag;
		this.view = view;
	}


	public void loadTopData(final String siteId, final boolean isFirst, int type) {
		topCacheKey = "hzHomeInfo" + siteId + "online" + ZxsqApplication.getInstance().getmAppCurVersionName();
		bottomCacheKey = "hzHomeBottomInfo_v2" + siteId + "online" + ZxsqApplication.getInstance().getmAppCurVersionName();
		//1.读取本地文件
		if (isFirst && !AppPrefs.getInstance().hasKey(topCacheKey)) {
			try {
				String result = CacheUtils.readFile(ZxsqApplication.getInstance().getApplication(), "HomeTopData");
				if (!StringUtils3.isEmpty(result)) {
					Gson gson = new Gson();
					JsonReader reader = new JsonReader(new StringReader(result));
					// Lenient parsing accepts JSON that a strict reader would reject.
					reader.setLenient(true);
					HomeAllBean bean = gson.fromJson(reader, HomeAllBean.class);
					view.showHomeAll(bean);
					if (2 == type) {//type为2时再从接口拿数据更新
						// The recursive call with isFirst false takes the network branch. When the
						// file is empty or the saved entry is null, no network call is made at
						// all.
						loadTopData(siteId, false, type);
					}
				}
			} catch (Exception e) {
			}
		} else if (isFirst) {
			HomeAllBean bean = AppPrefs.getInstance().getHomeAll(topCacheKey);
			if (bean != null) {
				view.showHomeAll(bean);
				if (2 == type) {//type为2时再从接口拿数据更新
					loadTopData(siteId, false, type);
				}
			}
		} else {
			//2.从网络获取
			ApiManager.getInstance().getHomeAll(siteId)
							.execute(new ApiCallback<BaseResponse<HomeAllBean>>() {
								@Override
								public void onSuccess(BaseResponse<HomeAllBean> response) {
									if (response != null && response.getData() != null) {
										view.showHomeAll(response.getData());
										// topCacheKey is read when the response arrives, so the
										// data is stored under the key of the latest loadTopData
										// call.
										AppPrefs.getInstance().saveHomeAll(response.getData(), topCacheKey);
									} else {
										view.showError(StringUtils3.defaultIfEmpty(response.getNotice(), "服务器错误"));
										// A success without data is still reported as a failure,
										// tagged with pageTag, after showing the notice or a
										// default server error text.
										ErrorUtils.getInstance().reportFailure(pageTag, "首页数据上半部分", response);
									}
								}

								@Override
								public void onFailure(int status, BaseResponse<HomeAllBean> response) {
									view.showError(StringUtils3.defaultIfEmpty(response.getNotice(), "服务器错误"));
								}

								@Override
								public void onError(Throwable e) {
									view.showError(StringUtils3.defaultIfEmpty(e.getMessage(), "服务器错误"));
									// Transport errors are also shown as a toast, in addition to
									// the error state.
									ToastUtils.showCenterText(e.getMessage());
								}
							});
		}
	}

	/**
	 * 加载首页下半部分数据
	 */
	public void loadBottomData(final String siteId, final boolean isFirst){
		//1.读取本地文件
		if (isFirst && !AppPrefs.getInstance().hasKey(bottomCacheKey)) {
			try {
				String result = CacheUtils.readFile(ZxsqApplication.getInstance().getApplication(), "HomeBottomData");
				if (!StringUtils3.isEmpty(result)) {
					Gson gson = new Gson();
					JsonReader reader = new JsonReader(new StringReader(result));
					reader.setLenient(true);
					// The TypeToken keeps the generic ListBean<HomeNewBean> type, which a plain
					// class literal would lose to erasure.
					ListBean<HomeNewBean> bean= gson.fromJson(result, new TypeToken<ListBean<HomeNewBean>>(){}.getType());
					if(bean.list!=null&&bean.list.size()>0){
						// true marks data that came from the cache; the network path passes false.
						view.showHomeNewBeans(bean,true);
					}
				}
			} catch (Exception e) {
			}
		} else if (isFirst) {
			ListBean<HomeNewBean>bean=AppPrefs.getInstance().getHomeNewList(bottomCacheKey);
			if(bean!=null&&bean.list!=null&&bean.list.size()>0){
				view.showHomeNewBeans(bean,true);
			}
		}else{
			//2.从网络获取
			LatLng point = ZxsqApplication.getInstance().getUserPoint();
			ApiManager.getInstance().getHomeNewList(siteId, String.valueOf(point.latitude), String.valueOf(point.longitude))
							.execute(new ApiCallback<BaseListResponse<HomeNewBean>>() {
								@Override
								public void onSuccess(BaseListResponse<HomeNewBean> response) {
									// Only a non-empty list is shown and saved; an empty one is
									// handled like a failure.
									if (response != null && response.getData() != null && response.getData().list != null
													&& response.getData().list.size() > 0) {
										view.showHomeNewBeans(response.getData(),false);
										AppPrefs.getInstance().saveListBean(response.getData(), bottomCacheKey);
									} else {
										view.showBottomDataError(StringUtils3.defaultIfEmpty(response.getNotice(), "服务器错误"));
										ErrorUtils.getInstance().reportFailure(pageTag, "首页数据下半部分", response);
									}
								}

								@Override
								public void onFailure(int status, BaseListResponse<HomeNewBean> response) {
									view.showBottomDataError(StringUtils3.defaultIfEmpty(response.getNotice(), "服务器错误"));
								}

								@Override
								public void onError(Throwable e) {
									view.showBottomDataError(StringUtils3.defaultIfEmpty(e.getMessage(), "网络异常"));
								}
							});
		}
	}

	@Override
	public void loadPackageConfig(final String siteId) {
		String cachePackageKey = "hzHomePackageConfig" +siteId;
		// Any cached config is applied at once, so the application has values before the network
		// reply. A later reply overwrites it in both places, and failures leave the cached copy in
		// use.
		BaseResponseL<PackageConfig ,PackageConfigItem> config= AppPrefs.getInstance().getPackageConfig(cachePackageKey);
		if (config != null) {
			ZxsqApplication.getInstance().setmPackageConfigItems(config);
		}
		ApiManager.getInstance().getPackageConfig(siteId).execute( new ApiCallback<BaseResponseL<PackageConfig ,PackageConfigItem>>() {
			@Override
			public void onSuccess(BaseResponseL<PackageConfig ,PackageConfigItem> packageConfig) {
				if (packageConfig != null) {
					AppPrefs.getInstance().savePackageConfig(packageConfig, cachePackageKey);
					ZxsqApplication.getInstance().setmPackageConfigItems(packageConfig);
				}
			}

			@Override
			public void onFailure(int status, BaseResponseL<PackageConfig ,PackageConfigItem> packageConfigBaseResponse) {
			}

			@Override
			public void onError(Throwable e) {
			}
		});
	}
	
	@Override
	public void loadAlerts() {
		ApiManager.getInstance().getHomeAlert()
				.execute(new ApiCallback<BaseResponse<HomeAlert>>() {
					@Override
					public void onSuccess(BaseResponse<HomeAlert> response) {
						// Alerts are optional: missing data, failures and errors all show nothing.
						if (response != null && response.data != null) {
							view.showHomeAlert(response.data);
						}
					}

					@Override
					public void onFailure(int status, BaseResponse<HomeAlert> response) {

					}

					@Override
					public void onError(Throwable e) {

					}
				});
	}
	
	@Override
	public void loadNewList(final int pageIndex, String platformId, String cityId, String siteId, String pageSize) {
		// pageIndex is handed back to the view with the data, and the fixed 10 is passed to the
		// API as given, alongside pageSize.
		ApiManager.getInstance().getHomeNewListByPage(pageIndex, 10, platformId, cityId, siteId, pageSize)
						.execute(new ApiCallback<BaseListResponse<HomeNewBean>>() {
							@Override
							public void onSuccess(BaseListResponse<HomeNewBean> response) {
								if (response != null && response.getData() != null) {
									view.showHomeNewList(pageIndex, response.getData());
								}
							}

							@Override
							public void onFailure(int status, BaseListResponse<HomeNewBean> response) {
								view.showNotice(StringUtils3.defaultIfEmpty(response.getNotice(), "服务器错误"));
							}

							@Override
							public void onError(Throwable e) {
								view.showNotice(e.getMessage());
							}
						});
	}
	
	@Override
	public void loadLatestOrder(final boolean refresh) {
		ApiManager.getInstance().getNewOrderDetail("0", "1")
						.execute(new ApiCallback<BaseResponse<NewOrderDetailBean>>() {
							@Override
							public void onSuccess(BaseResponse<NewOrderDetailBean> response) {
								if (response != null && response.getData() != null) {
									view.showOrderDetail(response.getData(), refresh);
								}
							}

							@Override
							public void onFailure(int status, BaseResponse<NewOrderDetailBean> response) {
								// A failure reports an empty status, while an error reports its
								// message or a network-error default; both pass refresh through.
								view.showStatus("", refresh);
							}

							@Override
							public void onError(Throwable e) {
								view.showStatus(StringUtils3.defaultIfEmpty(e.getMessage(), "网络异常"), refresh);
							}
						});
	}
}
