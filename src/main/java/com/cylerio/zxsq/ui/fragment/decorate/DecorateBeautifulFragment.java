/*
 * Shows a paged list of decoration-picture albums, filtered by room style, space, part and type
 * and fetched from the content API. The filters start from the fragment arguments and are replaced
 * by whatever the filter bar reports. Each filter change or refresh goes back to page 1 and
 * replaces the rows, while load-more raises the page and appends. loadData drives the loading,
 * empty and error views, and it moves the page back when a load-more request fails. Tapping an
 * album opens its image list and reports the click. When scrolling stops, newly visible album ids
 * are reported once each until the next successful refresh.
 */
package com.cylerio.zxsq.ui.fragment.decorate;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.friend.Atlas;
import com.cylerio.api.bean.friend.AtlasItem;
import com.cylerio.api.bean.friend.KeyValue;
import com.cylerio.hz.R;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.component.PictureListFilterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AtlasListAdapter;
import unnamed.PageNavigator;
import unnamed.JumpHelper;
import unnamed.AreaLookup;
import unnamed.OrderPhonePopManager;
import unnamed.OrderCallback;
import unnamed.RedPacketManager;
import unnamed.CoterieNavigationWindow;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;

public class DecorateBeautifulFragment extends BaseFragment implements XListView.OnListDataListener {

    /**
     * The four room filter strings go unchanged into every list request. They start as the
     * argument values, or an empty string when absent, and loadData overwrites them from the
     * selected KeyValues.
     */
    private String roomStyle = "";
    private String roomSpace = "";
    private String roomPart = "";
    private String roomType = "";

    // 是否显示返回按钮
    private boolean showBack = false;
    // 是否显示导航按钮
    private boolean showNavigation = true;

    // 到第几页(默认从第一页开始)
    private int page = 1;
    private RelativeLayout emptyLayout;

    // 默认显示加载data数据的loading
    private DataLoadingLayout loadingLayout;
    /**
     * These hold the latest filter bar choices. A null means that filter was never chosen, so
     * loadData keeps the current room string for it.
     */
    private KeyValue selectedStyle;
    private KeyValue selectedSpace;
    private KeyValue selectedParts;
    private KeyValue selectedType;
    private PictureListFilterBar filterBar;
    private XListView listView;
    private AtlasListAdapter adapter;
    // 优惠预约入口
    private ImageButton discountButton;
    // 数据为空时的默认图片
    private ImageView noDataImage;

    /**
     * Created on the first navigation click and reused for later clicks.
     */
    private CoterieNavigationWindow filterPopup;

    // 预约弹窗只自动弹出一次
    private boolean canShowTip = true;

