/*
 * Shows one construction progress entry: its name, related content, planned and actual start
 * times, and an image grid. The two times come straight from intent extras and are written in
 * initViews. The name, content and images come from a presenter that loads once in initData, using
 * the order id and progress id. Tapping a grid image opens a browser activity over the images that
 * have a non-empty URL, with the tapped position mapped onto that filtered list.
 */
package com.cylerio.zxsq.ui.activity.engin.progress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.base.BaseImg;
import com.cylerio.zxsq.http.bean.engin.progress.ProgressDetail;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyGridView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingCallback;
import unnamed.ProgressDetailView;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.ProgressImageAdapter;
import unnamed.ProgressDetailPresenter;
import unnamed.ProgressDetailPresenterImpl;

public class EnginProgressDetailActivity extends CopyOfBaseActivity implements ProgressDetailView {
    private CommonActionBar actionBar;
    /**
     * All four values are read from intent extras in parseIntent; the two times are display
     * strings, and "0" means unset.
     */
    private String orderId, progressId, planStartTime, realStartTime;
    private DataLoadingLayout loadingLayout;
    private ProgressDetailPresenter presenter;
    private TextView nameView, relativeProjectView, planTimeView, realTimeView;
    private View dividerLine;
    private MyGridView imageGrid;
    private ProgressImageAdapter imageAdapter;
    private LinearLayout relativeProjectLayout;
    private RelativeLayout imagesLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_engin_progress_detail;
    }

    @Override
    public void initView() {
        // The action bar is set up before the content views.
        initActionBar();
        initViews();
    }

    @Override
    public void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("施工详情");
        actionBar.setLeftButton(R.drawable.global_back_selector, new ClickListener(pageTag, "goBack") {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            progressId = intent.getExtras().getString("engin_progress_nid");
            planStartTime = intent.getExtras().getString("param_plan_start_time");
            realStartTime = intent.getExtras().getString("param_real_start_time");
        }
    }

    @Override
    public void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);
        nameView = (TextView) findViewById(R.id.tv_name);
        dividerLine = findViewById(R.id.v_line1);
        relativeProjectLayout = (LinearLayout) findViewById(R.id.ll_relative_project);
        relativeProjectView = (TextView) findViewById(R.id.tv_relative_project);
        planTimeView = (TextView) findViewById(R.id.tv_plan_time);
        realTimeView = (TextView) findViewById(R.id.tv_real_time);
        imagesLayout = (RelativeLayout) findViewById(R.id.rl_imgs);
        imageGrid = (MyGridView) findViewById(R.id.my_gridview);
        imageAdapter = new ProgressImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new TrackedItemClickListener(pageTag, "imgClick") {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's current items are passed unfiltered; openImageBrowser drops the
                // entries without a URL.
                List<BaseImg> imgUrls = imageAdapter.getItems();
                openImageBrowser(imgUrls, position);
            }
        });
        // An empty or "0" planned time hides the planned-time line entirely.
        if (!StringUtils3.isEmpty(planStartTime) && !planStartTime.equals("0")) {
            planTimeView.setVisibility(View.VISIBLE);
            planTimeView.setText("计划时间：" + planStartTime);
        } else {
            planTimeView.setVisibility(View.GONE);
        }
        // The actual-time line stays visible in both cases; an empty or "0" value shows the "未开工"
        // text instead of a time.
        if (!StringUtils3.isEmpty(realStartTime) && !realStartTime.equals("0")) {
            realTimeView.setText("实际时间：" + realStartTime);
        } else {
            realTimeView.setText("实际时间：未开工");
        }
    }

    /**
     * Builds the URL list from images with a non-empty URL only. Skipped images before the tapped
     * one shift the position so it indexes the filtered list.
     */
    protected void openImageBrowser(List<BaseImg> imgs, int position) {
        ArrayList<String> bigImgUrls = new ArrayList<>();
        int browsePosition = position;
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                BaseImg invocationImg = imgs.get(i);
                if (!StringUtils3.isEmpty(invocationImg.getImg_url())) {
                    bigImgUrls.add(invocationImg.getImg_url());
                } else if (i < position) {
                    browsePosition--;
                }
            }
        }
        // Opens nothing when no usable URLs remain or the shifted position falls past the filtered
        // list.
        if (bigImgUrls.size() > 0 && browsePosition < bigImgUrls.size()) {
            Bundle mBundle = new Bundle();
            mBundle.putStringArrayList("image_urls", bigImgUrls);
            mBundle.putInt("position", browsePosition);
            PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class, mBundle, -1);
        }
    }

    @Override
    public void initData() {
        LoadingCallback callback = new LoadingCallback(loadingLayout) {
            @Override
            public void onRefresh(boolean isRefresh) {

            }

            @Override
            public boolean isShowLoading() {
                return true;
            }
        };
        presenter = new ProgressDetailPresenterImpl(pageTag, callback, this);
        // The detail is loaded only once, at startup; nothing here reloads it on resume.
        presenter.loadProgressDetail(true, orderId, progressId);
    }

    @Override
    public void onLoadFailure(boolean isRefresh, String error) {

    }

    @Override
    public void onLoadSuccess(boolean isRefresh, ProgressDetail detail) {
        // The name and the divider under it are hidden or shown together.
        if (StringUtils3.isEmpty(detail.getName())) {
            nameView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            nameView.setText(detail.getName());
            nameView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        // With no images, the section is hidden but the adapter keeps any items it already held.
        if (detail.getImgs() != null && detail.getImgs().size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            imageAdapter.setItems(detail.getImgs());
        } else {
            imagesLayout.setVisibility(View.GONE);
        }
        // The content text fills the related-project section, which is hidden when that text is
        // empty.
        if (StringUtils3.isEmpty(detail.getContent())) {
            relativeProjectLayout.setVisibility(View.GONE);
        } else {
            relativeProjectLayout.setVisibility(View.VISIBLE);
            relativeProjectView.setText(detail.getContent());
        }
    }

    @Override
    public void onNoData(boolean isRefresh) {
        // The name view is left as it was; only the image and related-project sections are hidden.
        imagesLayout.setVisibility(View.GONE);
        relativeProjectLayout.setVisibility(View.GONE);
    }
}
