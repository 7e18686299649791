/*
 * Lists the add-and-reduce cost items of one order, grouped by stage, and lets the user select
 * items and send one accept or reject request for all of them. handleIntent reads the order id.
 * initView finds the views and builds the adapter, which is given the handler. loadData creates
 * the list and accept presenters, which report back through the AcceptAddAndReduceView and
 * AddAndReduceListView callbacks. Selection is kept on the AddAndReduce items themselves as a
 * selected value of "2", and collectSelectedIds turns it into the id string handed to the accept
 * presenter. The submitting flag blocks the handler's reactions and both buttons from the moment a
 * request is sent until its success or failure callback.
 */
package com.cylerio.zxsq.ui.activity.engin.addAndReduce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduce;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceCost;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AddAndReduceFee;
import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;
import com.cylerio.zxsq.http.bean.engin.addandreduce.StageAddAndReduce;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.AcceptAddAndReducePresenter;
import unnamed.AcceptAddAndReducePresenterImpl;
import unnamed.AcceptAddAndReduceView;
import unnamed.PageNavigator;
import unnamed.AddAndReduceAdapter;
import unnamed.AddAndReduceListPresenter;
import unnamed.AddAndReduceListPresenterImpl;
import unnamed.AddAndReduceListView;
import unnamed.BroadcastHelper;
import unnamed.ClickListener;
import unnamed.LoadingCallback;
import unnamed.Logger;
import unnamed.StringUtils3;

public class AddAndReduceAffirmActivity extends CopyOfBaseActivity implements AcceptAddAndReduceView, AddAndReduceListView {


    /**
     * Order id from the launching Intent; passed to every list load and every accept request.
     */
    private String orderId;


    //-------------  UI  -------------
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private ListView listView;
    private AddAndReduceAdapter adapter;

    //if accept layout
    private boolean submitting = false;
    private LinearLayout acceptLayout;
    private LinearLayout bottomLayout;
    protected String addAndReduceId;

    /**
     * Text of the right-hand action bar button, read by that button's click listener to choose
     * between clearing and selecting all items.
     */
    private String selectAllFlag;

    //-------------  Presenter  -------------
    private AddAndReduceListPresenter queryPresenter;
    private AcceptAddAndReducePresenter acceptPresenter;


