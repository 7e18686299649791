/*
 * Shows owners' comments under a zoomable header and fades the action bar in as the header scrolls
 * away. initView builds the list with a header half as tall as the screen is wide. initData starts
 * the site-specific comment request. initListeners wires foreman navigation, the scroll fade and
 * the booking button. The scroll handler, updateTitleBar and the success callback all drive the
 * same action bar, and blendColor mixes the icon tint between dark grey and white.
 */
package com.cylerio.zxsq.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.user.UserCommentBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomListViewEx;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.JumpHelper;
import unnamed.ListScrollListener;
import unnamed.OrderPhonePopManager;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.OwnerCommentAdapter;

/**
 * 用户评论页面
 */
public class UserCommentActivity extends CopyOfBaseActivity {

    private PullToZoomListViewEx listView;

    private OwnerCommentAdapter adapter;

    private CommonActionBar actionBar;

    private DataLoadingLayout loadingLayout;

    private View topLine;

    /**
     * Never reassigned in this class; it is passed to OrderPhonePopManager on every handled
     * scroll.
     */
    private boolean statEnabled = true;
    private FloatingRPView floatingView;
    private ImageButton bookingButton;

    /**
     * Header height in pixels, read again on each scroll event while the header is the first
     * visible row.
     */
    private int headerHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_comment;
    }

    public void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.applyAlphaState(true, false, true);
        actionBar.setActionBarTitle("52080名真实业主评价");
        actionBar.setTitleHide(true);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName,"goBack") {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });
        // Starts opaque, with a white background and a dark back icon, until the comment request
        // succeeds.
        updateTitleBar(true);
    }

    /**
     * Linear mix where radio is the weight of from: 0 gives to and 1 gives from; for example, red
     * channels 0x4c (76) and 255 at 0.5 give 165.5, truncated to 165.
     */
    private int blendColor(int from, int to, float radio) {
        float inverseRadio = 1f - radio;
        float r = Color.red(from) * radio + Color.red(to) * inverseRadio;
        float g = Color.green(from) * radio + Color.green(to) * inverseRadio;
        float b = Color.blue(from) * radio + Color.blue(to) * inverseRadio;
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * false makes the bar transparent with a white back icon for display over the header; true
     * gives a white bar with a dark grey icon. The title is dark grey in both cases.
     */
    private void updateTitleBar(boolean opaque) {
        if (!opaque) {
            actionBar.getImgBtnLeft().setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c),
                    getResources().getColor(R.color.white), 0));
            actionBar.setBg(getResources().getColor(R.color.transparent));
            actionBar.setTitleColor(getResources().getColor(R.color.color_4c4c4c));
        } else {
            actionBar.getImgBtnLeft().setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c),
                    getResources().getColor(R.color.white), 1));
            actionBar.setBg(getResources().getColor(R.color.white));
            actionBar.setTitleColor(getResources().getColor(R.color.color_4c4c4c));
        }
    }

    @Override
    public void initView() {
        initActionBar();
        topLine = findViewById(R.id.foreman_line_top);
        listView = (PullToZoomListViewEx) findViewById(R.id.listview_pull_zoom_comment);
        adapter = new OwnerCommentAdapter(this, null);
        listView.setAdapter(adapter);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // The header is the full screen width and half as tall, for example 1080 by 540 pixels.
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mScreenWidth / 2);
        listView.setHeaderLayoutParams(headerParams);

        loadingLayout = (DataLoadingLayout) findViewById(R.id.dataLoadingLayout);

        floatingView = (FloatingRPView) findViewById(R.id.fv_comment_zout);
        floatingView.setPV_NAME(pageName);

        bookingButton = (ImageButton) findViewById(R.id.ib_communit_booking);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        loadComments();
    }

    @Override
    public void initListeners() {

        listView.setOnItemClickListener(new BaseItemClickListener(pageName,"toForemanDetail") {

            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position,
                          long id) {

                // Positions whose adapter item is null do nothing; other positions open the
                // foreman detail page with that comment's foreman_id.
                if (parent.getAdapter().getItem(position) != null) {
                    UserCommentBean bean = (UserCommentBean)parent
                            .getAdapter().getItem(position);
                    Bundle b = new Bundle();
                    b.putString("foreman_id", bean
                            .getForeman_id());

                    PageNavigator.startActivity(UserCommentActivity.this,
                                    ForemanOnlineDetailActivity.class, b,
                            false);
                }
            }
        });
        listView.setScrollScrollChangListener(new ListScrollListener() {

            @Override
            public void onStateChanged(boolean autoLoadEnable) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //为listview的头添加透明度渐变效果
                if (listView.getHeaderView() == null) {
                    return;
                }
                // The fade applies only while the header is the first visible row and a second row
                // exists to measure against.
                if (firstVisibleItem == 0 && visibleItemCount > 1) {
                    // 接下来的高度变渐变
                    headerHeight = listView.getHeaderView().getHeight();
                    int[] location = new int[2];
                    // The window y of the first row under the header shows how far the header has
                    // scrolled.
                    view.getChildAt(1).getLocationInWindow(location);

                    headerHeight = listView.getHeaderView().getHeight();
                    // alpha rises from 0 to 1 as that row moves up by one header height; for
                    // example, a header of 540 with the row top at 270 gives 0.5. The value is
                    // then clamped to 0..1.
                    float alpha = 1.0f * (headerHeight - location[1]) / headerHeight;

                    if (alpha > 1) {
                        alpha = 1;
                    } else if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha <= 1.0) {
                        // The background alpha follows the fade, the title stays hidden and the
                        // top divider stays off.
                        actionBar.applyScrollAlpha(alpha, (int) (255 * alpha));
                        actionBar.setTitleHide(true);
                        topLine.setVisibility(View.GONE);
                    } else {
                        actionBar.applyOpaqueState();
                        topLine.setVisibility(View.VISIBLE);
                        actionBar.setBackgroundColor(getResources().getColor(R.color.white));
                        actionBar.setTitleHide(false);
                    }
                    //改变列表头部关闭按钮的颜色
                    ImageButton img_left = actionBar.getImgBtnLeft();
                    // Icons tint from white at alpha 0 to dark grey at 1; the right and close
                    // buttons follow only when they exist.
                    img_left.setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c), getResources().getColor(R.color.white), alpha));
                    if (actionBar.getImgBtnRight() != null) {
                        ImageButton img_right = actionBar.getImgBtnRight();
                        img_right.setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c), getResources().getColor(R.color.white), alpha));
                    }
                    if (actionBar.getImgBtnLeftClose() != null) {
                        ImageButton img = actionBar.getImgBtnLeftClose();
                        img.setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c), getResources().getColor(R.color.white), alpha));
                    }
                } else if (visibleItemCount > 1) {
                    topLine.setVisibility(View.VISIBLE);
                    actionBar.applyOpaqueState();
                    actionBar.setBackgroundColor(getResources().getColor(R.color.white));
                    actionBar.setTitleHide(false);
                    //改变列表头部关闭按钮的颜色
                    ImageButton img = actionBar.getImgBtnLeft();
                    img.setColorFilter(blendColor(getResources().getColor(R.color.color_4c4c4c), getResources().getColor(R.color.white), 1));
                }

                //预约 浮层
                OrderPhonePopManager.showPopupIfNeeded(statEnabled, pageName, UserCommentActivity.this, firstVisibleItem, visibleItemCount);
            }

        });

        bookingButton.setOnClickListener(new BaseClickListener(pageName,"discount_booking"){

            @Override
            public void onViewClick(View v) {
                JumpHelper.jump(UserCommentActivity.this,"liuzhe_small_ad");
            }
        });
    }

    /**
     * 获取用户评价列表
     */
    public void loadComments() {
        loadingLayout.showLoading();
        // An empty site id falls back to "99999" as the request parameter.
        ApiManager.getInstance().getUserApi()
                .getUserComments(StringUtils3.defaultIfEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id(), "99999"))
                .enqueue(new ResponseCallback<BaseListResponse<UserCommentBean>>() {

                    @Override
                    public void onSuccess(BaseListResponse<UserCommentBean> response) {

                        loadingLayout.hide();
                        // A null body or an empty list shows the server message instead of items.
                        if (response.getData() == null || response.getData().list == null || response.getData().list.size() <= 0) {

                            loadingLayout.showErrorMessage(response.getMsg());

                        } else {
                            adapter.addItems(response.getData().list);
                        }
                        // Any successful response switches the bar to its transparent state over
                        // the header.
                        updateTitleBar(false);
                    }

                    @Override
                    public void onFailure(int stateCode, BaseListResponse<UserCommentBean> response) {

                        // Shows the server message but sets no reload handler; only onError
                        // installs one.
                        loadingLayout.showErrorMessage(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {

                        loadingLayout.showErrorMessage(e.getMessage());
                        // Reload reruns loadComments, which shows the loading state again before
                        // sending a new request.
                        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadComments();
                            }
                        });

                    }
                });

    }
}