    // 已上报过曝光的专辑id
    private List<String> loggedAlbumIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no Bundle was set, so this fragment must be created
        // with an arguments Bundle or onCreate throws.
        roomPart = getArguments().getString("Room_part", "");
        roomSpace = getArguments().getString("Room_space", "");
        roomStyle = getArguments().getString("Room_style", "");
        roomType = getArguments().getString("Room_type", "");
        showBack = getArguments().getBoolean("showBack", false);
        showNavigation = getArguments().getBoolean("showNavigation", true);
        statsExcluded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate must already have run, because initActionBar reads showBack and showNavigation
        // to decide which action bar buttons exist.
        View view = inflater.inflate(R.layout.fragment_decorate, container, false);
        initActionBar(view);
        initViews(view);
        return view;
    }

    private void initActionBar(View view) {
        final CommonActionBar actionBar = (CommonActionBar) view
                .findViewById(R.id.fragment_decorate_action_bar);
        actionBar.setActionBarTitle("装修美图");
        // The back button exists only when showBack is set, and it finishes the whole hosting
        // activity.
        if (showBack) {
            actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(className, "back") {
                @Override
                public void handleClick(View v) {
                    getActivity().finish();
                }
            });
        }

        if(showNavigation){
            actionBar.setRightImgBtnWithListener(R.drawable.pop_icon,new BaseClickListener(className, "coterie_navigation") {
                @Override
                public void handleClick(View v) {
                    if(null == filterPopup){
                        filterPopup = new CoterieNavigationWindow(getActivity());
                    }

                    // The popup is anchored at the top-start of the action bar's window with no
                    // offset.
                    filterPopup.showAtLocation(actionBar, Gravity.TOP|Gravity.START, 0, 0);
                    VdsAgent.showAtLocation((PopupWindow) filterPopup, actionBar, Gravity.TOP|Gravity.START, 0, 0);
                }
            });
        }
    }

    private void initViews(View view) {
        discountButton = (ImageButton) view.findViewById(R.id.decoracte_part_red_btn);

        noDataImage = (ImageView) view.findViewById(R.id.no_data_default_img);
        // Returning true consumes every touch on the no-data image, so taps never reach the views
        // underneath it.
        noDataImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        emptyLayout = (RelativeLayout) view.findViewById(R.id.decorate_beautiful_empty_rl);

        // 默认显示加载data数据的loading
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.loading_layout);
        // Reload starts again from page 1 as a pull refresh. The failure callbacks in loadData
        // later replace this listener with their own.
        loadingLayout.setOnReloadClickListener(new BaseClickListener(className, "reload") {
            @Override
            public void handleClick(View v) {
                page = 1;
                loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }
        });

        discountButton.setOnClickListener(new BaseClickListener(className, "discount_booking") {
            @Override
            public void handleClick(View v) {
                JumpHelper.jump(DecorateBeautifulFragment.this, "liuzhe_small_ad");
            }
        });

        filterBar = (PictureListFilterBar) view.findViewById(R.id.fragment_decorate_dropdown);
        // The bar is seeded with the argument values, so its first state matches the first
        // request.
        filterBar.initFilter( roomPart, roomSpace,
                roomStyle, roomType);
        filterBar.setmPageId(pageTag);
        filterBar.setOnDropdownBarItemClickListener(
              new PictureListFilterBar.OnDropdownBarItemClickListener() {

                    @Override
                    public void onItemClick(PictureListFilterBar.TopType filterId, KeyValue keyValue) {
                        // Only the slot for the tapped filter changes, and the other selections
                        // stay as they were.
                        if(PictureListFilterBar.TopType.FILTER_STYLE == filterId){
                            selectedStyle = keyValue;
                        }else if(PictureListFilterBar.TopType.FILTER_SPACE == filterId){
                            selectedSpace = keyValue;
                        }else if(PictureListFilterBar.TopType.FILTER_PARTS == filterId){
                            selectedParts = keyValue;
                        }else if(PictureListFilterBar.TopType.FILTER_TYPE == filterId){
                            selectedType = keyValue;
                        }

                        // The rows are emptied first, so adapter.getCount() is 0 inside loadData
                        // and the full-screen loading view shows instead of the list's refresh
                        // header.
                        adapter.setItems(new ArrayList<AtlasItem>());
                        onRefresh();
                    }

                    @Override
                    public void onFiltersChanged(KeyValue selStyle, KeyValue selSpace,
                                                  KeyValue selParts, KeyValue selTye) {
                        // All four selections are replaced at once, and unlike onItemClick the old
                        // rows stay visible while the refresh runs.
                        selectedStyle = selStyle;
                        selectedSpace = selSpace;
                        selectedParts = selParts;
                        selectedType = selTye;
                        onRefresh();
                    }
                });

        adapter = new AtlasListAdapter(getActivity());
        listView = (XListView) view.findViewById(R.id.fragment_decorate_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // No automatic refresh is requested here, while load-more may start on its own as the list
        // nears its end.
        listView.setAutoRefreshEnable(false);
        listView.setAutoLoadMoreEnable(true);
        listView.setXListViewListener(this);

        // Posted so that it runs after layout, when listView.getHeight() holds the measured height
        // rather than 0. The filter bar's drop-down then fills the list area.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (null != filterBar) {
                    filterBar.setPopHeight(listView.getHeight());
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BaseItemClickListener(className, "itemClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent.getAdapter(), so the position is resolved by the
                // adapter the list actually uses. A null item is ignored.
                AtlasItem item = (AtlasItem) parent.getAdapter().getItem(position);
                if (null != item) {
                    String albumId = item.getAlbum_id();
                    String styleId = item.getRoom_style();
                    // An album without an id is neither opened nor reported.
                    if (!StringUtils3.isEmpty(albumId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("album_id", albumId);
                        bundle.putString("style_id", styleId);
                        PageNavigator.startActivity(DecorateBeautifulFragment.this,
                                DecorateImgListActivity.class, bundle, false);
                        // 记录用户对专辑点击
                        ApiManager.getInstance().updateRecommendPosition(albumId, "5", "1")
                                .enqueue(new ResponseCallback<BaseResponse>() {
                                    // The click report is sent and its result is ignored in all
                                    // three callbacks.
                                    @Override
                                    public void onFailure(int code, BaseResponse response) {

                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    }
                }
            }
        });
        listView.setOnScrollListener(new XListView.OnListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposure is reported only when scrolling comes to rest, not on every scroll
                // step.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑过首屏后自动弹出预约弹窗
                if(firstVisibleItem > visibleItemCount && canShowTip && getActivity()!= null){
                    // The flag is cleared before the popup is shown, because onScroll keeps firing
                    // and could otherwise open it again. The popup shows once the first visible
                    // index exceeds the visible row count, for example a first index of 7 with 6
                    // rows visible.
                    canShowTip = false;
                    // A successful booking leads on to the company order flow, and errors are
                    // ignored.
                    OrderPhonePopManager.obtainWithSource((Context) getActivity(), className).setCallback(new OrderCallback() {

                        @Override
                        public void onSuccess() {
                            OrderPhonePopManager.startCompanyOrder(getActivity());
                        }

                        @Override
                        public void onError(String message) {
                        }
                    }).showAutoPopupAt(className, 0);
                }

            }

            @Override
            public void onScrolling(View view) {

            }
        });
    }

    /**
     * Collects the album ids of visible rows that have not been logged yet, joins them with commas
     * and sends them in one batch request. loggedAlbumIds keeps an id from being sent twice until
     * a successful refresh clears the list.
     */
    private void reportExposure() {
        if (null != listView){
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // This guards against no visible rows, where the first position is negative or comes
            // after the last.
            if (firstVisiblePosition >= 0 && firstVisiblePosition <= lastVisiblePosition) {
                StringBuilder sb = new StringBuilder();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    AtlasItem item = (AtlasItem) listView.getAdapter().getItem(i);
                    // Null items, empty ids and ids already logged are skipped. An id is marked as
                    // logged as soon as it is collected, whatever the outcome of the request.
                    if (item != null && !StringUtils3.isEmpty(item.getAlbum_id()) && !loggedAlbumIds.contains(item.getAlbum_id())) {
                        loggedAlbumIds.add(item.getAlbum_id());
                        sb.append(item.getAlbum_id()).append(",");
                    }
                }
                // Each id adds a trailing comma, so any collected id makes the length at least 2.
                // The trailing comma is dropped, for example "12,34," becomes "12,34".
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    // The result of the batch report is ignored in all three callbacks.
                    ApiManager.getInstance().batchUpdatePosition(sb.toString(), "5", "1").enqueue(new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onFailure(int code, BaseResponse response) {

                        }

                        @Override
                        public void onSuccess(BaseResponse response) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the request from the current filters and page, then updates the adapter, the
     * load-more switch and the loading, empty and error views by outcome and refresh type. Whether
     * the request succeeds or fails, the list's refresh header or load-more footer is stopped.
     */
    private void loadData(final AppConstants.XListRefreshType refreshType) {
        // Selected values overwrite the argument strings and stay there, so later requests keep
        // using them even without a new selection.
        if (null != selectedStyle) {
           roomStyle = selectedStyle.getValue();
        }

        if (null != selectedSpace) {
           roomSpace = selectedSpace.getValue();
        }

       if (null != selectedParts){
          roomPart = selectedParts.getValue();
      }

      if (null != selectedType){
          roomType = selectedType.getValue();
      }

        // The full-screen loading view shows only for a refresh on an empty list. Otherwise the
        // list's own header or footer shows progress.
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType
                && adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.showLoading();
        }
        // Load-more is switched back on before each request, and the success handler may turn it
        // off again.
        listView.setPullLoadEnable(true);

        // The page goes in as a decimal string, together with the four room filters, which may be
        // empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("room_style", roomStyle);
        params.put("room_space", roomSpace);
        params.put("room_part", roomPart);
        params.put("room_type", roomType);
        ApiManager.getInstance().getContentApi().getSketchList(params).enqueue(new ResponseCallback<BaseResponse<Atlas>>() {

            @Override
            public void onSuccess(BaseResponse<Atlas> response) {
                // response.data is read directly, so onSuccess relies on a non-null response.
                Atlas paoPao = response.data;

                emptyLayout.setVisibility(View.GONE);
                loadingLayout.hide();

                // A has_data of "1" takes the list path and a has_data of "0" shows the no-data
                // image. Any other or missing value leaves the views as they are, apart from the
                // hidden loading view.
                if (null != paoPao && !StringUtils3.isEmpty(paoPao.getHas_data()) && paoPao.getHas_data().equals("1")) {
                    noDataImage.setVisibility(View.GONE);
                    if (null != paoPao && null != paoPao.getList() && paoPao.getList().size() > 0) {
                        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                            adapter.setItems(paoPao.getList());
                            // On a refresh, fewer than 5 rows turns load-more off. For example, 3
                            // rows turn it off and 5 or more keep it on. A load-more page that
                            // returns rows is appended and leaves it on.
                            if(paoPao.getList().size() < 5){
                                if(null != listView){
                                    listView.setPullLoadEnable(false);
                                }
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                        } else {
                            adapter.appendItems(paoPao.getList());
                        }
                    } else {
                        // An empty list stops further load-more. A refresh that comes back empty
                        // clears the old rows and shows the empty state.
                        if (null != paoPao && null != paoPao.getList() && paoPao.getList().size() == 0) {
                            // 设置加载数据为空
                            listView.setPullLoadEnable(false);
                            if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                adapter.clearItems();
                                loadingLayout.showEmptyState();
                                emptyLayout.setVisibility(View.VISIBLE);
                            } 
                        } else {
                            // When the list is null, the empty state shows only for a refresh that
                            // has no rows on screen.
                            if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType
                                    && adapter.getCount() == 0) {
                                loadingLayout.showEmptyState();
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else{
                    if(null != paoPao && !StringUtils3.isEmpty(paoPao.getHas_data()) && paoPao.getHas_data().equals("0")){
                        noDataImage.setVisibility(View.VISIBLE);
                    }
                }

                // After a successful refresh the logged ids are cleared, so the rows of the new
                // result are reported again when scrolling stops.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    listView.stopRefresh();
                    loggedAlbumIds.clear();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<Atlas> response) {
                // response.getMsg() is called directly, so this path relies on a non-null
                // response.
                String msg = response.getMsg();
                // The full error view appears only for a refresh with nothing on screen, and any
                // other failure shows a toast. Load-more moves the page back, so the next
                // load-more asks for the same page. For example, if page 3 fails the page returns
                // to 2 and the next onLoadMore asks for 3 again.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && adapter.getCount() == 0) {
                    loadingLayout.showErrorText(msg);
                    noDataImage.setVisibility(View.GONE);
                    // This replaces the reload listener set in initViews and calls loadData with
                    // the current page value.
                    loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                        }
                    });
                } else {
                    if (AppConstants.XListRefreshType.ON_LOAD_MORE == refreshType) {
                        --page;
                    }
                    showToast(msg);
                }

                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Like onFailure, a failed load-more moves the page back and shows a toast. For a
                // refresh, however, the error message goes to the loading layout whether or not
                // rows are already shown.
                if (AppConstants.XListRefreshType.ON_LOAD_MORE == refreshType) {
                    --page;
                    showToast(e.getMessage());
                } else {
                loadingLayout.showErrorMessage(e.getMessage());
                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                    }
                });
                }
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again from page 1.
        page = 1;
        loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the failure callbacks lower it again.
        page++;
        loadData(AppConstants.XListRefreshType.ON_LOAD_MORE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The discount button's visibility is worked out again each time the fragment resumes or
        // becomes visible.
        refreshAdVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 如果当前页面隐藏了，并且选择栏以弹出，需要进行关闭。
        if (hidden && null != filterBar) {
            filterBar.dismissPopup();
        }else{
            setStatusBarColor(R.color.actionbar_bg);
        }

        if (!hidden) {
            refreshAdVisibility();
        }
    }

    /**
     * On the default site the discount button is hidden. Elsewhere it is shown, and
     * RedPacketManager sets it up for this fragment.
     */
    private void refreshAdVisibility() {
        if (AreaLookup.isDefaultSite()) {
            discountButton.setVisibility(View.GONE);
        } else {
            discountButton.setVisibility(View.VISIBLE);
            RedPacketManager.showJumpIconForFragment(discountButton, this);
        }
    }
}
