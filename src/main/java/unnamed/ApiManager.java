/*
 * Builds one OkHttp client and one Retrofit instance inside a lazily created singleton, then hands
 * out cached Retrofit proxies for seven service interfaces and wraps many endpoints in methods
 * that fill string parameter maps. The order of calls matters: init must run before
 * addInterceptor, any getXxxApi getter or any request method, because each of these uses fields
 * that only init assigns. Each request method first calls an initXxx helper, which reads the proxy
 * from getService's cache into a field. It then puts snake_case keys into a new HashMap and
 * returns the ApiCall that the proxy produces. Calling init again, or clearCache, drops the cached
 * proxies, so later calls bind to the newest Retrofit instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cylerio.api.bean.account.BaseMsgBean;
import com.cylerio.api.bean.account.CommentWait;
import com.cylerio.api.bean.account.FeedbackProblem;
import com.cylerio.api.bean.account.FeedbackRecord;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.account.MessageBroadcast;
import com.cylerio.api.bean.account.MessageComment;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.api.bean.foreman.ConstructionSiteListBean;
import com.cylerio.api.bean.foreman.PendingConstructionSiteBean;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.ShareNum;
import com.cylerio.api.bean.common.ShortUrlResult;
import com.cylerio.api.bean.common.home.DecorateStrategyArticle;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.HomeAlert;
import com.cylerio.api.bean.common.home.HomeAllBean;
import com.cylerio.api.bean.common.home.HomeArticleBean;
import com.cylerio.api.bean.common.home.HomeCaseBean;
import com.cylerio.api.bean.common.home.HomeNewBean;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.ShareImage;
import com.cylerio.api.bean.common.home.ShareRedPackage;
import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.api.bean.company.CompanyBookingRecommendResult;
import com.cylerio.api.bean.company.CompanyBookingResult;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.api.bean.company.CompanyInfo;
import com.cylerio.api.bean.company.CompanyOwnerInterview;
import com.cylerio.api.bean.diary.DiaryStyleCountResult;
import com.cylerio.api.bean.foreman.AcceptanceReport;
import com.cylerio.api.bean.foreman.ComplaintsResultBean;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.order.ChangeForemanDetail;
import com.cylerio.api.bean.order.CheckRecord;
import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.order.Lottery;
import com.cylerio.api.bean.order.LotteryGroup;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.api.bean.order.NewOrderListBean;
import com.cylerio.api.bean.order.OptForeman;
import com.cylerio.api.bean.order.OrderBean;
import com.cylerio.api.bean.order.OrderCheckBean;
import com.cylerio.api.bean.order.OrderContractBean;
import com.cylerio.api.bean.order.OrderContractDeliveryBean;
import com.cylerio.api.bean.order.OrderContractFanBenBean;
import com.cylerio.api.bean.order.OrderDecorateBudgetBean;
import com.cylerio.api.bean.order.OrderNodesBean;
import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.api.bean.order.OrderTrack;
import com.cylerio.api.bean.order.PlanCheck;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.api.bean.order.ProjectCheckMaterial;
import com.cylerio.api.bean.order.Rectify;
import com.cylerio.api.bean.order.RefundReasonItem;
import com.cylerio.api.bean.order.ScheduleListInfo;
import com.cylerio.api.bean.order.SettlementList;
import com.cylerio.api.bean.order.WangWangArticle;
import com.cylerio.api.bean.owner.HzArticleDetail;
import com.cylerio.api.bean.pay.CommonPayInfo;
import com.cylerio.api.bean.pay.CommonPayParams;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.api.bean.pay.MaterialsQuotationInfo;
import com.cylerio.api.bean.pay.QuotationAddrInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.api.bean.pay.QuotationPayInfo;
import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.api.bean.product.ProductDetailsInfo1;
import com.cylerio.api.bean.product.ProductDetailsInfo2;
import com.cylerio.api.bean.solution.OwnersEvaluation;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.PraiseAndComment;
import com.cylerio.api.bean.user.UnReadMsg;
import com.cylerio.api.bean.user.User;
import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.api.bean.user.ZxbdDetail;
import com.cylerio.zxsq.http.bean.norder.ComplaintsQuestionInfo;
import com.cylerio.api.bean.user.mywallet.CouponTextAndBgInfo;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallSupport.ApiCall;

/**
 * Singleton whose state is all per instance except debugMode, which is static and is read only
 * while init builds the client.
 */
public final class ApiManager {
    /**
     * Defaults to true, so unless setDebug(false) runs before init, every request and response
     * body is logged.
     */
    public static boolean debugMode = true;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to an ApiManager that is only partly constructed.
     */
    private static volatile ApiManager instance = null;

    /**
     * Takes effect only at the next init, because the flag is read only when the OkHttp client is
     * built.
     */
    public static void setDebug(boolean isDebug) {
        debugMode = isDebug;
    }

    /**
     * The unlocked null test keeps later calls free of locking. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only by init. getService dereferences it, so looking up any service before init
     * throws a NullPointerException.
     */
    private Retrofit retrofit;
    /**
     * Created anew by each init and registered on the OkHttp client; addInterceptor appends to it,
     * so addInterceptor also needs init to have run.
     */
    private ApiInterceptors interceptors;
    /**
     * Seconds used for the connect, read and write timeouts. It is read only in init, so
     * setTimeout has to come before init to matter.
     */
    private int timeoutSeconds = 20;

    /**
     * Retrofit proxies keyed by the interface's simple name. init and clearCache empty it so that
     * proxies created by an earlier Retrofit are not handed out again.
     */
    private Map<String, Object> serviceCache = new HashMap<>();

    /**
     * For each number kind the boxed type is registered as a hierarchy adapter and the primitive
     * type as a plain adapter, because Gson looks up int and Integer as separate types. The List
     * adapter is registered by hierarchy, so it covers every List subtype the beans declare.
     */
    private Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(Integer.class, new IntegerAdapter())
            .registerTypeAdapter(int.class, new IntegerAdapter())
            .registerTypeHierarchyAdapter(Float.class, new FloatAdapter())
            .registerTypeAdapter(float.class, new FloatAdapter())
            .registerTypeHierarchyAdapter(Double.class, new DoubleAdapter())
            .registerTypeAdapter(double.class, new DoubleAdapter())
            .registerTypeHierarchyAdapter(Long.class, new LongAdapter())
            .registerTypeAdapter(long.class, new LongAdapter())
            .registerTypeHierarchyAdapter(List.class, new ListAdapter2())
            .create();

    /**
     * Private, so instances come only from getInstance.
     */
    private ApiManager() {
    }

