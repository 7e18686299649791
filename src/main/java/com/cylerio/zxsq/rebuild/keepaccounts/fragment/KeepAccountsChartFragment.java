/*
 * Shows a user's bill chart as a list fed by the shared KeepAccountsPresenter, which calls back
 * showChart, clearChart or setDialogMessageForPage. The user id comes from the "userid" argument.
 * That same id drives the first load, the reload button and every refresh event from the bus. The
 * record from showChart is kept so the share button can build a link with the total fee; before
 * one arrives, sharing only shows a toast.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BaseViewHolder;
import unnamed.DeviceInfoHelper;
import unnamed.EventReporter;
import unnamed.KeepAccountChartAdapter;
import unnamed.KeepAccountsContract;
import unnamed.KeepAccountsPresenter;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

public class KeepAccountsChartFragment extends BaseFragment implements KeepAccountsContract.ChartView {


    private ChartHeaderHolder holder;
    private KeepAccountChartRecord chartRecord;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so refresh events reach only a
        // fragment that has a view.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_keep_accounts_chart, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        holder = new ChartHeaderHolder(getActivity(),view);
        holder.actionBar.setLeftImgBtnWithListener(R.drawable.back, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventReporter.getInstance().reportEvent(className,"onClickBack");
                // Pops the back stack entry that added this fragment, so the hidden list fragment
                // beneath it shows again.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        holder.actionBar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share, new BaseClickListener(className,"onClickShare") {
            @Override
            public void handleClick(View v) {

                if (null != chartRecord) {
                    try {
                        String url = AppContext.getInstance().getHostConfig().getH5Host()+"/decoration";
                        // A missing user id falls back to the logged-in user; with id 42 the query
                        // reads ?user_id=42&share=1&channel= followed by the device channel.
                        url += "?user_id="+ (StringUtils3.isEmpty(userId) ?
                                ZxsqApplication.getInstance().getUser().getUser_id() : userId ) + "&share=1" + "&channel="+DeviceInfoHelper.getChannel();
                        JSONObject json = new JSONObject();
                        // The fee is the chart sum run through fenToYuanTwoDecimal; the same url
                        // fills url, titleurl and siteurl.
                        json.put("fee", AppUtils.fenToYuanTwoDecimal( chartRecord.getSum(), "0.00"));
                        json.put("url",url);
                        json.put("titleurl",url);
                        json.put("siteurl",url);
                        json.put("imageurl","http://images.example/share/keep_accounts.png");
                        Intent intent = new Intent(getActivity(),NewShareShowActivity.class);
                        intent.putExtra("share_params",json.toString());
                        intent.putExtra("share_from",7);
                        startActivityForResult(intent,10001);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCenterText("还未获取到可分享信息");
                    }
                }else {
                    ToastUtils.showCenterText("还未获取到可分享信息");
                }

            }
        });
        // Read before loadChart so the first load uses it; without arguments userId stays null,
        // and the share link then uses the logged-in user.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userid");
        }
        // The presenter is a shared instance, so this view is set before loading so that results
        // come back to this fragment.
        KeepAccountsPresenter.getInstance().setChartView(this);
        KeepAccountsPresenter.getInstance().loadChart(userId);
        holder.loadingLayout.showLoading();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showChart(KeepAccountChartRecord chartRecord) {
        // Keeping the record here is also what enables the share button.
        holder.loadingLayout.hide();
        this.chartRecord = chartRecord;
        holder.adapter.setChartRecord(chartRecord);
    }

    @Override
    public void clearChart() {
        // chartRecord is left as it was, so a record from an earlier load can still be shared.
        holder.loadingLayout.showErrorMessage("暂无数据!");
    }

    @Override
    public void setDialogMessageForPage(String errorDesc) {
        holder.loadingLayout.showErrorText(errorDesc);
        // Retries with the same userId; the presenter answers again through one of these
        // callbacks.
        holder.loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                KeepAccountsPresenter.getInstance().loadChart(userId);
            }
        });
    }

    @Subscribe
    public void onEventOnEditRefreshData(Boolean refresh) {
        KeepAccountsPresenter.getInstance().loadChart(userId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the action bar colour to the status bar each time the fragment becomes visible
        // again.
        if (!hidden) {
            setStatusBarColor(R.color.actionbar_bg);
        }
    }


    /**
     * Finds the action bar, list and loading layout, and wires the list to a fresh
     * KeepAccountChartAdapter that showChart later fills.
     */
    static final class ChartHeaderHolder extends BaseViewHolder {

        private CommonActionBar actionBar;
        private RecyclerView recyclerView;
        private DataLoadingLayout loadingLayout;

        private KeepAccountChartAdapter adapter;

        public ChartHeaderHolder(Activity activity, View rootView) {
            super(activity, rootView);

            actionBar = (CommonActionBar) findView(R.id.toolbar_actionbar);
            actionBar.setActionBarTitle("账单");
            recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
            loadingLayout = (DataLoadingLayout) findView(R.id.data_loading_layout);
            setupRecyclerView();
        }

        public void setupRecyclerView() {

            adapter = new KeepAccountChartAdapter(getActivity());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        }

    }
}
