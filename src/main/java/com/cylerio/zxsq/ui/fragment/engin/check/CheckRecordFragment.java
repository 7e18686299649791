/*
 * Shows the check records of one order node: a header with planned time, actual time and current
 * status above a list of records whose images open in a browser. newInstance puts orderId and
 * nodeId into the arguments, onCreateView reads them, and onViewCreated builds the list before
 * starting CheckRecordPresenter, so the ids are set when the load begins. Records arrive through
 * showRecords, which feeds the adapter, while showCheckMinor fills the header views from a
 * CheckMinor.
 */
package com.cylerio.zxsq.ui.fragment.engin.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.order.CheckMinor;
import com.cylerio.api.bean.order.CheckRecord;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckRecordAdapter;
import unnamed.CheckRecordListener;
import unnamed.CheckRecordPresenter;
import unnamed.CheckRecordView;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class CheckRecordFragment extends BaseFragment implements CheckRecordView {

    /**
     * Declared as CheckRecordListener; loadCheckRecords assigns a new CheckRecordPresenter each
     * time the view is created.
     */
    private CheckRecordListener presenter;

    private String orderId;
    private String nodeId;

    private ListView listView;

    private TextView planTimeView;
    private TextView realTimeView;
    private TextView statusView;

    private CheckRecordAdapter adapter;

    public static CheckRecordFragment newInstance(String orderId, String nodeId) {
        CheckRecordFragment fragment = new CheckRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("nodeId", nodeId);
        fragment.setArguments(bundle);

        return fragment;
    }

    public CheckRecordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsExcluded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both ids stay null and are passed to the load as null.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
            nodeId = getArguments().getString("nodeId");
        }
        return inflater.inflate(R.layout.fragment_check_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logError("CheckRecordFragment------onViewCreated");
        initListView(view);
        loadCheckRecords();
    }

    private void initListView(View view) {


        listView = (ListView) view.findViewById(R.id.list);

        // The header is inflated without a parent and added before setAdapter; on older platform
        // versions ListView rejects a header added after its adapter is set.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.include_check_time_info, null);
        listView.addHeaderView(header);

        // The adapter survives view recreation, so it is only built once; each new ListView is
        // given it.
        if (adapter == null) {
            adapter = new CheckRecordAdapter(getActivity());
        }
        listView.setAdapter(adapter);

        planTimeView = (TextView) header.findViewById(R.id.tv_plan_check_time);
        realTimeView = (TextView) header.findViewById(R.id.tv_real_check_time);
        statusView = (TextView) header.findViewById(R.id.tv_check_status);

        // The listener is set again on each view creation so it opens the browser from the current
        // activity.
        adapter.setListener(new CheckRecordAdapter.ImageActionListener() {
            @Override
            public void onImageAction(int position, int resId, List<String> urls) {
                // Only a non-empty url list opens the browser; the cast requires the adapter to
                // hand over an ArrayList.
                if (urls != null && urls.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls", (ArrayList<String>) urls);
                    // The "position" extra carries resId, not the row position.
                    bundle.putInt("position", resId);
                    PageNavigator.startActivity(getActivity(),
                            ImageSimpleBrowseActivity.class, bundle, -1);
                }
            }
        });

    }


    private void loadCheckRecords() {
        // This controller always reports that data exists and ignores loading changes, so the load
        // drives no loading UI here.
        LoadingController loadingController = new LoadingController(null) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean loading) {
            }
        };
        presenter = new CheckRecordPresenter(className, loadingController, this);
        presenter.loadCheckRecords(true, orderId, nodeId);
    }

    /**
     * 验收时间处理，当前状态处理
     */
    public void showCheckMinor(CheckMinor res) {
        // 计划验收时间
        if (StringUtils3.isEmpty(res.getEnd()) || res.getEnd().equals("0")) {
            // An empty end time or "0" hides the planned time line; any other value is shown after
            // the label.
            planTimeView.setVisibility(View.GONE);
        } else {
            planTimeView.setText("计划验收时间：" + res.getEnd());
            planTimeView.setVisibility(View.VISIBLE);
        }

        // 实际验收时间
        if (StringUtils3.isEmpty(res.getEnd_real()) || res.getEnd_real().equals("0")) {
            // An empty or "0" actual time shows "未验收" instead of hiding the line; this branch
            // leaves the visibility as it was.
            realTimeView.setText("实际验收时间：" + "未验收");
        } else {
            realTimeView.setText("实际验收时间：" + res.getEnd_real());
            realTimeView.setVisibility(View.VISIBLE);
        }
        // 当前状态
        if (StringUtils3.isEmpty(res.getMain_status())) {
            // An empty main status hides the status line entirely.
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            if (!StringUtils3.isEmpty(res.getNow_status())) {
                // now_status "3" and "4" each colour the main status in their own colour; any
                // other value, or an empty now_status, uses #ff4646.
                switch (res.getNow_status()) {
                    case "3":
                        statusView.setText(Html.fromHtml("当前状态：<font color = '#f9240e'>" + res.getMain_status() + "</font>"));
                        break;
                    case "4":
                        statusView.setText(Html.fromHtml("当前状态：<font color = '#18b1ed'>" + res.getMain_status() + "</font>"));
                        break;
                    default:
                        statusView.setText(Html.fromHtml("当前状态：<font color = '#ff4646'>" + res.getMain_status() + "</font>"));
                }
            } else {
                statusView.setText(Html.fromHtml("当前状态：<font color = '#ff4646'>" + res.getMain_status() + "</font>"));
            }
        }


    }

    @Override
    public void showError(boolean isClick, String errorType) {

    }

    @Override
    public void setLoading(boolean isLoading) {
    }


    @Override
    public void showRecords(boolean result, List<CheckRecord> records) {
        adapter.setItems(records);
    }


}
