/*
 * Loads shared startup data: service phone details, site and district lists, hot recommendations
 * and order text configuration. It stores the results in CityCache, ZxsqApplication and a disk
 * cache. init saves the Context and starts every request. Each callback changes state only on
 * success and ignores failures and errors, so values stored earlier stay in place. New site and
 * district lists are also announced with an "action_city_list_success" broadcast, and the site
 * list is checked against the current site's stored copy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.ServiceTel;
import com.cylerio.api.bean.hzfriend.OwnerCoterieHotRecommend;
import com.cylerio.api.bean.order.OrderTextConfigBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.zxsq.ZxsqApplication;

public class AppDataLoader {

    /**
     * Only loadServiceTel reads this handle.
     */
    private CommonApi dataSource;
    /**
     * Set by init and read by the background cache-writing threads; it stays null until init runs,
     * so those writes rely on init having been called first.
     */
    private Context context;

    /**
     * The nested class's static field is initialised when getInstance first touches it, so the
     * loader is created lazily and once, under the JVM's class-initialisation rules.
     */
    static class SingletonHolder {
        public static AppDataLoader instance = new AppDataLoader();
    }

    public static AppDataLoader getInstance() {
        return AppDataLoader.SingletonHolder.instance;
    }

    private AppDataLoader() {
        // The common API is captured once at construction; later methods fetch it again from
        // ApiManager instead.
        dataSource = ApiManager.getInstance().getCommonApi();
    }

    /**
     * Each field is stored only when non-empty. The phone number loses every hyphen and the
     * whitespace around it, so "12-34 " becomes "1234", while the hint text and SMS key are only
     * trimmed.
     */
    public void loadServiceTel() {
        dataSource.getServiceTel().execute(new ApiCallback<BaseResponse<ServiceTel>>() {
            @Override
            public void onSuccess(BaseResponse<ServiceTel> response) {
                if (response != null && response.data != null) {
                    if(!StringUtils3.isEmpty(response.data.getTel())){
                        CityCache.setServiceTel(response.data.getTel().replaceAll("-","").trim());
                    }
                    if(!StringUtils3.isEmpty(response.data.getAdvice_text())){
                        CityCache.setServiceHint(response.data.getAdvice_text().trim());
                    }
                    if(!StringUtils3.isEmpty(response.data.getAdvice_sms_key())){
                        CityCache.setServiceSmsKey(response.data.getAdvice_sms_key().trim());
                    }
                }
            }

            @Override
            public void onFailure(int status, BaseResponse<ServiceTel> response) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * After storing the list and broadcasting, it finds the first entry whose site_id equals the
     * current site's; a current site info must already be set, because its id is read for each
     * entry until a match.
     */
    public void loadSiteList() {
        ApiManager.getInstance().getCommonApi().getSites().execute(new ApiCallback<BaseListResponse<SiteInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<SiteInfo> response) {
                if (response != null && response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    ZxsqApplication.getInstance().setmListSiteInfo(response.getData().list);
                    BroadcastHelper.sendBroadcast(ZxsqApplication.getInstance().getApplication(), "action_city_list_success");
                    for (SiteInfo info : response.getData().list) {
                        if (info.getSite_id().equals(ZxsqApplication.getInstance().getSiteInfo().getSite_id())) {
                            boolean site_company_task_change;
                            boolean site_home_version_change;
                            if (ZxsqApplication.getInstance().getSiteInfo().getIs_foreman_process() !=
                                    info.getIs_foreman_process()) {
                                site_company_task_change = true;
                            } else {
                                site_company_task_change = false;
                            }
                            if (ZxsqApplication.getInstance().getSiteInfo().getIs_home_version() !=
                                    info.getIs_home_version()) {
                                site_home_version_change = true;
                            } else {
                                site_home_version_change = false;
                            }
                            // Example: if only the home-version value differs, the current site is
                            // replaced and the intent carries site_home_version_change true and
                            // site_company_task_change false; if neither differs, the stored site
                            // is left as it was.
                            if (site_company_task_change || site_home_version_change) {
                                ZxsqApplication.getInstance().setSiteInfo(info);
                                Intent intent = new Intent("site_list_request_back");
                                intent.putExtra("site_company_task_change", site_company_task_change);
                                intent.putExtra("site_home_version_change", site_home_version_change);
                                LocalBroadcastManager.getInstance(ZxsqApplication.getInstance().getApplication()).sendBroadcast(intent);
                            }
                            break;
                        }
                    }
                    // The list is written under the "site" cache key on a separate thread so the
                    // callback does not wait for the write; it uses the Context saved by init.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.saveList(context, "site", response.getData().list);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int status, BaseListResponse<SiteInfo> response) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Follows the site-list pattern: a non-empty list replaces the application's district list,
     * sends the same city-list broadcast and is written under "DistrictList" on a background
     * thread.
     */
    private void loadDistrictList() {
        ApiManager.getInstance().getCommonApi().getLevel2AreaList().execute(new ApiCallback<BaseListResponse<DistrictArea>>() {
            @Override
            public void onSuccess(BaseListResponse<DistrictArea> response) {
                if (response != null && response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    ZxsqApplication.getInstance().setmDistrictList(response.getData().list);
                    BroadcastHelper.sendBroadcast(ZxsqApplication.getInstance().getApplication(), "action_city_list_success");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.saveList(context, "DistrictList", response.getData().list);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int status, BaseListResponse<DistrictArea> response) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * The Context must be stored before the loaders start, because their cache writes read it; the
     * client-info report ignores every outcome.
     */
    public void init(Context context) {
        this.context = context;
        loadDistrictList();
        loadServiceTel();
        loadSiteList();
        loadHotRecommend("3");
        loadOrderTextConfig(1);
        ApiManager.getInstance().getCommonApi().setClientInfo().execute(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure(int status, BaseResponse response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The type is passed straight to the content API (init passes "3"), and the list is stored
     * only when it is non-empty.
     */
    private void loadHotRecommend(String type) {
        ApiManager.getInstance().getContentApi().getRecommendViewList(type).execute(new ApiCallback<BaseListResponse<OwnerCoterieHotRecommend>>() {
            @Override
            public void onSuccess(BaseListResponse<OwnerCoterieHotRecommend> response) {
                if (response != null && response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    ZxsqApplication.getInstance().setOwnerCoterieHotRecommendList(response.getData().list);

                }
            }

            @Override
            public void onFailure(int status, BaseListResponse<OwnerCoterieHotRecommend> response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Requests the given number with the fixed arguments 0 and 10000; unlike the other loaders, it
     * stores any non-null data even when its list is null or empty, replacing the earlier
     * configuration.
     */
    private void loadOrderTextConfig(int number) {
        ApiManager.getInstance().getCommonApi().getTextConfigList(number,0,10000).execute(new ApiCallback<BaseListResponse<OrderTextConfigBean>>() {
            @Override
            public void onSuccess(BaseListResponse<OrderTextConfigBean> response) {
                if (response != null && response.getData() != null) {
                    ZxsqApplication.getInstance().setTextConfig(response.getData().list);

                }
            }

            @Override
            public void onFailure(int status, BaseListResponse<OrderTextConfigBean> response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
