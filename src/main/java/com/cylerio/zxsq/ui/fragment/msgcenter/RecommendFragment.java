/*
 * Shows the current user's recommendation messages as a paged, swipe-to-delete list and opens the
 * screen each message points to. onCreateView wires the list through initView, and
 * onActivityCreated then loads page 1. The list's refresh and load-more callbacks adjust pageIndex
 * before calling loadRecommendList, which either replaces or appends the adapter's items. Tapping
 * an item routes on its numeric extras type and then marks the item read; swiping deletes it. Read
 * and delete responses carry an unread count, which is turned into a broadcast that shows or hides
 * a red point.
 */
package com.cylerio.zxsq.ui.fragment.msgcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylerio.api.bean.common.MsgCount;
import com.cylerio.api.bean.common.MsgExtras;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.zxsq.http.bean.msgcenter.RecommendInfo;
import com.cylerio.zxsq.http.bean.msgcenter.RecommendItemInfo;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationActivity;
import com.cylerio.zxsq.rebuild.quotation.QuotationConfirmationOrderActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.PlanCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.ScheduleChangeRecordActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.msgcenter.ComplaintDetailActivity;
import com.cylerio.zxsq.ui.activity.msgcenter.MessagesCenterActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.NewOrderPayActivity;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareHaveGiftOneActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.swipemenulistview.SwipeMenuListView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DisplayUtils;
import unnamed.OrderRouter;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.PageNavigator2;
import unnamed.ErrorLogger;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;
import unnamed.StringUtils3;
import unnamed.ReadMessageTask;
import unnamed.DeleteMessageTask;
import unnamed.RecommendListTask;
import unnamed.MsgTypeTask;
import unnamed.TrackedItemClickListener;
import unnamed.RecommendItemAdapter;
import unnamed.JsonCallback;

