/*
 * Shows a list of an order's construction nodes and turns a tap on a row into a launch of
 * NewCheckInfoActivity with the order id and the row's node and stage ids. The click handler finds
 * the tapped node by indexing the adapter's list with the row position, so that list must be in
 * the same order as the rows on screen. Whether the request is marked as history depends on the
 * row position and on the waiting note's visibility at tap time.
 */
package com.cylerio.zxsq.ui.fragment.nsupervision;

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
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.MyListView;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NodeEditAdapter;

public class NewNodeEditReportFragment extends BaseFragment {
    private NodeEditAdapter adapter;
    private MyListView listView;
    /**
     * Read at tap time and sent as order_id for every row.
     */
    private String orderId;
    /**
     * Its visibility at tap time tells the handler whether row 0 is a current node or a past one.
     */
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
                // Position indexes the adapter's list directly; for example, tapping the third row
                // opens the element at index 2.
                NewNodeEdit item = NewNodeEditReportFragment.this.adapter.getList().get(position);
                Bundle params = new Bundle();
                params.putString("order_id", NewNodeEditReportFragment.this.orderId);
                params.putString("node_id", item.getNode_id());
                params.putString("stage_id", item.getStage_id());
                if (position == 0) {
                    // A visible waiting note means no current node, so row 0 is also history and
                    // gets is_history "1".
                    if (NewNodeEditReportFragment.this.waitDesText.getVisibility() == View.VISIBLE) {
                        params.putString("is_history", "1");
                        PageNavigator.startActivityForResult(NewNodeEditReportFragment.this.getActivity(), NewCheckInfoActivity.class, params, -1);
                    } else {
                        // With the note hidden, row 0 is the current node, and no is_history key
                        // is put into the bundle.
                        PageNavigator.startActivityForResult(NewNodeEditReportFragment.this.getActivity(), NewCheckInfoActivity.class, params, -1);
                    }
                } else {
                    params.putString("is_history", "1");
                    PageNavigator.startActivityForResult(NewNodeEditReportFragment.this.getActivity(), NewCheckInfoActivity.class, params, -1);
                }
            }
        });
    }
}