    /**
     * Builds the network stack in order: OkHttp timeouts, optional TLS settings and host override,
     * the interceptor chain, optional logging, then Retrofit on the configured base URL with the
     * ApiCall call adapter and the configured Gson converter. Calling it again replaces the client
     * and Retrofit instance and empties the proxy cache.
     */
    public void init(Context context, boolean isHttpTest, String host) {
         // A new chain replaces any earlier one, so interceptors added through addInterceptor
         // before a repeated init are not carried over and must be added again.
         interceptors = new ApiInterceptors();
        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder();

        httpBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        // Lets OkHttp retry a request on its own after a connection-level failure, before the
        // failure reaches the caller.
        httpBuilder.retryOnConnectionFailure(true);
        httpBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        try {
            // The custom TLS settings and the host override apply only outside the online
            // environment or when isHttpTest is set. Otherwise the platform TLS defaults stay in
            // place and the host argument has no effect.
            if (!"online".equals(AppConfig.environment) || isHttpTest) {
                // SslUtils' trust manager is passed with the other three arguments null. The
                // resulting socket factory and trust manager are then given to OkHttp together, as
                // its two-argument sslSocketFactory overload takes them.
                SslUtils.SslSettings settings = SslUtils.getSslSettings(SslUtils.trustManager, null, null, null);
                httpBuilder.sslSocketFactory(settings.sslSocketFactory, settings.trustManager);
                httpBuilder.hostnameVerifier(SslUtils.hostnameVerifier);
                // The override is written into the shared host config before Retrofit reads the
                // base URL further down, which is why this step must come first.
                if (host != null && !TextUtils.isEmpty(host)) {
                    AppContext.getInstance().getHostConfig().setBaseUrl(host);
                }
            }
        } catch (Exception e) {
        }
        // Added before the logger. Application interceptors run in the order they are added, so
        // the log shows each request as ApiInterceptors has already changed it.
        httpBuilder.addInterceptor(interceptors);

        if (debugMode) {
            httpBuilder.addInterceptor(createLogInterceptor());
        }

        // Built once per init; every proxy that getService creates afterwards shares this client,
        // its timeouts and its interceptors.
        OkHttpClient client = httpBuilder.build();

        // The base URL is read from the host config at this moment. Retrofit rejects a base URL
        // whose path does not end in a slash, so a host passed to init must follow that form.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppContext.getInstance().getHostConfig().getBaseUrl())
                .addCallAdapterFactory(new ApiCallSupport.CallAdapterFactory())
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                .client(client)
                .build();

        // The cached proxies were created by the previous Retrofit instance and still use its
        // client and base URL, so they are dropped here.
        serviceCache.clear();
    }

    /**
     * Makes the next getService call for each interface create a new proxy. The getters and
     * request methods all pass through getService first, so they pick up the new proxy.
     */
    public void clearCache() {
        serviceCache.clear();
    }