/**
 * 消息中心界面:推荐内容
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Swipe-capable pull-to-refresh list; its refresh and load-more callbacks drive
     * loadRecommendList, and its indicators are stopped in that request's onFinish.
     */
    private SwipeMenuListView listView;
    /**
     * Holds the loaded messages; refresh results replace its contents, load-more results are
     * appended, and deleteMessage reads an item's id from it by position.
     */
    private RecommendItemAdapter adapter;
    private DataLoadingLayout loadingLayout;
    /**
     * One-based page number sent to the server. onRefresh resets it to 1, onLoadMore increments it
     * before the request, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Cached in initView; loadRecommendList, markMessageRead and checkMsgTypeId read the user id
     * from it, so initView must have run before any of them.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated against the container without attaching it, because the fragment machinery
        // attaches the returned view itself.
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_xlistview_dadaloadout, container, false);
        // Assigns listView, adapter, loadingLayout and user, all of which the first load in
        // onActivityCreated depends on.
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is treated as a pull refresh, so the loading overlay is shown and the
        // result replaces the list instead of being appended.
        loadRecommendList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
    }

    /**
     * Requests the page held in pageIndex; callers must set pageIndex before calling. refreshType
     * decides whether the loading overlay appears, whether results replace or extend the adapter,
     * and which list indicator is stopped when the request finishes.
     */
    public void loadRecommendList(final AppConstants.XListRefreshType refreshType){
        // The page number is read at call time and sent as a string, for example "1" after a
        // refresh.
        RecommendListTask helper = new RecommendListTask(getActivity(), user.getUser_id(), String.valueOf(pageIndex));
        helper.setCallback(requestTag, new JsonCallback<RecommendInfo>(){

            @Override
            public void onStart() {
                super.onStart();
                // Only full refreshes cover the list with the loading overlay; load-more relies on
                // the list footer instead.
                if(AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType){
                    loadingLayout.showLoading();
                }
            }

            @Override
            public void onSuccess(RecommendInfo result) {
                // The overlay is cleared even for an empty result; the empty branch below may show
                // it again with an empty-state message.
                loadingLayout.showDataLoadSuccess();
                if(result != null && result.getList() != null && result.getList().size() > 0){
                    // A refresh discards the old items; a load-more keeps them and appends the new
                    // page.
                    if(refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH){
                        adapter.setList(result.getList());
                    }else{
                        adapter.addList(result.getList());
                    }
                    // Load-more stays enabled only while the server's page count is greater than
                    // the current page. For example, with pageCount "3", page 2 enables it and
                    // page 3 disables it.
                    if(result.getPage()!=null && !StringUtils3.isEmpty(result.getPage().getPageCount())){
                        try {
                            if (Integer.valueOf(result.getPage().getPageCount()) > pageIndex) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        }catch (NumberFormatException e){
                            // A page count that is not a number is logged, and load-more is turned
                            // off, so the list does not keep asking for pages it cannot bound.
                            ErrorLogger.log(pageName, "5", pageName + ": 页面分页数格式转换异常");
                            listView.setPullLoadEnable(false);
                            e.printStackTrace();
                        }

                    }else{
                        // Without paging info the page is treated as the last one.
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    // An empty refresh shows the empty-state message only when nothing is already
                    // displayed. An empty load-more page changes neither the list nor the footer.
                    if(AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType
                            && adapter.getCount() == 0){
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.showEmpty("暂时没有相关内容，"
                                +" 看看别的？");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed refresh hides the overlay only when the list is empty, so earlier items
                // stay visible.
                if(AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType){
                    if(adapter.getCount() == 0){
                        loadingLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page again. For example, if page 2 fails, pageIndex goes back to 1 and the
                    // next load-more requests 2 again.
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator matches how this request was started.
                if(AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType){
                    listView.stopRefresh();
                }else{
                    listView.stopLoadMore();
                }
            }
        });
        helper.send();
    }

    private void initView(View root) {
        user = ZxsqApplication.getInstance().getUser();
        listView = (SwipeMenuListView) root.findViewById(R.id.mXlistview);
        loadingLayout = (DataLoadingLayout) root.findViewById(R.id.data_load_layout);

        // menuCreator is an instance field initialised when the fragment is constructed, so it is
        // already set when initView runs.
        listView.setMenuCreator(menuCreator);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadMoreEnable(true);
        listView.setAutoRefreshEnable(true);
        // The adapter is given the list itself as well as the context.
        adapter = new RecommendItemAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // A pull refresh always restarts from the first page.
                pageIndex = 1;
                loadRecommendList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailure rolls it back.
                pageIndex++;
                loadRecommendList(AppConstants.XListRefreshType.ON_LOAD_MORE);
            }
        });

        listView.setOnItemClickListener(new TrackedItemClickListener(pageName, "recommendclick") {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter the click reports, so position is interpreted
                // by the same adapter the list is using.
                RecommendItemInfo info = (RecommendItemInfo) parent.getAdapter().getItem(position);
                if(info!=null){
                    MsgExtras extras = info.getExtras();
                    // Messages with no extras or no type open the plain title/content/time screen,
                    // as unknown types do in openRecommendTarget.
                    if(extras == null || StringUtils3.isEmpty(extras.getType())){
                        Bundle args = new Bundle();
                        args.putString("title", info.getTitle());
                        args.putString("content", info.getContent());
                        args.putString("time", info.getAdd_time());
                        PageNavigator.startActivity(RecommendFragment.this, ComplaintDetailActivity.class, args,false);
                    }else{
                        openRecommendTarget(info);
                    }
                    // The item is marked read after navigation, on both branches.
                    markMessageRead(info);
                }
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete request reads the item's id through adapter.getItem(position), so it
                // must be built before removeItem shifts the positions.
                deleteMessage(position);
                // The row is removed locally at once; deleteMessage later reloads the list from
                // the server when its request finishes.
                adapter.removeItem(position);
                return false;
            }
        });
        // May switch off item clicks once the server reports the message type.
        checkMsgTypeId();
    }

    /**
     * 打开推荐
     */
    private void openRecommendTarget(final RecommendItemInfo info) {
        MsgExtras extras = info.getExtras();
        Intent mIntent = new Intent();
        // A missing or non-numeric type parses to 0, which has no case and so reaches the default
        // branch; for example "abc" becomes 0.
        int type = NumberParser.parseInt(extras.getType(),0);
        switch (type){
            case 1://订单详情
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    // The site id comes from the application's current user, not from the message.
                    mIntent.putExtra("site_id",ZxsqApplication.getInstance().getUser().getSite_id());
                    mIntent.setClass(getActivity(), NewOrderDetailActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 2://评价列表
                if(!StringUtils3.isEmpty(extras.getOrder_id())&& !StringUtils3.isEmpty(extras.getNode())){
                    // Node "0" marks the evaluation as the measuring one; any other node value
                    // passes is_measure false.
                    if(extras.getNode().equals("0")){
                        mIntent.putExtra("is_measure", true);
                    }else{
                        mIntent.putExtra("is_measure", false);
                    }
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.putExtra("node_id", extras.getNode());
                    mIntent.setClass(getActivity(), NewEvaluationActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 3://报价单
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.setClass(getActivity(), QuotationConfirmationOrderActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 4://阶段验收
                // All three ids are required. A work-stage flag from OrderRouter then picks which
                // check screen receives them.
                if(!StringUtils3.isEmpty(extras.getOrder_id())&& !StringUtils3.isEmpty(extras.getStage_id())&& !StringUtils3.isEmpty(extras.getNode_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.putExtra("stage_id", extras.getStage_id());
                    mIntent.putExtra("node_id", extras.getNode_id());
                    // The same extras go to either ProjectCheckActivity or NewCheckInfoActivity,
                    // depending only on this flag.
                    if(OrderRouter.isWorkStageEnabled()){
                        mIntent.setClass(getActivity(), ProjectCheckActivity.class);
                    }else {
                        mIntent.setClass(getActivity(), NewCheckInfoActivity.class);
                    }
                    startActivity(mIntent);
                }
                break;
            case 5://阶段支付
                // Payment needs the order id, pay stage and finance id together; they are passed
                // under the keys finance_id and pay_stage.
                if(!StringUtils3.isEmpty(extras.getOrder_id())&& !StringUtils3.isEmpty(extras.getOrder_pay_stage())&& !StringUtils3.isEmpty(extras.getOrder_finance_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.putExtra("finance_id",extras.getOrder_finance_id());
                    mIntent.putExtra("pay_stage", extras.getOrder_pay_stage());
                    mIntent.setClass(getActivity(), NewOrderPayActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 6://资讯正文
                if(!StringUtils3.isEmpty(extras.getTitle())&& !StringUtils3.isEmpty(extras.getUrl())){
                    Bundle args = new Bundle();
                    // Detail id and user id are parsed with a default of 0, so a missing or
                    // non-numeric value becomes 0. Cases 14 and 16 build the same article object.
                    args.putParcelable("param_article", new ArticleDetail(
                            NumberParser.parseInt(extras.getDetail_id(), 0),extras.getUrl(),extras.getTitle(),ArticleDetail.TYPE_ARTICLE,NumberParser.parseInt(extras.getUser_id(), 0),0,true));
                    mIntent.setClass(getActivity(), WebArticleDetailActivity.class);
                    mIntent.putExtras(args);
                    startActivity(mIntent);
                }
                break;
            case 7://报价修改
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    // Only the order id is checked here; node_id is passed even when it is empty.
                    mIntent.putExtra("node_id", extras.getNode_id());
                    mIntent.setClass(getActivity(), FeeModifyActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 8://工程排期
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.setClass(getActivity(), PlanCheckActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 9://主材确认
                // Requires the order id, the foreman name and the time-change flag to be
                // non-empty.
                if(!StringUtils3.isEmpty(extras.getOrder_id())&& !StringUtils3.isEmpty(extras.getForeman_name()) && !StringUtils3.isEmpty(extras.getIs_check_time_change())){
                    String statu = extras.getIs_check_time_change();
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.putExtra("foreman_name", extras.getForeman_name());
                    if(!StringUtils3.isEmpty(statu)){
                        // Flag "1" opens the plan screen to confirm the main-material date, and
                        // flag "0" opens it to confirm arrival.
                        if(statu.equals("1")){
                            mIntent.putExtra("order_main_material", "main_material_date_affirm");
                            mIntent.setClass(getActivity(), PlanCheckActivity.class);
                        }else if(statu.equals("0")){
                            mIntent.putExtra("order_main_material", "main_material_arrive_affirm");
                            mIntent.setClass(getActivity(), PlanCheckActivity.class);
                        }
                    }
                    startActivity(mIntent);
                }
                break;
            case 10://我的钱包
                mIntent.setClass(getActivity(), MyWalletActivity.class);
                startActivity(mIntent);
                break;
            case 11://我的优惠券
                mIntent.setClass(getActivity(), MyCouponListActivity.class);
                startActivity(mIntent);
                break;
            case 12://我的投诉
                mIntent.setClass(getActivity(), NewMyComplaintsListActivity.class);
                startActivity(mIntent);
                break;
            case 13://H5
                if(!StringUtils3.isEmpty(extras.getTitle())&& !StringUtils3.isEmpty(extras.getUrl())){
                    // Only the url and title come from the message; the remaining arguments are
                    // fixed constants.
                    PageNavigator.openWebPage(getActivity(), extras.getUrl(), "", extras.getTitle(),
                            "false", "false", "false","0",true);
                }
                break;
            case 14:
                if(!StringUtils3.isEmpty(extras.getTitle())&& !StringUtils3.isEmpty(extras.getUrl())){
                    Bundle args = new Bundle();
                    args.putParcelable("param_article", new ArticleDetail(
                            NumberParser.parseInt(extras.getDetail_id(), 0),extras.getUrl(),extras.getTitle(),ArticleDetail.TYPE_ARTICLE,NumberParser.parseInt(extras.getUser_id(), 0),0,true));
                    mIntent.setClass(getActivity(), WebArticleDetailActivity.class);
                    mIntent.putExtras(args);
                    startActivity(mIntent);
                }
                break;
            case 15://效果图
                if(!StringUtils3.isEmpty(extras.getAlbum_id()) && !StringUtils3.isEmpty(extras.getRoom_style())){
                    mIntent.putExtra("album_id", extras.getAlbum_id());
                    mIntent.putExtra("style_id", extras.getRoom_style());
                    mIntent.setClass(getActivity(), EffctImgBrowseActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 16:
                if(!StringUtils3.isEmpty(extras.getTitle())&& !StringUtils3.isEmpty(extras.getUrl())){
                    Bundle args = new Bundle();
                    args.putParcelable("param_article", new ArticleDetail(
                            NumberParser.parseInt(extras.getDetail_id(), 0),extras.getUrl(),extras.getTitle(),ArticleDetail.TYPE_ARTICLE,NumberParser.parseInt(extras.getUser_id(), 0),0,true));
                    mIntent.setClass(getActivity(), WebArticleDetailActivity.class);
                    mIntent.putExtras(args);
                    startActivity(mIntent);
                }
                break;
            case 17://消息中心
                mIntent.setClass(getActivity(), MessagesCenterActivity.class);
                startActivity(mIntent);
                break;
            case 18://分享
                mIntent.setClass(getActivity(), NewShareHaveGiftOneActivity.class);
                // Sharing is started through PageNavigator2.shareApp with all optional arguments
                // null.
                PageNavigator2.shareApp(getActivity(), null, null, null, false);
                break;
            case 19:
                mIntent.setClass(getActivity(), MainActivity.class);
                // MainActivity reads go_home; types 19 and 22 both pass 1, and type 20 passes 2.
                mIntent.putExtra("go_home", 1);
                startActivity(mIntent);
                break;
            case 20:
                mIntent.setClass(getActivity(), MainActivity.class);
                mIntent.putExtra("go_home", 2);
                startActivity(mIntent);
                break;
            case 21://套餐详情
                // Opens the package detail screen only when a goods code is present.
                if(!StringUtils3.isEmpty(extras.getGoods_code())){
                    mIntent.putExtra("product_goods_code", extras.getGoods_code());
                    mIntent.setClass(getActivity(), NewProductDetailsAActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 22:
                mIntent.setClass(getActivity(), MainActivity.class);
                mIntent.putExtra("go_home", 1);
                startActivity(mIntent);
                break;
            case 23://在线工长，传过来的是工长id
                // The foreman id is passed with is_order_process false.
                if(!StringUtils3.isEmpty(extras.getForeman_id())){
                    mIntent.putExtra("foreman_id", extras.getForeman_id());
                    mIntent.putExtra("is_order_process", false);
                    mIntent.setClass(getActivity(), ForemanOnlineDetailActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 24://变更记录
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.setClass(getActivity(), ScheduleChangeRecordActivity.class);
                    startActivity(mIntent);
                }
                break;
            case 25://查看报价
                if(!StringUtils3.isEmpty(extras.getOrder_id())){
                    mIntent.putExtra("order_id", extras.getOrder_id());
                    mIntent.setClass(getActivity(), QuotationActivity.class);
                    startActivity(mIntent);
                }
                break;
            // Unknown types, including the 0 produced by an unparseable type, show the message's
            // own title, content and time.
            default:
                Bundle args = new Bundle();
                args.putString("title", info.getTitle());
                args.putString("content", info.getContent());
                args.putString("time", info.getAdd_time());
                PageNavigator.startActivity(this, ComplaintDetailActivity.class, args,false);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the list's own refresh each time the fragment resumes, which goes through
        // onRefresh and reloads from page 1.
        listView.autoRefresh();
    }

    /**
     * Builds the swipe menu for each row: a single delete item whose width is 90 dp converted to
     * pixels for the current screen.
     */
    SwipeMenuCreator menuCreator  = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getActivity());
            deleteItem
                    .setTitle("删除");
            deleteItem.setTitleSize(24);
            deleteItem
                    .setBackground(R.drawable.selector_msg_delect_bg);
            // The colour is resolved through getResources, so this needs the fragment to be
            // attached when the menu is created.
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            deleteItem.setWidth(DisplayUtils
                    .dipToPx(getActivity(), 90.0F));
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Sends a delete request for the item at position and updates the red point from the unread
     * count it returns. The user is fetched from the application again instead of using the cached
     * field, and this request is not tagged with requestTag, unlike the others.
     */
    public void deleteMessage(int position){
        User user = ZxsqApplication.getInstance().getUser();
        DeleteMessageTask helper = new DeleteMessageTask(getActivity(), adapter.getItem(position).getId(), user.getUser_id(), "2");
        helper.setCallback(new JsonCallback<MsgCount>(){
            @Override
            public void onSuccess(MsgCount result) {
                // A null result leaves the red point as it is; a count above 0 shows it, and 0 or
                // below hides it.
                if(result != null){
                    if(result.count > 0){
                        showRedPoint(true);
                    }else{
                        showRedPoint(false);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as a toast.
                ToastUtils.show(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The list is reloaded when the request finishes, so the locally removed row is
                // replaced by the server's current list.
                listView.autoRefresh();
            }
        });
        helper.send();
    }

    /**
     * Tells the server the message was read, then shows or hides the red point from the returned
     * unread count, using the same rule as deleteMessage.
     */
    private void markMessageRead(RecommendItemInfo info){
        ReadMessageTask helper = new ReadMessageTask(getActivity(), info.getId(), user.getUser_id());
        helper.setCallback(requestTag, new JsonCallback<MsgCount>(){
            @Override
            public void onSuccess(MsgCount result) {
                if(result != null){
                    if(result.count > 0){
                        showRedPoint(true);
                    }else{
                        showRedPoint(false);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
        helper.send();
    }

    /**
     * Asks the server for the user's message type. If the JSON msg_type_id is "2", item clicks are
     * turned off by removing the listener; a missing key defaults to "1" and leaves clicks on.
     */
    private void checkMsgTypeId(){
        MsgTypeTask helper = new MsgTypeTask(getActivity(), user.getUser_id());
        helper.setCallback(requestTag, new JsonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject resultObj = new JSONObject(result);
                    // optString returns the fallback "1" when the key is absent.
                    String msgTypeId = resultObj.optString("msg_type_id","1");
                    if(msgTypeId.equals("2")){
                        listView.setClickable(false);
                        // Removing the listener cuts the whole tap path in initView, both the
                        // navigation and the read marking; swipe-to-delete is untouched.
                        listView.setOnItemClickListener(null);
                    }
                }catch (JSONException e){
                    // A response that is not valid JSON is only logged, and clicks stay enabled.
                    ErrorLogger.log(pageName, "5", pageName + ": 页面json解析异常");
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so clicks stay enabled.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
        helper.send();
    }

    /**
     * Reports the red-point state as one of two broadcast actions; whoever receives them updates
     * the indicator.
     */
    private void showRedPoint(boolean isShow){
        if(isShow){
            BroadcastHelper.sendBroadcast(getActivity(),"action_need_show_point");
        }else{
            BroadcastHelper.sendBroadcast(getActivity(),"action_need_hide_point");
        }
    }
}
