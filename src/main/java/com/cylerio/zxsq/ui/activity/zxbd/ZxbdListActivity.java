/*
 * Lists the Zxbd entries for one node, whose id comes from the node_id intent extra, and opens a
 * detail screen for the tapped entry. parseIntent stores the node id, and onCreate then titles the
 * action bar from it, sets up the list and fetches entries through getZxbd. Every load here runs
 * as a pull refresh, because only onCreate and the reload button call loadData, both with
 * ON_PULL_REFRESH. Results fill the adapter, while empty results, failures and errors show a
 * message in the loading layout.
 */
package com.cylerio.zxsq.ui.activity.zxbd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.hz.R;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.ApiManager;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.OrderDetailZxbdAdapter;

public class ZxbdListActivity extends CopyOfBaseActivity {

    private CommonActionBar actionBar;
    private XListView listView;
    private OrderDetailZxbdAdapter adapter;
    private DataLoadingLayout loadingLayout;
    private String nodeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar reads nodeId, so it relies on parseIntent having stored the extra before
        // this point.
        initActionBar();
        initListView();
        loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(2131296614);
        String title = AppUtils.getZxNodeName(nodeId);
        actionBar.setActionBarTitle(title);
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(
                pageName, "back") {

            @Override
            public void handleClick(View v) {
                ZxbdListActivity.this.finish();
            }
        });
    }


    /**
     * 分发intent，对intent具体内容进行分析，解析出intent所携带的数据，完成页面传值工作
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // getStringExtra gives null when the extra is missing, and that null then reaches both the
        // title lookup and the getZxbd request.
        nodeId = getIntent().getStringExtra("node_id");
        Logger.logError("ZxbdListActivity.getIntentExtra:" + nodeId);
    }

    private void initListView() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.dll_activity_zxbd_list_title);
        loadingLayout
                .setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
                    @Override
                    public void handleClick(View view) {
                        loadData(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                    }
                });
        listView = (XListView) findViewById(R.id.xlv_fragment_zxbd_list_title);
        // All four list modes are off, so the list starts no refresh or paging by itself and new
        // data arrives only through loadData.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(false);
        listView.setAutoRefreshEnable(false);
        adapter = new OrderDetailZxbdAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the click to the GrowingIO agent for tracking before the screen's own
                // handling runs.
                VdsAgent.onItemClick(this, parent, view, position, id);
                Zxbd zxbd = (Zxbd) parent.getAdapter().getItem(position);
                // A null item is ignored; otherwise the Zxbd goes to ZxbdActivity as a
                // Serializable under the key zxbd.
                if (zxbd != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("zxbd", zxbd);
                    PageNavigator.startActivity(ZxbdListActivity.this, ZxbdActivity.class, bundle, false);
                }
            }
        });
    }


    private void loadData(final AppConstants.XListRefreshType refreshType) {
        // The full-screen loading state appears only on a pull refresh over an empty list, so a
        // load that starts while rows are already shown keeps them visible during the request.
        if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH && adapter.getCount() == 0) {
            loadingLayout.showLoading();
        }
        ApiManager.getInstance().getZxbd(nodeId).execute(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse t) {
                handleFailure(code, (BaseResponse) t);
            }

            @Override
            public void onSuccess(IBaseResponse t) {
                handleSuccess((BaseResponse) t);
            }


            public void handleSuccess(BaseResponse<Zxbd> response) {
                loadingLayout.hide();
                // A null response, a null item list or zero items all count as no data: the
                // adapter is left unchanged and the no-entries message is shown instead.
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    // A pull refresh replaces the adapter contents and any other type appends; for
                    // example, a first load that returns 3 entries into an empty list gives 3 rows
                    // and then stopRefresh.
                    if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                        adapter.setItems(response.getItems());
                    } else {
                        adapter.appendItems(response.getItems());
                    }
                } else {
                    loadingLayout
                            .showFailureMessage("抱歉，目前没有相关宝典");
                }

                if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                    listView.stopRefresh();
                } else if (refreshType == AppConstants.XListRefreshType.ON_LOAD_MORE) {
                    listView.stopLoadMore();
                }
            }

            // Ends whichever list animation matches the refresh type, then shows the response
            // message as error text.
            public void handleFailure(int code, BaseResponse<Zxbd> response) {
                if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                    listView.stopRefresh();
                } else if (refreshType == AppConstants.XListRefreshType.ON_LOAD_MORE) {
                    listView.stopLoadMore();
                }
                // response is used without a null check here, unlike in handleSuccess.
                loadingLayout.showErrorText(response.getMsg());
            }


            @Override
            public void onError(Throwable t) {
                // Receives a Throwable instead of a response; the list animation is stopped and
                // the throwable's message is shown as the error text.
                if (refreshType == AppConstants.XListRefreshType.ON_PULL_REFRESH) {
                    listView.stopRefresh();
                } else if (refreshType == AppConstants.XListRefreshType.ON_LOAD_MORE) {
                    listView.stopLoadMore();
                }
                loadingLayout.showErrorText(t.getMessage());
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_zxbd_list;
    }
}
