/*
 * Shows the details of one after-sales request, whose id and order id come from the intent.
 * AfterServerDetailPresenterImpl loads the detail with the loading layout. showAfterServerDetail
 * then fills in the status, type, reason tags, description and a row of image thumbnails, and
 * stores the bean. The support type click handler later reads that stored bean to choose between
 * ConfirmNewForemanActivity and SettlementListActivity, both started for request code 1001. When
 * either of them returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 * Tapping the progress text opens AfterSalesScheduleActivity for the same id, and tapping a
 * thumbnail opens the image browser at that picture.
 */
package com.cylerio.zxsq.rebuild.aftersales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.applyafter.AfterServerDetailBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FlowLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AfterServerDetailPresenter;
import unnamed.AfterServerDetailPresenterImpl;
import unnamed.AfterServerDetailView;
import unnamed.BaseClickListener;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.TagAdapter2;
import unnamed.ViewStyleUtils;

/**
 * 售后服务详情界面
 */
public class AfterServerDetailActivity extends BaseIdActivity implements AfterServerDetailView {

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private TextView stateText;
    private TextView progressText;
    private TextView stateTitleText;
    private TextView typeTitleText;
    private TextView typeContentText;
    private TextView reasonTitleText;

    private TagAdapter2<String> reasonAdapter;
    private TextView descriptionText;
    private FlowLayout imageLayout;
    private AfterServerDetailPresenter presenter;
    /**
     * Set by showAfterServerDetail. It is null until the first load returns, and again after a
     * load that gives a null bean.
     */
    private AfterServerDetailBean detail;

    private String afterServerId;