    /**
     * Requires a prior init, since interceptors stays null until then.
     */
    public void addInterceptor(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Passes the callback straight to ApiCallSupport.setGlobalListener; nothing is stored on this
     * instance.
     */
    public void addAdapter(ApiCallSupport.ApiCallback callback) {
        ApiCallSupport.setGlobalListener(callback);
    }

    /**
     * The BODY level writes the request line, headers and full body of each request and response.
     */
    private HttpLoggingInterceptor createLogInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                 // Every line goes to Log.e under the APILog tag, whatever its content.
                 Log.e("APILog", s);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Only stores the value; the client already built keeps its old timeouts until init runs
     * again. OkHttp treats zero as no timeout and rejects a negative value when init applies it.
     */
    public void setTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Returns the cached proxy for the interface, or creates one with retrofit.create and caches
     * it. The key is the simple class name rather than the Class object.
     */
    @SuppressWarnings("unchecked")
    private <T> T getService(Class<T> clazz) {
        T service;
        if (!serviceCache.containsKey(clazz.getSimpleName())) {
            service = retrofit.create(clazz);
            serviceCache.put(clazz.getSimpleName(), service);
        } else {
            // The unchecked cast holds because only this method writes to the map, and it stores
            // retrofit.create(clazz) under that class's simple name.
            service = (T) serviceCache.get(clazz.getSimpleName());
        }
        return service;
    }

    /**
     * Reassigned from the cache by initUserApi before each use inside this class.
     */
    private UserApi userApi;

    /**
     * Each initXxx helper reads the cache again rather than testing its field for null, so after
     * clearCache or a new init the field is replaced on its next use.
     */
    private void initUserApi() {
        userApi = getService(UserApi.class);
    }

    private CommonApi commonApi;

    private void initCommonApi() {
        commonApi = getService(CommonApi.class);
    }

    /**
     * Named marketingApi but holds the WalletApi proxy, which getMarketingApi returns.
     */
    private WalletApi marketingApi;

    private void initMarketingApi() {
        marketingApi = getService(WalletApi.class);
    }

    private ForemanApi foremanApi;

    private void initForemanApi() {
        foremanApi = getService(ForemanApi.class);
    }

    private CylerioOrderApi orderApi;

    private void initOrderApi() {
        orderApi = getService(CylerioOrderApi.class);
    }

    /**
     * Holds the CircleApi proxy, which the posting, like, strategy-list and interview methods use.
     */
    private CircleApi contentApi;

    private void initContentApi() {
        contentApi = getService(CircleApi.class);
    }

    /**
     * Named walletApi but holds the CompanyApi proxy, which getWalletApi returns.
     */
    private CompanyApi walletApi;

    private void initWalletApi() {
        walletApi = getService(CompanyApi.class);
    }

    /**
     * Each getter refreshes its field from the cache before returning it, so after clearCache or a
     * new init the caller gets a proxy bound to the current Retrofit instance.
     */
    public UserApi getUserApi() {
        initUserApi();
        return userApi;
    }

    public CommonApi getCommonApi() {
        initCommonApi();
        return commonApi;
    }

    public WalletApi getMarketingApi() {
        initMarketingApi();
        return marketingApi;
    }

    public ForemanApi getForemanApi() {
        initForemanApi();
        return foremanApi;
    }

    public CylerioOrderApi getOrderApi() {
        initOrderApi();
        return orderApi;
    }

    public CircleApi getContentApi() {
        initContentApi();
        return contentApi;
    }

    public CompanyApi getWalletApi() {
        initWalletApi();
        return walletApi;
    }

    /**********************************************
     * start UserApi
     **************************************/
    public ApiCall<BaseResponse<User>> login(String phone, String code) {
        // The phone argument is sent under the mobile key, together with the code.
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        return userApi.login(params);
    }

    public ApiCall<BaseResponse> getBaseData() {
        initUserApi();
        // Sends an empty map; with the raw HashMap type the parameter's types are not checked.
        return userApi.getBaseData(new HashMap());
    }

    /**********************************************
     * start ForemanApi
     **************************************/
    public ApiCall<BaseResponse<ForemanDetailBean>> getForemanDetail(ForemanDetailRequest request) {
        // The request object builds its own parameter map, so a null request fails here with a
        // NullPointerException before any network work starts.
        initForemanApi();
        return foremanApi.getForemanDetail(request.buildParams());
    }

    public ApiCall<BaseResponse<ForemanListBean>> getForemanList(HousingQueryParams params) {
        initForemanApi();
        // getForemanList and getConstructionSites take the same HousingQueryParams but call
        // different endpoints, getForemanByHouse and getShowcaseByHouse.
        return foremanApi.getForemanByHouse(params.buildParams());
    }

    public ApiCall<BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>>> getConstructionSites(HousingQueryParams params) {
        initForemanApi();
        return foremanApi.getShowcaseByHouse(params.buildParams());
    }

    public ApiCall<BaseResponse<ConstructionSiteListBean<PendingConstructionSiteBean>>> getPendingSites(String siteId, int page, int pageSize) {
        initForemanApi();
        // The arguments are passed positionally rather than in a map, so the interface method
        // decides how they are encoded.
        return foremanApi.getWaitShowcaseList(siteId, page, pageSize);
    }

    /**********************************************
     * start CommonApi
     **************************************/
    public ApiCall<BaseResponseL<PackageConfig, PackageConfigItem>> getPackageConfig(String siteId) {
        initCommonApi();
        Map<String , String> params = new HashMap<>();
        params.put("site_id", siteId);
        // site_id is the only parameter; the response is parsed as BaseResponseL with both the
        // config type and its item type.
        return commonApi.getPackageConfig(params);
    }

    /**
     * 获取首页所有数据的接口
     */
    public ApiCall<BaseResponse<HomeAllBean>> getHomeAll(String siteId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        // app_type and terminal are fixed values; getHomeNewList sends the same pair.
        params.put("app_type", "1");
        params.put("terminal", "2");
        return getCommonApi().getHomeAll(params);
    }

    /**
     * 获取新首页列表
     * @param lat lng 不为空添加
     */
    public ApiCall<BaseListResponse<HomeNewBean>> getHomeNewList(String siteId, String lat, String lng) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("app_type", "1");
        params.put("terminal", "2");
        // Each coordinate is left out when it is empty or exactly the text 0. For example, lat "0"
        // with lng "116.4" sends only lng, while "0.0" does not match and is sent as it is.
        if (!TextUtils.isEmpty(lat) && !"0".equals(lat)) {
            params.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lng) && !"0".equals(lng)) {
            params.put("lng", lng);
        }
        return getCommonApi().getHomeNews(params);
    }

    /**
     * 案例列表
     */
    public ApiCall<BaseListResponse<HomeCaseBean>> getHomeCaseList(int page, String ids) {
        initCommonApi();

        Map<String, String> params = new HashMap<>();

        // The int page becomes decimal text; ids is put as given, even when it is null.
        params.put("page", String.valueOf(page));
        params.put("ids", ids);

        return getCommonApi().getHomeCases(params);
    }

    public ApiCall<BaseListResponse<HomeArticleBean>> getHomeArticleList(int pageSize) {
        initCommonApi();

        Map<String, String> params = new HashMap<>();
        // The pageSize argument is sent under the page key.
        params.put("page", String.valueOf(pageSize));

        return getCommonApi().getHomeArticles(params);
    }

    /**
     * 装修攻略列表
     *
     * @param type    装修攻略类型
     * @param page    页数
     */
    public ApiCall<BaseListResponse<DecorateStrategyArticle>> getDecorateStrategyList(String type, String search, int page, int pagesize) {
        // Served by the CircleApi proxy through initContentApi, not by CommonApi.
        initContentApi();

        Map<String, String> params = new HashMap<String, String>();
        // type and search are optional filters that are left out entirely when null or empty; page
        // and pagesize are always sent.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(search)) {
            params.put("search", search);
        }
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));

        return getContentApi().getDecorationCollectionList(params);
    }

    /**********************************************
     * start OrderApi
     **************************************/
    /**
     * 获取订单列表
     */
    public ApiCall<BaseListResponse<NewOrderListBean>> getNewOrderList(String siteId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        return getOrderApi().getOrderList(params);
    }

    /**
     * 取消订单
     */
    public ApiCall<BaseResponse> cancelOrder(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // Cancelling goes through the deleteOrderViewForm endpoint, with only order_id.
        return getOrderApi().deleteOrderViewForm(params);
    }

    /**
     * 获取订单信息
     */
    public ApiCall<BaseResponse<OrderBean>> getOrderInfo(String siteId, String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // site_id is optional; with an empty siteId only order_id is sent to getUserOrderList.
        if (!TextUtils.isEmpty(siteId)) {
            params.put("site_id", siteId);
        }
        params.put("order_id", orderId);
        return getOrderApi().getUserOrderList(params);
    }

    /**
     * 获取订单详情接口
     */
    public ApiCall<BaseResponse<NewOrderDetailBean>> getNewOrderDetail(String orderId, String getShops) {
        initOrderApi();

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // getShops is passed through as given, so the caller chooses its value.
        params.put("get_shops", getShops);

        return getOrderApi().getOrderDetail(params);
    }

    /**
     * 施工预算
     */
    public ApiCall<BaseResponse<OrderDecorateBudgetBean>> getOrderBudget(String orderId) {
        initOrderApi();

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        return getOrderApi().getDecorateBudget(params);
    }

    /**
     * 日志节点
     */
    public ApiCall<BaseListResponse<OrderNodesBean>> getOrderNodes(String orderId, String type) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        params.put("type", type);
        return getOrderApi().getNodeOrder(params);
    }

    /**
     * 验收节点
     */
    public ApiCall<BaseResponse<OrderCheckBean>> getOrderCheck(String orderId, String type) {
        initOrderApi();

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        params.put("type", type);

        return getOrderApi().getNodesByOrderNew(params);
    }

    /**
     * 支付明细
     */
    public ApiCall<BaseListResponse<OrderPaymentListBean>> getOrderPaymentList(String type) {
        initOrderApi();

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        // Requests page 1 with a page size of 999, so the account log list comes back in one
        // response instead of being paged.
        params.put("pagesize", "999");
        params.put("page", "1");
        params.put("type", type);

        return getOrderApi().getUserAccountLogs(params);
    }

    /**
     * 装修合同
     */
    public ApiCall<BaseResponse<OrderContractBean>> getOrderContract(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        return getOrderApi().getContract(params);
    }

    public ApiCall<BaseResponse<OrderContractFanBenBean>> getOrderContractFanBen(String orderId) {
        initOrderApi();

        HashMap<String, String> params = new HashMap<String, String>();

        return getOrderApi().getLatestContract(params);
    }

    /**
     * 纸质版
     */
    public ApiCall<BaseResponse<OrderContractDeliveryBean>> getOrderContractDelivery(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        return getOrderApi().getPaperContractInfo(params);
    }

    /**
     * 获取首页改版后的弹窗信息
     */
    public ApiCall<BaseResponse<HomeAlert>> getHomeAlert() {
        initCommonApi();
        HashMap<String, String> params = new HashMap<>();
        // The popup data comes from getGroupBuyPopup, called with an empty map.
        return getCommonApi().getGroupBuyPopup(params);
    }

    public ApiCall<BaseResponse<CheckRecord>> getCheckRecord(String orderId, String id) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // The id argument is sent as node_id to getOrderStageCheck.
        params.put("node_id", id);
        return getOrderApi().getOrderStageCheck(params);
    }

    /**
     * 分公司账单
     */
    public ApiCall<BaseResponse<SettlementList>> getSettlementList(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // branchId is sent as support_id. The settlement, foreman-change and schedule methods
        // below each send this same single key.
        params.put("support_id", branchId);
        return getOrderApi().getSettlementList(params);
    }

    /**
     * 获取更换管家信息
     */
    public ApiCall<BaseResponse<ChangeForemanDetail>> getChangeForemanDetail(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("support_id", branchId);
        return getOrderApi().getChangeForemanDetail(params);
    }

    /**
     * 确定解决诉求
     */
    public ApiCall<BaseResponse> confirmSettlement(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("support_id", branchId);
        // This one calls setChangeForeman, while submitSettlement below calls setNotConfirm; both
        // send only support_id.
        return getOrderApi().setChangeForeman(params);
    }

    /**
     * 未解决诉求
     */
    public ApiCall<BaseResponse> submitSettlement(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("support_id", branchId);
        return getOrderApi().setNotConfirm(params);
    }

    /**
     * 接单时间详情
     */
    public ApiCall<BaseResponse<ScheduleListInfo>> getSchedule(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("support_id", branchId);
        // The schedule detail comes from getScheduleList keyed by support_id.
        return getOrderApi().getScheduleList(params);
    }

    /**
     * 确认检查时间
     */
    public ApiCall<BaseResponse> confirmSchedule(String branchId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("support_id", branchId);
        // The confirmation goes to setConfirmSettlement, keyed by support_id.
        return getOrderApi().setConfirmSettlement(params);
    }

    /**
     * 获取消息中心有无被回复过的信息
     */
    public ApiCall<BaseResponse<UnReadMsg>> getUnreadMsg(String userId) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        // Uses getUserApi, which repeats the cache lookup that initUserApi just did, before
        // sending user_id.
        return getUserApi().getUnreadMsg(params);
    }

    /**
     * 获取消息中心通告
     */
    public ApiCall<BaseResponse<MsgRecommend>> getMsgRecommend(String msgType, String userId, String mac, String page) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("type", msgType);
        params.put("user_id", userId);
        // All four arguments are sent as given, including mac and the page number as text.
        params.put("mac", mac);
        params.put("page", page);
        return getUserApi().getMsgRecommend(params);
    }

    /**
     * 获取消息中心广播
     */
    public ApiCall<BaseResponse<BaseMsgBean<MessageBroadcast>>> getBroadcastMessages(String msgType, String userId, String page) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("type", msgType);
        params.put("user_id", userId);
        params.put("page", page);
        return getUserApi().getBroadcastMessages(params);
    }

    /**
     * markMessageRead and deleteMessage send the same three keys and differ only in the endpoint
     * they call.
     */
    public ApiCall<BaseResponse<UnReadMsg>> markMessageRead(String userId, String mesId, String msgType) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("id", mesId);
        params.put("type", msgType);
        return getUserApi().markMessageRead(params);
    }

    public ApiCall<BaseResponse<UnReadMsg>> deleteMessage(String userId, String mesId, String msgType) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("id", mesId);
        params.put("type", msgType);
        return getUserApi().deleteMessage(params);
    }

    /**
     * getPraiseAndComments and getCommentMessages send the same user_id, page and type keys and
     * differ in endpoint and response type.
     */
    public ApiCall<BaseResponse<PraiseAndComment>> getPraiseAndComments(String userId, String msgType, String page) {

        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("type", msgType);
        return getUserApi().getPraiseAndComments(params);
    }

    public ApiCall<BaseResponse<BaseMsgBean<MessageComment>>> getCommentMessages(String userId, String msgType, String page) {

        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("type", msgType);
        return getUserApi().getCommentMessages(params);
    }

    public ApiCall<BaseResponse<UnReadMsg>> getUniqueMsg(String userId, String uniqueMsgId, String mac) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The unique message id is sent under hz_unique_msg_id, together with user_id and mac.
        params.put("hz_unique_msg_id", uniqueMsgId);
        params.put("mac", mac);
        return getUserApi().getUniqueMsg(params);
    }

    /**
     * 订单详情-验收阶段
     */
    public ApiCall<BaseResponse<AcceptanceReport>> getAcceptanceReport(String nodeId, String stageId) {
        initForemanApi();
        Map<String, String> params = new HashMap<>();
        params.put("node_id", nodeId);
        params.put("stage_id", stageId);
        // Served by ForemanApi's getAcceptanceReportPhaseDetail with the node and stage ids.
        return foremanApi.getAcceptanceReportPhaseDetail(params);
    }

    /**
     * 点赞接口
     * @param type  点赞对象类型
     * @param typeId  点赞对象ID
     */
    public ApiCall<BaseResponse> submitLike(String type, String typeId) {
        initContentApi();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("type_id", typeId);
        // The like is posted to the content service's shareCommon endpoint with the target type
        // and its id.
        return contentApi.shareCommon(params);
    }

    /**
     * 提交进度检查
     */
    public ApiCall<BaseResponse> submitPlanCheck(String orderId, String id, String choice) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The id argument is sent as user_id and choice as check; getPlanCheck below reads through
        // the same pair of order_id and user_id.
        params.put("user_id", id);
        params.put("check", choice);
        return getOrderApi().checkScheduleAndMaterial(params);
    }

    /**
     * 发表日记或者发表帖子
     */
    public ApiCall<BaseResponse<SendResultBean>> publishPost(String id, String title, String content, String image, String style, String callDis, String imageColor, String selectStyleId) {
        initContentApi();
        Map<String, String> params = new HashMap<>();
        // tag_ids and title are optional and left out when empty; content, imgs, cover_img, type
        // and subject_id are always put, even when null.
        if (!TextUtils.isEmpty(id)) {
            params.put("tag_ids", id);
        }

        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        params.put("content", content);

        params.put("imgs", image);
        // imageColor fills cover_img, style fills type, and selectStyleId fills subject_id.
        params.put("cover_img", imageColor);
        params.put("type", style);

        params.put("subject_id", selectStyleId);

        return contentApi.sendCardV2(params);
    }

    /**
     * 发表日记或者发表帖子
     */
    public ApiCall<BaseResponse<SendResultBean>> publishPostByMap(Map<String, String> params) {
        // The caller's map goes straight to addDiaryV2 with no keys added, so the caller supplies
        // the whole parameter set.
        initContentApi();
        return contentApi.addDiaryV2(params);
    }

    /**
     * 绑定关联业主接口
     */
    public ApiCall<BaseResponse> bindExtension(String orderId, String userId, String mobile, String extenMobile) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();

        params.put("order_id", orderId);
        params.put("user_id", userId);
        params.put("user_mobile", mobile);
        params.put("exten_mobile", extenMobile);
        // Binding goes through the webCall endpoint, with the owner's mobile as user_mobile and
        // the linked one as exten_mobile.
        return getOrderApi().webCall(params);
    }

    /**
     * 提交银行卡
     */
    public ApiCall<BaseResponse> submitBankCard(String bankId, String bankCity, String bankBranch, String cardNo, String cardName) {
        // Sends the same five bank keys as submitBankInfo further down. That method adds amount
        // and posts to applyWithdraw; this one posts to WalletApi's submitBankInfo.
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("bank_id", bankId);
        params.put("bank_city_name", bankCity);
        params.put("bank_branch", bankBranch);//分行
        params.put("card_no", cardNo);
        params.put("account_name", cardName);
        return marketingApi.submitBankInfo(params);
    }

    /**
     * 获取支付参数接口
     * @param orderId  订单id
     * @param amount  支付总金额
     * @param couponId  优惠券ID
     */
    public ApiCall<BaseResponse<CommonPayParams>> getCommonPayParams(String orderId, String device, String payType, String amount, String walletAmount, String couponId, String deductionPlus) {
        // Every argument is put even when null: orderId travels as data_id and device as
        // pay_system, beside the amount, wallet and coupon fields.
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("data_id", orderId);
        params.put("pay_system", device);
        params.put("pay_type", payType);
        params.put("amount", amount);
        params.put("wallet_amount", walletAmount);
        params.put("coupon_id", couponId);
        params.put("deduction_plus", deductionPlus);
        return commonApi.applyPay(params);
    }

    /**
     * 提交用户评价
     */
    public ApiCall<BaseResponse<EvaluationSuccessResult>> getEvaluationSuccess(Map<String, Object> params) {
        initOrderApi();
        // Takes a Map of String to Object rather than String values and forwards it unchanged to
        // addEvaluate.
        return getOrderApi().addEvaluate(params);
    }

    public ApiCall<BaseResponse> submitEvaluation(Map<String, String> params) {
        initOrderApi();
        // Forwards the caller's map unchanged to the order service's cancelOrder endpoint.
        return getOrderApi().cancelOrder(params);
    }

    /**
     * 变更接口
     */
    public ApiCall<BaseResponse> changeMobile(String newMobile, String oldMobile, String code, String cate) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("new_mobile", newMobile);
        params.put("old_mobile", oldMobile);
        params.put("code", code);
        params.put("cate", cate);
        // Sends both mobile numbers, the code and cate together to changeMobile.
        return userApi.changeMobile(params);
    }

    /**
     * 获取推荐管家
     */
    public ApiCall<BaseResponse<OptForeman>> getOptForeman(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return getOrderApi().getForeman(params);
    }

    /**
     * 验证是否是已有订单
     */
    public ApiCall<BaseResponse<AddOrderResultInfo>> submitOrderCreate(String id, String openId, String type, String mobile, String clueId, String code) {
        // Prepares the order proxy, but the request goes through getCommonApi, which sets up the
        // CommonApi proxy itself and calls its verifyClue.
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("mobile", mobile);
        params.put("clue_id", clueId);
        params.put("code", code);
        // open_id and type travel together: when openId is empty, type is dropped as well.
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
            params.put("type", type);
        }
        return getCommonApi().verifyClue(params);
    }

    /**
     * 上传用户手机信息
     */
    public ApiCall<BaseResponse> reportJson(String mac) {
        // getCommonApi sets up its own proxy, so this reaches CommonApi.reportCommon with the mac
        // argument under the data key.
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("data", mac);
        return getCommonApi().reportCommon(params);
    }

    /**
     * 根据订单节点id获取施工节点的第一篇文章
     */
    public ApiCall<BaseResponse<WangWangArticle>> getWangWangArticle(String articleId, String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // articleId is sent under the page key, next to order_id.
        params.put("page", articleId);
        params.put("order_id", orderId);
        return getOrderApi().getArticleByNode(params);
    }

    public ApiCall<BaseResponse<OrderTrack>> getOrderTrack(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return getOrderApi().getOrderLog(params);
    }

    /**
     * 进度计划查看
     */
    public ApiCall<BaseResponse<PlanCheck>> getPlanCheck(String orderId, String id) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", id);
        return getOrderApi().getScheduleAndMaterial(params);
    }

    /**
     * 提交报警电话
     */
    public ApiCall<BaseResponse> sendAlertNum(String orderId, String no) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The no argument is sent as alert_num to upOrderAlert.
        params.put("alert_num", no);
        return getOrderApi().upOrderAlert(params);
    }

    public ApiCall<BaseResponse<FeedbackProblem>> getFeedbackProblems(String typeId, String appType, String page) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // role is fixed at 1 in all three feedback queries; the caller's typeId, appType and page
        // go under distinguish_type, type and page.
        params.put("role", "1");
        params.put("distinguish_type", typeId);
        params.put("type", appType);
        params.put("page", page);
        return getCommonApi().getFeedbackProblems(params);
    }

    /**
     * 投诉或者建议类型
     */
    public ApiCall<BaseListResponse<FeedbackType>> getFeedbackTypes(String distinguishType) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("role", "1");
        params.put("distinguish_type", distinguishType);
        // Same fixed role key as the query above, with only distinguish_type from the caller.
        return getCommonApi().getFeedbackTypes(params);
    }

    /**
     * 查询投诉或建议
     */
    public ApiCall<BaseResponse<FeedbackRecord>> getFeedbackRecords(String mobile, String page) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("role", "1");
        params.put("mobile", mobile);
        params.put("page", page);
        // Records are looked up by mobile and page, again with the fixed role key.
        return getCommonApi().getFeedbackRecords(params);
    }

    /**
     * 提交是否已经解决
     */
    public ApiCall<BaseResponse> submitFeedbackSolved(String isSolved, String complaintId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // isSolved and complaintId are sent as solved and id to reviewFeedback.
        params.put("solved", isSolved);
        params.put("id", complaintId);
        return getCommonApi().reviewFeedback(params);
    }


    /**
     * 新用户红包
     * @param lat 纬度
     * @param lng 经度
     */
    public ApiCall<BaseResponse<RedPackage>> getRedPackage(double lat, double lng) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a double gives decimal text such as 39.9 or 116.0; no rounding is
        // applied here.
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        return marketingApi.getNewUserPacket(params);
    }

    /**
     * 领取红包
     */
    public ApiCall<BaseResponse<GetRedPackageResult>> getRedPackageResult(String mobile, String code) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        // code and mobile are sent only as a pair: if either is empty the request goes out with an
        // empty map.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            params.put("code", code);
            params.put("mobile", mobile);
        }
        return marketingApi.receiveRedPacket(params);
    }

    public ApiCall<BaseResponse<GetRedPackageResult>> getRedPackageByMobile(String mobile) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        // mobile is optional; null or empty sends an empty map to receiveRedPacketV2.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        return marketingApi.receiveRedPacketV2(params);
    }

    /**
     * 带自定义的分享文案
     */
    public ApiCall<BaseResponse<ShareRedPackage>> getShareRedPackage(final int orderId, final int activeId) {
        initMarketingApi();
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are ints, so both are always sent, as decimal text.
        params.put("order_id", String.valueOf(orderId));
        params.put("active_id", String.valueOf(activeId));
        return marketingApi.getRedPacketDetails(params);
    }

    /**
     * 根据活动ID和分享ID获取分享图片URL
     */
    public ApiCall<BaseResponse<ShareImage>> getShareImage(final int activeId, final int shareId, String shareMobile) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("active_id", String.valueOf(activeId));
        params.put("share_id", String.valueOf(shareId));
        // String.valueOf on an object turns a null shareMobile into the text null; the key is
        // never left out.
        params.put("share_mobile", String.valueOf(shareMobile));
        return marketingApi.getShareImage(params);
    }

    public ApiCall<BaseResponse<ProjectCheck>> getProjectCheck(String orderId, String nodeId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // String.valueOf returns a non-null String unchanged and turns null into the text null.
        // The same holds in the material, rectify and lottery methods below.
        params.put("order_id", String.valueOf(orderId));
        params.put("node_id", String.valueOf(nodeId));//节点ID
        return orderApi.getProjectCheckInfo(params);
    }

    /**
     * 节点验收的辅材数据
     */
    public ApiCall<BaseListResponse<ProjectCheckMaterial>> getProjectCheckMaterials(String orderId, String nodeId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("node_id", String.valueOf(nodeId));//节点ID
        return orderApi.getProjectCheckMaterialList(params);
    }

    /**
     * 整改清单
     */
    public ApiCall<BaseListResponse<Rectify>> getRectifyList(String orderId, String nodeId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("node_id", String.valueOf(nodeId));
        return orderApi.getRectifyList(params);
    }

    /**
     * 整改确认
     */
    public ApiCall<BaseResponse> submitRectify(String orderId, String imgs, String nodeId, String cause, String id) {
        // The order and node ids go through String.valueOf, while cause, item_id and imgs are put
        // as given.
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("node_id", String.valueOf(nodeId));
        params.put("cause", cause);//整改原因
        params.put("item_id", id);//整改ID
        params.put("imgs", imgs);//整改图片
        return orderApi.rectifyNode(params);
    }

    /**
     * 订单详情-参与抽奖
     */
    public ApiCall<BaseResponse<Lottery>> getLottery(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        // Lottery data comes from getActivityByOrderId; getLotteryGroup below sends the same
        // single key to getShopGroupByDetail.
        return orderApi.getActivityByOrderId(params);
    }

    /**
     * 订单详情-参与拼团
     */
    public ApiCall<BaseResponse<LotteryGroup>> getLotteryGroup(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        return orderApi.getShopGroupByDetail(params);
    }

    /**********************************************
     * start 个人设置的企业承诺宝
     **************************************/
    public ApiCall<BaseResponse<Zxbd>> getZxbd(String type) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        // The type argument is sent under the node key; getZxbdDetail sends that same key to the
        // detail endpoint.
        params.put("node", type);
        return userApi.getZxbd(params);
    }

    public ApiCall<BaseResponse<ZxbdDetail>> getZxbdDetail(String type) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("node", type);
        return userApi.getZxbdDetail(params);
    }

    /**
     * 优惠券列表
     */
    public ApiCall<BaseResponse<Coupon>> getCoupons(String orderId, String orderType) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_type", orderType);
        // The paging keys here are pageno and pagesize, not page, fixed at page 1 and size 999, so
        // the list arrives in one response; the two coupon methods below do the same.
        params.put("pageno", "1");
        params.put("pagesize", "999");
        return marketingApi.getCoupon(params);
    }

    /**
     * 用户优惠券列表接口
     */
    public ApiCall<BaseResponse<Coupon>> getSiteCoupons(String siteId) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("pageno", "1");
        params.put("pagesize", "999");
        return marketingApi.getUserCoupons(params);
    }

    /**
     * 获取邀请优惠券 背景图以及文字信息
     */
    public ApiCall<BaseResponse<CouponTextAndBgInfo>> getCouponTextAndBg(String siteId) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("site_id", siteId);
        params.put("pageno", "1");
        params.put("pagesize", "999");
        // Invite background and text come from getUserInvite with the same fixed paging keys.
        return marketingApi.getUserInvite(params);
    }

    /**
     * 提交银行卡信息
     */
    public ApiCall<BaseResponse> submitBankInfo(String bankId, String bankBranch, String bankCity, String bankCardNum, String bankName, String withDraw) {
        // Sends the bank fields plus the withDraw value as amount to applyWithdraw.
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("bank_id", bankId);
        params.put("bank_city_name", bankCity);
        params.put("bank_branch", bankBranch);
        params.put("card_no", bankCardNum);
        params.put("account_name", bankName);
        params.put("amount", withDraw);
        return marketingApi.applyWithdraw(params);
    }

    public ApiCall<BaseResponse> sendSmsCode(String mobile) {
        initMarketingApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // sendSmsCode and verifySmsCode use the withdrawal code endpoints, so the code is sent by
        // sendWithdrawCode and checked by verifyWithdrawCode.
        return marketingApi.sendWithdrawCode(params);
    }

    public ApiCall<BaseResponse> verifySmsCode(String mobile, String code) {
        initMarketingApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        return marketingApi.verifyWithdrawCode(params);
    }

    public ApiCall<BaseResponse<User>> bindMobile(String id, String mobile, String code) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("mobile", mobile);
        params.put("code", code);
        // Binds a mobile to the account given by id; the response is parsed as a User.
        return userApi.bindMobile(params);
    }

    public ApiCall<BaseResponse<ConstructionSiteBean>> getSiteList(SiteListRequest request) {
        // Has no initForemanApi step, since getForemanApi performs it. The foreman id and
        // coordinates are read from the request and passed positionally, so a null request throws
        // here.
        return getForemanApi().getForemanSites(request.getForemanId(), request.getLat(), request.getLng());
    }

    public ApiCall<BaseResponse<User>> getCurrentUser() {
        initUserApi();
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty map; the result is parsed as a User.
        return userApi.getCurrentUser(params);
    }

    public ApiCall<BaseResponse> verifyCode(String cate, String mobile, String code) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("cate", cate);
        params.put("mobile", mobile);
        params.put("code", code);
        // Sends cate, mobile and code to verifyCode, the same three keys changeMobile sends
        // without the two mobile numbers.
        return userApi.verifyCode(params);
    }

    public ApiCall<BaseResponse<FeedbackType>> getFeedbackTypeByCategory(String categoryId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        // categoryId is sent as category_id to getDisputeCategories.
        return commonApi.getDisputeCategories(params);
    }

    public ApiCall<BaseResponse<ComplaintsResultBean>> getComplaintsResult(String orderId, String disputeNodeId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The dispute node id travels as dispute_node_id beside order_id.
        params.put("dispute_node_id", disputeNodeId);
        return orderApi.getComplaintsResult(params);
    }

    public ApiCall<BaseResponse<ComplaintsQuestionInfo>> submitComplaint(String orderId, String questionId, String disputeNodeId, String siteId, String reasonId, String otherReason, String accessory) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("question_id", questionId);
        params.put("dispute_node_id", disputeNodeId);
        params.put("site_id", siteId);
        params.put("accessory", accessory);
        // reason_id and other_reason are optional and dropped when empty; the ids and accessory
        // are always sent, even when null.
        if (!TextUtils.isEmpty(reasonId)) {
            params.put("reason_id", reasonId);
        }
        if (!TextUtils.isEmpty(otherReason)) {
            params.put("other_reason", otherReason);
        }
        return orderApi.submitComplaint(params);
    }

    public ApiCall<BaseResponse<OwnersEvaluation>> getOwnersEvaluation(String orderNo) {
        initForemanApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        // orderNo is sent as order_no to ForemanApi.getStageIndex.
        return foremanApi.getStageIndex(params);
    }

    /**
     * 提交兑换码
     */
    public ApiCall<BaseResponse> verifyPhoneCode(String code, String mobile, String siteId) {
        initMarketingApi();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The mobile argument is sent under phone, not under mobile as in the other methods.
        params.put("phone", mobile);
        params.put("site_id", siteId);
        return marketingApi.useConvertCode(params);
    }

    public ApiCall<BaseResponse<ShortUrlResult>> getShortUrl(String url) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // The long URL is sent as url to getShortSmsUrl.
        return commonApi.getShortSmsUrl(params);
    }

    public ApiCall<BaseResponse> reportShare(String mobile) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Share reports reuse reportCommon with the fixed key androidshare, the same endpoint that
        // reportJson posts to under the data key.
        params.put("key", "androidshare");
        return commonApi.reportCommon(params);
    }

    public ApiCall<BaseResponse<ShareNum>> getShareNum(String key) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        // The key picks which activity's share count getActivityInfo returns.
        return commonApi.getActivityInfo(params);
    }

    /**
     * 报价单提交，foremanId 为空时传 "0"
     */
    public ApiCall<BaseResponse<QuotationPayInfo>> submitQuotation(String orderId, String cateId, String userName, String userMobile, String projectAddress, String tier, String room, String hall, String kitchen, String toilet, String building, String unit, String number, String floor, String foremanId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // order_id, cate_id, user_name, user_mobile and project_address are always sent. Each room
        // and building field is added only when non-empty, so a blank value is left out rather
        // than sent as empty text.
        params.put("order_id", orderId);
        params.put("cate_id", cateId);
        params.put("user_name", userName);
        params.put("user_mobile", userMobile);
        params.put("project_address", projectAddress);
        if (!TextUtils.isEmpty(tier)) {
            params.put("tier", tier);
        }
        if (!TextUtils.isEmpty(room)) {
            params.put("room", room);
        }
        if (!TextUtils.isEmpty(hall)) {
            params.put("hall", hall);
        }
        if (!TextUtils.isEmpty(kitchen)) {
            params.put("kitchen", kitchen);
        }
        if (!TextUtils.isEmpty(building)) {
            params.put("building", building);
        }
        if (!TextUtils.isEmpty(unit)) {
            params.put("unit", unit);
        }
        if (!TextUtils.isEmpty(number)) {
            params.put("number", number);
        }
        if (!TextUtils.isEmpty(floor)) {
            params.put("floor", floor);
        }
        if (!TextUtils.isEmpty(toilet)) {
            params.put("toilet", toilet);
        }
        if (!TextUtils.isEmpty(foremanId)) {
            params.put("foreman_id", foremanId);
        } else {
            params.put("foreman_id", "0");
        }
        return orderApi.submitQuotation(params);
    }

    public ApiCall<BaseResponse<QuotationInfo>> getQuotationInfo(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return orderApi.getQuotationInfo(params);
    }

    public ApiCall<BaseResponse<QuotationAddrInfo>> getQuotationAddress(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return orderApi.getQuotationAddress(params);
    }

    public ApiCall<BaseResponse<HonbaoInfo>> getHongbaoInfo(String userId, String siteId, String urlKey) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("site_id", siteId);
        // urlKey is sent as urlkey, without an underscore.
        params.put("urlkey", urlKey);
        return orderApi.getHongbaoInfo(params);
    }

    public ApiCall<BaseResponse> submitContractAddress(String orderId, String receiver, String contact, String area, String address) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        // Each argument maps to a key with the contract_ prefix and is sent even when null.
        params.put("order_id", orderId);
        params.put("contract_receiver", receiver);
        params.put("contract_contact", contact);
        params.put("contract_area", area);
        params.put("contract_address", address);
        return orderApi.submitContractAddress(params);
    }

    /**
     * 投诉-取消原因
     */
    public ApiCall<BaseResponse<FeedbackType>> getFeedbackTypeAll() {
        initOrderApi();
        HashMap<String, String> params = new HashMap<>();
        // Reasons come from getCancelList, called with an empty map.
        return orderApi.getCancelList(params);
    }

    /**
     * 撤销合同获取原因
     */
    public ApiCall<BaseResponse<RefundReasonItem>> getRefundReasons() {
        initOrderApi();
        HashMap<String, String> params = new HashMap<>();
        // Refund reasons come from getRefundTypeInfo, called with an empty map.
        return orderApi.getRefundTypeInfo(params);
    }

    public ApiCall<BaseResponse<ProductDetailsInfo1>> getProductDetail1(String productId, String siteId, String goodsNum) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        // productId is sent as goods_code and goodsNum as version. getProductDetail2 sends the
        // same three keys to getProductOtherDetail instead of getProductBasicDetail.
        params.put("goods_code", productId);// 产品CODE
        params.put("site_id", siteId);
        params.put("version", goodsNum);//版本号
        return orderApi.getProductBasicDetail(params);
    }

    public ApiCall<BaseResponse<ProductDetailsInfo2>> getProductDetail2(String productId, String siteId, String goodsNum) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_code", productId);// 产品CODE
        params.put("site_id", siteId);
        params.put("version", goodsNum);//版本号
        return orderApi.getProductOtherDetail(params);
    }

    public ApiCall<BaseResponse<ProductComment>> getProductComments(String page, String pageSize, String shopId) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        // pageSize goes under num and shopId under site_id.
        params.put("num", pageSize);
        params.put("site_id", shopId);
        return orderApi.getProductEvaluate(params);
    }

    /**
     * 撤销合同接口
     */
    public ApiCall<BaseResponse> refundOrder(String orderId, String id, String type) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", id);
        params.put("refund_type", type);
        // Posts to withdrawDeposit, with the id as user_id and type as refund_type.
        return orderApi.withdrawDeposit(params);
    }

    public ApiCall<BaseResponse> getCheckOrder(String json) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("data", json);
        // The json argument is sent under data to gatherAppReport.
        return commonApi.gatherAppReport(params);
    }

    /**
     * 报价单接口
     */
    public ApiCall<BaseResponse<MaterialsQuotationInfo>> getMaterialsQuotation(String orderId) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The materials quotation comes from getPaymentDetails, keyed by order_id.
        return orderApi.getPaymentDetails(params);
    }

    /**
     * 获取支付签名信息接口
     */
    public ApiCall<BaseResponse<CommonPayInfo>> getCommonPayInfo(String dataId, String paySystem) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("data_id", dataId);
        params.put("pay_system", paySystem);
        // dataId and paySystem are sent as data_id and pay_system to getPayInfo.
        return commonApi.getPayInfo(params);
    }

    /**
     * 用户支付完成通知
     */
    public ApiCall<BaseResponse<CommonPayResult>> getCommonPayResult(String payId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("pay_id", payId);
        // Only the pay id is sent, to notifyPaySuccess.
        return commonApi.notifyPaySuccess(params);
    }

    public ApiCall<BaseResponse<CompanyInfo>> getCompanyInfo(String id) {
        initUserApi();
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", id);
        // The id is sent as shop_id to the user service's getCompanyInfo endpoint.
        return userApi.getCompanyInfo(params);
    }

    /**
     * 根据经纬度（lat，lng）获取预约参数
     */
    public ApiCall<BaseResponse<CompanyBookingParams>> getBookingParams(String lat, String lng, String companyId, String siteId, String order) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("original_shop_id", companyId);
        params.put("site_id", siteId);
        // companyId travels as original_shop_id and order as order_path; all five keys are sent
        // even when null.
        params.put("order_path", order);
        return orderApi.getShopOrderDownTxt(params);
    }

    public ApiCall<BaseResponse<CompanyBookingRecommendResult>> getBookingRecommend(String companyId, String lat, String lng, String hasHouse, String siteId, String address, String towerNum, String packageId, String structureId, String roomName, String area, String measure) {
        initOrderApi();
        Map<String, String> params = new HashMap<>();
        params.put("original_shop_id", companyId);
        params.put("lat", lat);
        params.put("lng", lng);
        // towerNum becomes housing_name, packageId decorate_type, structureId structure_type,
        // roomName room_type and area hall_type.
        params.put("is_possession", hasHouse);
        params.put("site_id", siteId);
        params.put("address", address);
        params.put("housing_name", towerNum);
        params.put("decorate_type", packageId);
        params.put("structure_type", structureId);
        params.put("room_type", roomName);
        params.put("hall_type", area);
        // area_id is the only optional key here; it is left out when measure is empty.
        if (!TextUtils.isEmpty(measure)) {
            params.put("area_id", measure);
        }
        return orderApi.recommendShopList(params);
    }

    public ApiCall<BaseResponse<CompanyBookingResult>> submitBookingResult(String mobile, String siteId, String clueType, String lat, String lng, String address, String housingName, String source, String name, String originalShopId, String intentionShopId, String isPossession, String decorateType, String structureType, String roomType, String hallType, String packageType, String areaId, String measuringTime, String isForemanMeasuring) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        // mobile, is_possession, package, area_id and measuring_time are left out when empty;
        // every other key is sent as given.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("site_id", siteId);
        params.put("clue_type", clueType);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("address", address);
        params.put("housing_name", housingName);
        params.put("source", source);
        params.put("name", name);
        params.put("original_shop_id", originalShopId);
        params.put("intention_shop_id", intentionShopId);
        if (!TextUtils.isEmpty(isPossession)) {
            params.put("is_possession", isPossession);
        }
        params.put("decorate_type", decorateType);
        params.put("structure_type", structureType);
        params.put("room_type", roomType);
        params.put("hall_type", hallType);

        if (!TextUtils.isEmpty(packageType)) {
            params.put("package", packageType);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.put("area_id", areaId);
        }
        if (!TextUtils.isEmpty(measuringTime)) {
            params.put("measuring_time", measuringTime);
        }
        params.put("is_foreman_measuring", isForemanMeasuring);// 是否管家量房

        return orderApi.addShopClueOrder(params);// 店铺线索订单（虚拟订单）
    }

    public ApiCall<BaseResponse<CompanyBookingResult>> setHouseInfo(String id, String openId, String type, String mobile, String clueId, String clueType, String lat, String lng, String code) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        // id, the open_id and type pair, and mobile are each left out when empty.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("clue_id", clueId);
        params.put("clue_type", clueType);
        params.put("lat", lat);
        params.put("lng", lng);
        // code is sent only when mobile is non-empty, whatever code itself holds: a non-empty
        // mobile sends code even if it is null.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("code", code);//验证码
        }

        // Posts to verifyShopClue; submitForemanAgreement below builds a similar map for the order
        // service's verifyClue.
        return orderApi.verifyShopClue(params);
    }

    public ApiCall<BaseResponse<AddOrderResultInfo>> submitMeasuringOrder(String mobile, String siteId, String clueType, String lat, String lng, String address, String housingName, String houseArea, String measuringTime, String source, String name, String gender, String isWaterElectricity, String intentionForemanId, String isPossession, String decorateType, String isForemanMeasuring, String agree, String packageType) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("site_id", siteId);
        params.put("clue_type", clueType);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("address", address);
        params.put("housing_name", housingName);
        params.put("house_area", houseArea);
        // measuring_time, is_water_electricity, is_possession and package are optional; the
        // remaining keys, including agree, are sent as given.
        if (!TextUtils.isEmpty(measuringTime)) {
            params.put("measuring_time", measuringTime);
        }
        params.put("source", source);
        params.put("name", name);
        params.put("gender", gender);
        if (!TextUtils.isEmpty(isWaterElectricity)) {
            params.put("is_water_electricity", isWaterElectricity);
        }
        params.put("intention_foreman_id", intentionForemanId);
        if (!TextUtils.isEmpty(isPossession)) {
            params.put("is_possession", isPossession);
        }
        params.put("decorate_type", decorateType);
        params.put("is_foreman_measuring", isForemanMeasuring);
        params.put("agree", agree);
        if (!TextUtils.isEmpty(packageType)) {
            params.put("package", packageType);
        }

        return orderApi.addClueOrder(params);
    }

    public ApiCall<BaseResponse<AddOrderResultInfo>> submitForemanAgreement(String id, String openId, String type, String mobile, String clueId, String clueType, String lat, String lng, String code, String foremanId, String agree) {
        initOrderApi();
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("open_id", openId);
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("clue_id", clueId);
        params.put("clue_type", clueType);
        params.put("lat", lat);
        params.put("lng", lng);
        if (!TextUtils.isEmpty(mobile)) {
            params.put("code", code);//验证码
        }
        if (!TextUtils.isEmpty(foremanId)) {
            params.put("foreman_id", foremanId);//管家ID
        }
        // agree falls back to 0 when null or empty, so the key is always present: null gives "0",
        // while "1" stays "1".
        params.put("agree", TextUtils.isEmpty(agree) ? "0" : agree);

        // This is the order service's verifyClue, separate from the CommonApi verifyClue used by
        // submitOrderCreate.
        return orderApi.verifyClue(params);
    }

    public ApiCall<BaseListResponse<CompanyOwnerInterview>> getCompanyOwnerInterviews(String companyId, int page) {
        initContentApi();
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", companyId);
        params.put("page", String.valueOf(page));
        // Interviews come from the content service's getListByShop, with the int page sent as
        // text.
        return contentApi.getListByShop(params);
    }

    /**
     * 到我说
     */
    public ApiCall<BaseListResponse<CommentWait>> getCommentWaitList(int type) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // The int type is sent as text to getCommentList.
        params.put("type", String.valueOf(type));
        return commonApi.getCommentList(params);
    }

    /**
     * 我说的 （评分等级和评价内容）
     */
    public ApiCall<BaseResponse<CompanyCommentResult.ListBean>> getCompanyComment(String commentId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // Fetches one comment by comment_id from getCommentInfo.
        params.put("comment_id", commentId);// 评论ID
        return commonApi.getCommentInfo(params);
    }

    /**
     * 评论点赞
     */
    public ApiCall<BaseResponse> deleteComment(String commentId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        // Sends comment_id to setCommentPraise.
        return commonApi.setCommentPraise(params);
    }

    public ApiCall<BaseResponse<DiaryStyleCountResult>> getDiaryStyleCount() {
        initContentApi();
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty map to getAddBeforeInfo.
        return contentApi.getAddBeforeInfo(params);
    }

    /**
     * 分页获取首页新的数据
     */
    public ApiCall<BaseListResponse<HomeNewBean>> getHomeNewListByPage(int page, int pageSize, String siteId, String lat, String lnt, String protocolVersion) {
        initUserApi();
        // Passes positional arguments to UserApi.getHomeNewList. Unlike getHomeNewList above,
        // nothing here filters out empty or zero coordinates.
        return userApi.getHomeNewList(page, pageSize, siteId, lat, lnt, protocolVersion);
    }

    /**
     * 获取文章详情
     */
    public ApiCall<BaseResponse<HzArticleDetail>> getHzArticleDetail(String id, String rownum, String baseId, String isRecommend) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // These use null checks, not TextUtils.isEmpty, so an empty string is still sent;
        // application is always 1.
        if (id != null) {
            params.put("id", id);
        }
        if (rownum != null) {
            params.put("rownum", rownum);
        }
        if (baseId != null) {
            params.put("base_id", baseId);
        }
        params.put("application", "1");
        if (isRecommend != null) {
            params.put("is_recommend", isRecommend);
        }
        return commonApi.getArticleDetail(params);
    }

    public ApiCall<BaseResponse> submitFavorite(String shopId, String type) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        params.put("type", type);
        // Posts id and type to praiseArticle; deleteFavorite below sends only id to clickAd.
        return commonApi.praiseArticle(params);
    }

    public ApiCall<BaseResponse> deleteFavorite(String shopId) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        return commonApi.clickAd(params);
    }

    /**
     * 更新推荐位标记
     */
    public ApiCall<BaseResponse> updateRecommendPosition(String id, String type, String position) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("position", position);
        // Sends id, type and position to clickArticle.
        return commonApi.clickArticle(params);
    }

    public ApiCall<BaseResponse> batchUpdatePosition(String batchStr, String appType, String terminal) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        // appType is sent as type and terminal as position, with the batch string under ids, to
        // reportArticleExposure.
        params.put("ids", batchStr);
        params.put("type", appType);
        params.put("position", terminal);
        return commonApi.reportArticleExposure(params);
    }

    /**
     * 推荐位 上传id 时间节点
     */
    public ApiCall<BaseResponse> getTimeRangeReport(String id, String start, String end) {
        initCommonApi();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("start_time", start);
        params.put("end_time", end);
        // start and end are sent as given, as start_time and end_time, to reportArticleTimeSpend.
        return commonApi.reportArticleTimeSpend(params);
    }
}
