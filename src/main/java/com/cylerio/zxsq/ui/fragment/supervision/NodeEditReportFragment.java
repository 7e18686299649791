/*
 * Lists an order's construction nodes, with the current node first when there is one, and opens
 * NewCheckInfoActivity for a tapped row. bindData fills the adapter and sets the waiting note's
 * visibility, and the click handler later reads that visibility to decide whether row 0 is the
 * current node. bindData therefore has to run after onCreateView, which sets listView and
 * waitDesText, and before any row is tapped.
 */
package com.cylerio.zxsq.ui.fragment.supervision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.nsupervision.NewNodeEdit;
import com.cylerio.zxsq.http.bean.nsupervision.RebuildList;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.StringUtils3;
import unnamed.NodeEditAdapter;

public class NodeEditReportFragment extends BaseFragment {
    private NodeEditAdapter adapter;
    private MyListView listView;
    private String orderId;
    private TextView waitDesText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_node_edit_report, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        this.waitDesText = (TextView) view.findViewById(R.id.tv_wait_des);
        this.listView = (MyListView) view.findViewById(R.id.lv_report);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The list indexed here is the one bindData gave the adapter, so when a current
                // node exists, position 0 is data.getNow().
                NewNodeEdit item = NodeEditReportFragment.this.adapter.getList().get(position);
                Bundle params = new Bundle();
                params.putString("order_id", NodeEditReportFragment.this.orderId);
                params.putString("node_id", item.getNode_id());
                params.putString("stage_id", item.getStage_id());
                if (position == 0) {
                    // VISIBLE and GONE are the two states bindData sets. If waitDesText were
                    // INVISIBLE, is_history would be left unset.
                    if (NodeEditReportFragment.this.waitDesText.getVisibility() == View.VISIBLE) {
                        // Note shown: the list holds only earlier nodes, so row 0 is history.
                        params.putBoolean("is_history", true);
                    } else if (NodeEditReportFragment.this.waitDesText.getVisibility() == View.GONE) {
                        params.putBoolean("is_history", false);
                    }
                } else {
                    params.putBoolean("is_history", true);
                }
                PageNavigator.startActivity(NodeEditReportFragment.this.getActivity(), NewCheckInfoActivity.class, params, true);
            }
        });
    }

    /**
     * Each call builds and attaches a fresh adapter, so rows from an earlier call are replaced
     * rather than merged.
     */
    public void bindData(RebuildList data, String orderId) {
        this.orderId = orderId;
        this.adapter = new NodeEditAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        List<NewNodeEdit> datas = data.getPre();
        // A missing current node, or one whose stage id StringUtils3 reports as empty, puts the
        // page in waiting mode with only the earlier nodes listed.
        if (data.getNow() == null || StringUtils3.isEmpty(data.getNow().getStage_id())) {
            this.waitDesText.setVisibility(View.VISIBLE);
            this.adapter.setWaiting(true);
            this.adapter.setList(datas);
            return;
        }
        // The current node is shown first, followed by the previous ones
        List<NewNodeEdit> listdata = new ArrayList<>();
        listdata.add(data.getNow());
        listdata.addAll(datas);
        this.adapter.setWaiting(false);
        this.adapter.setList(listdata);
        // The note is hidden after the list is set; this GONE state is what makes a tap on row 0
        // send is_history false.
        this.waitDesText.setVisibility(View.GONE);
    }
}