    private String orderId;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            // Either extra is null when missing. afterServerId goes to the presenter as it is.
            afterServerId = intent.getStringExtra("after_server_id");
            orderId = intent.getStringExtra("order_id");
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) this.findViewById(R.id.action_bar_view);
        actionBar.setActionBarTitle("售后服务");// 设置标题
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(this.pageName, "goback") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);
        stateText = (TextView) findView(R.id.tv_after_server_state);
        stateTitleText = (TextView) findView(R.id.tv_state_title1);
        progressText = (TextView) findView(R.id.tv_after_server_progress);
        typeTitleText = (TextView) findView(R.id.tv_after_server_type_title);
        typeContentText = (TextView) findView(R.id.tv_after_server_type_content);
        FlowTagLayout reasonFlowTagLayout = (FlowTagLayout) findView(R.id.fl_after_server_reason);
        // With no checked mode the reason tags are shown read-only.
        reasonFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        reasonAdapter = new TagAdapter2<>(this);
        reasonFlowTagLayout.setAdapter(reasonAdapter);
        descriptionText = (TextView) findView(R.id.tv_after_server_description);
        imageLayout = (FlowLayout) findView(R.id.ll_after_imgs);
        reasonTitleText = (TextView) findView(R.id.tv_reason_title);
    }

    @Override
    public void initListener() {
        // The presenter is given the loading layout and this view, and the detail load starts
        // immediately.
        presenter = new AfterServerDetailPresenterImpl(loadingLayout, this);
        presenter.loadAfterServerDetail(afterServerId);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        progressText.setOnClickListener(new BaseClickListener(pageName, "afterServerProgress") {
            @Override
            public void handleClick(View view) {
                Bundle bundle = new Bundle();
                // String.valueOf turns a null id into the text "null" rather than passing null.
                bundle.putString("after_server_id", String.valueOf(afterServerId));
                PageNavigator.startActivity(AfterServerDetailActivity.this, AfterSalesScheduleActivity.class, bundle, false);
            }
        });

        findViewById(R.id.support_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The click reads detail.supportType, so a loaded, non-null detail is a
                // precondition. Type "2" opens ConfirmNewForemanActivity and any other value opens
                // SettlementListActivity. Both are started with request 1001, which
                // onActivityResult handles.
                Bundle bundle = new Bundle();
                bundle.putString("after_server_id", String.valueOf(afterServerId));
                bundle.putString("order_id", orderId);
                //support_type  2 补缺工人
                if (detail.supportType.equals("2")) {
                    PageNavigator.startActivity(AfterServerDetailActivity.this, ConfirmNewForemanActivity.class, bundle, 1001, false);
                } else {
                    PageNavigator.startActivity(AfterServerDetailActivity.this, SettlementListActivity.class, bundle, 1001, false);
                }
            }
        });
    }

    private void addImages(final List<String> images) {

        // A null or empty list adds nothing. Otherwise one thumbnail per URL is appended to
        // imageLayout. The layout is not cleared here, so a second call adds a second set.
        if (images == null || images.size() <= 0) {
            return;
        }
        int i = 0;
        for (String url : images) {
            ImageView img = new ImageView(this);
            styleImageView(img);
            GlideUtils.loadImage(img, this, url, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            // The listener needs a final copy of the index. The third URL, index 2, therefore
            // opens the browser at position 2.
            final int finali = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openImageBrowser(images, finali);
                }
            });
            imageLayout.addView(img);
            i++;
        }
    }

    /**
     * 打开图片浏览界面
     */
    private void openImageBrowser(List<String> images, int position) {
        Bundle bundle = new Bundle();
        // The bundle takes an ArrayList, so the list passed in must be one for this cast to
        // succeed.
        bundle.putStringArrayList("image_urls", (ArrayList<String>) images);
        bundle.putInt("position", position);
        PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class, bundle, -1);
    }

    /**
     * 灵活的调整图片的显示大小
     */
    public void styleImageView(ImageView imageView) {
        // Each thumbnail is a square 7/32 of the display width. On a 1080-pixel-wide screen that
        // is 1080 * 7 / 32 = 236.25, truncated to 236 pixels. The left and top margins are 5 dp,
        // so 15 pixels at density 3.
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 7.0 / 32.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        params.height = width;
        params.leftMargin = (int) (5 * getResources().getDisplayMetrics().density);
        params.topMargin = (int) (5 * getResources().getDisplayMetrics().density);
        // CENTER_CROP fills the square without distortion, cutting off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
    }

    @Override
    public void showAfterServerDetail(AfterServerDetailBean bean) {
        detail = bean;
        // A null bean shows an error with a reload button that repeats the same request. Nothing
        // else is bound in that case.
        if (detail == null) {
            loadingLayout.showErrorMessage("服务器在偷懒");
            loadingLayout.setAppointmentButton(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    presenter.loadAfterServerDetail(afterServerId);
                }
            }, "重新加载");
            return;
        }

        ViewStyleUtils.bindText(stateText, detail.statusName);
        // The progress text is bound only when the detail has a schedule. Otherwise it keeps its
        // layout text.
        if (detail.schedule != null) {
            ViewStyleUtils.bindText(progressText, detail.schedule.optReason);
        }
        ViewStyleUtils.bindText(stateTitleText, detail.supportName + "申请");
        ViewStyleUtils.bindText(reasonTitleText, detail.supportName + "原因");
        ViewStyleUtils.bindText(typeTitleText, detail.supportTypeTxt);
        ViewStyleUtils.bindText(typeContentText, detail.summary);
        actionBar.setActionBarTitle(detail.supportName + "详情");
        if (!StringUtils3.isEmpty(detail.reason)) {
            // The reason is split on commas into one tag per piece, so "a,b" gives two tags. An
            // empty or missing reason leaves the tags unchanged.
            reasonAdapter.setItems(Arrays.asList(detail.reason.split(",")));
        }

        ViewStyleUtils.bindText(descriptionText, detail.description);
        // Thumbnails are added only here, after a non-null detail.
        addImages(detail.images);

        if (!StringUtils3.isEmpty(detail.status)) {
            // The status text is parsed as an integer. Only 6 through 9 show the support type
            // button: 7 shows it, 10 hides it, and an empty status hides it too.
            int status = Integer.valueOf(detail.status);

            if (status >= 6 && status <= 9) {//中间状态的按钮都要显示
                findViewById(R.id.support_type_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.support_type_layout).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.support_type_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001, started from the support type handler, closes
        // this screen and passes RESULT_OK upward. Any other result leaves the screen open.
        if (resultCode == Activity.RESULT_OK && 1001 == requestCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_server_detail;
    }
}