    /**
     * Handed to the adapter when it is built. Message 1 refreshes the accept bar after a selection
     * change; message 2 carries an AddAndReduce in obj and opens its detail page. Both are refused
     * with a toast while a request is in flight.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //判断列表是否选中一项的监听
                    if (!submitting) {

                        updateAcceptVisibility();
                    } else {
                        showToast("请当前请求结束后再操作，否则可能会出错！");
                    }
                    break;

                case 2:
                    if (!submitting) {
                        AddAndReduce addAndReduce = (AddAndReduce) msg.obj;
                        // The tapped item's id is stored in the field and forwarded as
                        // add_and_reduce_id, which AddAndReduceDetailActivity reads to load its
                        // detail; an item with no id opens nothing.
                        addAndReduceId = addAndReduce.getId();
                        if (!StringUtils3.isEmpty(addAndReduceId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("add_and_reduce_id", addAndReduceId);
                            PageNavigator.startActivity(AddAndReduceAffirmActivity.this, AddAndReduceDetailActivity.class, bundle, false);
                        }
                    } else {
                        showToast("请当前请求结束后再操作，否则可能会出错！");
                    }
                    break;

            }
        }
    };


    /**
     * Shows the accept bar exactly when at least one item has a selected value of "2" and a
     * non-empty id, as worked out by collectSelectedIds.
     */
    public void updateAcceptVisibility() {
        if (!StringUtils3.isEmpty(collectSelectedIds())) {
            acceptLayout.setVisibility(View.VISIBLE);
        } else {
            acceptLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_and_reduce_affirm;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            orderId=intent.getStringExtra("order_id");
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


        selectAllFlag = "";
        // On each click the listener checks selectAllFlag. One branch clears every item and hides
        // the accept bar; the other marks every item and recomputes visibility. Either way the
        // button text is set from the flag afterwards.
        actionBar.setRightTextButton(selectAllFlag, new ClickListener(pageTag, "selectAll") {
            @Override
            public void onClicked(View view) {
                if (!StringUtils3.isEmpty(selectAllFlag) && selectAllFlag.equals("")) {
                    deselectAllItems();
                    selectAllFlag = "";
                    acceptLayout.setVisibility(View.GONE);
                } else {
                    selectAllFlag = "";
                    selectAllItems();
                    updateAcceptVisibility();

                }
                actionBar.setRightTxtBtnText(selectAllFlag);
            }
        });

    }

    /**
     * Marks every item in both the add list and the plus list of every stage as selected ("2"),
     * skipping null stages, null costs and empty lists, then redraws the list. Does nothing when
     * the adapter is not built yet.
     */
    public void selectAllItems() {
        if (adapter != null) {
            List<StageAddAndReduce> list = adapter.getList();
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    StageAddAndReduce stageAddAndReduce = list.get(i);
                    if (stageAddAndReduce != null) {
                        AddAndReduceCost cost = stageAddAndReduce.getCost();
                        if (cost != null) {
                            AddAndReduceFee addCost = cost.getAdd();
                            AddAndReduceFee plusCost = cost.getPlus();
                            if (addCost != null && addCost.getList() != null && addCost.getList().size() > 0) {
                                List<AddAndReduce> addList = addCost.getList();
                                for (int j = 0; j < addList.size(); j++) {
                                    addList.get(j).setSelected("2");
                                }
                            }
                            if (plusCost != null && plusCost.getList() != null && plusCost.getList().size() > 0) {
                                List<AddAndReduce> addList = plusCost.getList();
                                for (int j = 0; j < addList.size(); j++) {
                                    addList.get(j).setSelected("2");
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Same walk as selectAllItems, but writes an empty selected value, which collectSelectedIds
     * then skips.
     */
    public void deselectAllItems() {
        if (adapter != null) {
            List<StageAddAndReduce> list = adapter.getList();
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    StageAddAndReduce stageAddAndReduce = list.get(i);
                    if (stageAddAndReduce != null) {
                        AddAndReduceCost cost = stageAddAndReduce.getCost();
                        if (cost != null) {
                            AddAndReduceFee addCost = cost.getAdd();
                            AddAndReduceFee plusCost = cost.getPlus();
                            if (addCost != null && addCost.getList() != null && addCost.getList().size() > 0) {
                                List<AddAndReduce> addList = addCost.getList();
                                for (int j = 0; j < addList.size(); j++) {
                                    addList.get(j).setSelected("");
                                }
                            }
                            if (plusCost != null && plusCost.getList() != null && plusCost.getList().size() > 0) {
                                List<AddAndReduce> addList = plusCost.getList();
                                for (int j = 0; j < addList.size(); j++) {
                                    addList.get(j).setSelected("");
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        listView = (ListView) findViewById(R.id.list_view);
        // The adapter is built only once, so a second call keeps the current rows and their
        // selection.
        if (adapter == null) {
            adapter = new AddAndReduceAdapter(pageTag, this, handler);
        }
        listView.setAdapter(adapter);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        acceptLayout = (LinearLayout) findViewById(R.id.ll_if_accept);
        // The accept bar starts hidden and is shown only through updateAcceptVisibility once an
        // item is selected.
        acceptLayout.setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(new ClickListener(pageTag, "accept") {
            @Override
            public void onClicked(View view) {
                if (!submitting) {
                    String remoteIds = collectSelectedIds();
                    if (!StringUtils3.isEmpty(remoteIds)) {
                        // Set before the request so repeated taps are ignored; cleared only in
                        // onAcceptSuccess or onAcceptFailure.
                        submitting = true;
                        acceptPresenter.accept(true, remoteIds, orderId, "1");
                    }
                }
            }
        });

        findViewById(R.id.btn_no_ok).setOnClickListener(new ClickListener(pageTag, "disAccept") {
            @Override
            public void onClicked(View view) {
                if (!submitting) {
                    String remoteIds = collectSelectedIds();
                    if (!StringUtils3.isEmpty(remoteIds)) {
                        submitting = true;
                        // Differs from the accept button only in the last argument, "-1" instead
                        // of "1".
                        acceptPresenter.accept(true, remoteIds, orderId, "-1");
                    }
                }
            }
        });

    }


    /**
     * Builds a comma-separated list of the ids of selected items, walking stages in order and,
     * within each stage, the add list before the plus list. Example: add items a ("2") and b (""),
     * plus item c ("2") give "a,c". A comma is written only when the buffer already holds an id.
     * Needs initViews to have built the adapter, since adapter is read directly here.
     */
    public String collectSelectedIds() {
        StringBuffer sb = new StringBuffer();
        List<StageAddAndReduce> list = adapter.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                StageAddAndReduce stageAddAndReduce = list.get(i);
                if (stageAddAndReduce != null) {
                    AddAndReduceCost cost = stageAddAndReduce.getCost();
                    if (cost != null) {
                        AddAndReduceFee addCost = cost.getAdd();
                        AddAndReduceFee plusCost = cost.getPlus();
                        if (addCost != null && addCost.getList() != null && addCost.getList().size() > 0) {
                            List<AddAndReduce> addList = addCost.getList();
                            for (int j = 0; j < addList.size(); j++) {
                                AddAndReduce addAndReduce = addList.get(j);
                                if (!StringUtils3.isEmpty(addAndReduce.getSelected()) && addAndReduce.getSelected().equals("2") && !StringUtils3.isEmpty(addAndReduce.getId())) {
                                    if (!StringUtils3.isEmpty(sb.toString())) {
                                        sb.append("," + addAndReduce.getId());
                                    } else {
                                        sb.append(addAndReduce.getId());
                                    }
                                }
                            }
                        }
                        if (plusCost != null && plusCost.getList() != null && plusCost.getList().size() > 0) {
                            List<AddAndReduce> addList = plusCost.getList();
                            for (int j = 0; j < addList.size(); j++) {
                                AddAndReduce addAndReduce = addList.get(j);
                                if (!StringUtils3.isEmpty(addAndReduce.getSelected()) && addAndReduce.getSelected().equals("2") && !StringUtils3.isEmpty(addAndReduce.getId())) {
                                    if (!StringUtils3.isEmpty(sb.toString())) {
                                        sb.append("," + addAndReduce.getId());
                                    } else {
                                        sb.append(addAndReduce.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.logDebug(sb.toString());
        return sb.toString();
    }

    @Override
    public void loadData() {
        // One callback, tied to loadingLayout, is shared by both presenters, so loadingLayout must
        // already be found when this runs; the list counts as empty when the adapter has no rows.
        LoadingCallback loadingCallback=new LoadingCallback(loadingLayout) {
            @Override
            public void onRefresh(boolean manually) {

            }

            @Override
            public boolean isDataEmpty() {
                if (adapter != null && adapter.getCount() == 0) {
                    return true;
                }
                return false;
            }
        };
        queryPresenter = new AddAndReduceListPresenterImpl(pageTag, loadingCallback, this);
        queryPresenter.loadList(true, orderId, "1");
        // The accept presenter exists only after loadData, so the accept and reject buttons depend
        // on loadData having run.
        acceptPresenter = new AcceptAddAndReducePresenterImpl(pageTag,loadingCallback,this);
    }

    @Override
    public void onAcceptFailure(boolean is_auto, String json) {
        // Clearing the flag re-enables the buttons and the handler; the failure text from the
        // presenter is shown as a toast.
        submitting = false;
        showToast(json);
    }

    @Override
    public void onAcceptSuccess(boolean is_auto) {
        // After a successful decision the accept bar is hidden and the list is reloaded with the
        // same arguments as the first load.
        acceptLayout.setVisibility(View.GONE);
        submitting = false;
        if (queryPresenter != null) {
            queryPresenter.loadList(true, orderId, "1");
        }
    }

    @Override
    public void onListLoadFailed(boolean is_auto, String json) {

    }

    @Override
    public void onListLoaded(boolean is_auto, AllAddAndReduce entity) {
        // A null entity or a null list leaves the current rows in place; otherwise the adapter
        // gets the new stage list.
        if (entity != null && entity.getList() != null) {
            adapter.setList(entity.getList());

        }
    }

    @Override
    public void onRefreshOrder(boolean is_auto) {
        // Sends two broadcast actions through BroadcastHelper, one for the order detail and one
        // for the order.
        BroadcastHelper.sendBroadcast(AddAndReduceAffirmActivity.this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(AddAndReduceAffirmActivity.this, "action_order_refresh");
    }
}
