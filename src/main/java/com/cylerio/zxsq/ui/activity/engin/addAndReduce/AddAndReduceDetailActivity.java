/*
 * Shows one add-and-reduce item, loaded by the id that AddAndReduceAffirmActivity passes as
 * add_and_reduce_id. initView finds the views and attaches the image grid's adapter. loadData then
 * asks the detail presenter for the item; its onDetailLoaded callback fills in the name, status,
 * days, amount and prices, and shows the image section only when there are images. Tapping an
 * image opens ImageSimpleBrowseActivity on the list of non-empty image paths.
 */
package com.cylerio.zxsq.ui.activity.engin.addAndReduce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceDetail;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceImg;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyGridView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.AddAndReduceDetailPresenter;
import unnamed.AddAndReduceDetailPresenterImpl;
import unnamed.AddAndReduceDetailView;
import unnamed.AddAndReduceImageAdapter;
import unnamed.ClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.LoadingCallback;
import unnamed.DisplayUtils;
import unnamed.StringUtils3;
import unnamed.AppUtils;

public class AddAndReduceDetailActivity extends CopyOfBaseActivity  implements AddAndReduceDetailView {


    private String addAndReduceId;

    //-------------  UI  -------------
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private View dividerLine;
    private LinearLayout nameLayout;
    private TextView nameView;
    private TextView ensureStatusView;
    private LinearLayout influenceLayout;
    private TextView influenceDaysView;
    private LinearLayout amountLayout;
    private TextView amountView;
    private LinearLayout unitPriceLayout;
    private TextView unitPriceView;
    private LinearLayout totalPriceLayout;
    private TextView totalPriceView;
    private LinearLayout inventoryLayout;
    private MyGridView imageGrid;
    private AddAndReduceImageAdapter imageAdapter;

    //-------------  Presenter  -------------
    private AddAndReduceDetailPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_and_reduce_detail;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            addAndReduceId = intent.getStringExtra("add_and_reduce_id");
        }
    }

    @Override
    public void initView() {
        setupActionBar();
        initViews();
    }

    @Override
    public void setupActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("");
        actionBar.setLeftImageButton(R.drawable.global_back_selector, new ClickListener(pageTag, "goBack") {

            @Override
            public void onClicked(View view) {
                finish();
            }
        });

    }

    @Override
    public void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        dividerLine = findViewById(R.id.v_line2);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        nameView = (TextView) findViewById(R.id.tv_name);
        ensureStatusView = (TextView) findViewById(R.id.tv_if_ensure);
        influenceLayout = (LinearLayout) findViewById(R.id.ll_influence);
        influenceDaysView = (TextView) findViewById(R.id.tv_influence_days);
        amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        amountView = (TextView) findViewById(R.id.tv_amount);
        unitPriceLayout = (LinearLayout) findViewById(R.id.ll_unit_price);
        unitPriceView = (TextView) findViewById(R.id.tv_unit_price);
        totalPriceLayout = (LinearLayout) findViewById(R.id.ll_total_price);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);

        inventoryLayout = (LinearLayout) findViewById(R.id.ll_inventory);
        // The image section stays hidden until onDetailLoaded finds at least one image.
        inventoryLayout.setVisibility(View.GONE);
        imageGrid = (MyGridView) findViewById(R.id.my_gridview);

        if (imageAdapter == null) {
            imageAdapter = new AddAndReduceImageAdapter(AddAndReduceDetailActivity.this);
        }
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new TrackedItemClickListener(pageTag, "imgClick") {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                List<AddAndReduceImg> list = imageAdapter.getList();
                openImageBrowser(list, position);
            }
        });

    }

    /**
     * Drops images with an empty path and moves the tapped position down by one for each dropped
     * image before it, so the position still points at the same image in the shorter list.
     * Example: paths "", p1, "", p2 with a tap at 3 skip indexes 0 and 2, giving position 1, which
     * is p2. If the tapped image itself has an empty path, the browser opens on the next image
     * that has one.
     */
    public void openImageBrowser(List<AddAndReduceImg> list, int position) {
        ArrayList<String> urls = new ArrayList<String>();
        int browsePosition = position;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AddAndReduceImg img = list.get(i);
                if (!StringUtils3.isEmpty(img.getImg_path())) {
                    urls.add(img.getImg_path());
                } else if (i < position) {
                    browsePosition--;
                }
            }
        }
        if (urls.size() > 0) {
            // Covers the case where the tapped image and every image after it have empty paths:
            // paths p1, "" tapped at 1 give position 1 with only one url, so nothing opens.
            if (browsePosition < urls.size()) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_urls", urls);
                bundle.putInt("position", browsePosition);
                PageNavigator.startActivityForResult(AddAndReduceDetailActivity.this, ImageSimpleBrowseActivity.class, bundle, -1);
            }
        }
    }

    @Override
    public void loadData() {
        LoadingCallback loadingCallback = new LoadingCallback(loadingLayout) {
            @Override
            public void onRefresh(boolean manually) {

            }

            @Override
            public boolean isDataEmpty() {
                // Reports empty in every case, whatever has been loaded.
                return true;
            }
        };
        presenter = new AddAndReduceDetailPresenterImpl(pageTag, loadingCallback, this);
        presenter.loadDetail(true, addAndReduceId);
    }

    @Override
    public void onDetailLoaded(boolean isAuto, AddAndReduceDetail detail) {
        if (detail != null) {
            DisplayUtils.setTextOrHide(nameView, detail.getCost_name());
            // Status "1" gets the darker 333333 colour; any other status, null included, gets
            // 999999.
            if (!StringUtils3.isEmpty(detail.getStatus()) && detail.getStatus().equals("1")) {
                ensureStatusView.setText("");
                ensureStatusView.setTextColor(getResources().getColor(R.color.color_333333));

            } else {
                ensureStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                ensureStatusView.setText("");
            }
            DisplayUtils.setTextOrHide(influenceDaysView, detail.getBy_days());
            DisplayUtils.setTextOrHide(amountView, detail.getCost_number());
            // Both prices pass through AppUtils.fenToYuan with an empty second argument before
            // they are shown.
            DisplayUtils.setTextOrHide(unitPriceView, AppUtils.fenToYuan(detail.getCost_price(), ""));
            DisplayUtils.setTextOrHide(totalPriceView, AppUtils.fenToYuan(detail.getTotal(), ""));
            // The image section appears only for a non-empty list; on a null or empty list it is
            // hidden and the adapter keeps whatever it held before.
            if (detail.getImage_list() != null && detail.getImage_list().size() > 0) {
                inventoryLayout.setVisibility(View.VISIBLE);
                imageAdapter.setList(detail.getImage_list());
            } else {
                inventoryLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDetailLoadFailed(boolean isAuto, String json) {

    }
}
