/*
 * Lets the user pick a cancellation reason and type a message, then submits an order cancellation.
 * onCreate sets up the action bar with submit disabled, then the views and the text listener, and
 * fetches the reason list, which becomes one SelectView. canSubmit gates the submit button and is
 * rechecked on text changes, on reason selection and when a view is added. A successful submit
 * shows a confirmation dialog that outside touches cannot close. It broadcasts an order refresh
 * and then either opens MyOrderActivity or finishes, depending on whether the page came from the
 * order detail screen.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SelectView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityStack;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.SingleButtonDialog;
import unnamed.StringUtils3;

public class NewOrderCancelReasonListActivity extends CopyOfBaseActivity {

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private LinearLayout selectContainer;
    private EditText messageInput;
    private String orderId;
    /**
     * Read from intent extras in parseIntent: openedFromMain from "order_source_name",
     * fromOrderDetail from "order_isHome" and cancelDirect from "order_from". Each one is false
     * when its extra is absent.
     */
    private boolean openedFromMain = false;
    private boolean fromOrderDetail = false;
    protected SingleButtonDialog tipDialog;//订单取消成功

    /**
     * Holds one entry per SelectView added by addSelectView. canSubmit checks each visible one,
     * and submitCancel reads only the first.
     */
    private List<SelectView> selectViews;

    /**
     * Set to true when the reason list request succeeds. A failure or error resets it to false,
     * which keeps submit disabled.
     */
    private boolean dataLoaded=false;
    private boolean cancelDirect =false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_cancel_reason_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
		initViews();
		bindListeners();
        loadCancelReasons();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Extras are read from getIntent() rather than from the intent parameter.
        orderId = getIntent().getStringExtra("order_id");
        openedFromMain = getIntent().getBooleanExtra("order_source_name", false);
        fromOrderDetail = getIntent().getBooleanExtra("order_isHome", false);
        cancelDirect= getIntent().getBooleanExtra("order_from", false);
    }

    private void initActionBar() {
        Logger.logDebug("initActionBar");
        actionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        actionBar.setActionBarTitle("取消订单");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName,"back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        actionBar.setRightTxtBtnWithListener("提交", new BaseClickListener(pageName,"submit") {
            @Override
            public void handleClick(View v) {
                submitCancel();
            }
        });
        // Submit stays disabled until canSubmit passes.
        actionBar.setRightTextBtnEnabled(false);
    }

	private void initViews() {
		selectContainer = (LinearLayout) findViewById(R.id.ll_selects);
		messageInput = (EditText) findViewById(R.id.et_msg);
        selectViews=new ArrayList<>();
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName,"load") {

            @Override
            public void handleClick(View v) {
                loadCancelReasons();
            }
        });

	}

	private void bindListeners() {
		messageInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                // Clearing the text disables submit directly; any other edit rechecks every
                // condition.
                if(s.length()<=0)
                    actionBar.setRightTextBtnEnabled(false);
                else{
                    refreshSubmitState();
                }
			}
		});
        messageInput.setOnClickListener(new BaseClickListener(pageName,"inputText") {

            @Override
            public void handleClick(View v) {

            }
        });
	}

    private void submitCancel() {
        // Submission is refused unless canSubmit passes, whatever the button state.
        if (!canSubmit()) {
            return;
        }
        String desc = messageInput.getText().toString();
        String selects="";
        String selectsId="";
        // Only the first SelectView's choice is sent, and with no views, cause and cause_id go out
        // as empty strings. canSubmit has already required a selection on every visible view.
        if(selectViews.size()>0) {
            selects=selectViews.get(0).getSelect().getName();
            selectsId=selectViews.get(0).getSelect().getId();
        }
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderId);
        param.put("flag", "user");
        param.put("cause", selects);
        param.put("cause_id", selectsId);
        param.put("description", desc);
        // The cancellation goes through submitEvaluation with flag "user" and the order id from
        // the intent.
        ApiManager.getInstance().submitEvaluation(param).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoadingDialog();
                // If the activity is no longer in ActivityStack, no dialog is shown for it.
                if (!ActivityStack.getInstance().containsActivity(NewOrderCancelReasonListActivity.this)) {
                    return;
                }
                tipDialog = new SingleButtonDialog(NewOrderCancelReasonListActivity.this);
                tipDialog.setTitle("温馨提示");
                // cancelDirect picks the wording: immediate cancellation versus a request that
                // awaits its result.
                tipDialog.setMessage(cancelDirect?"订单取消成功！":"取消订单已提交，请静待取消结果！");
                tipDialog.setOutsideTouchCancelable(false);
                tipDialog.setAction("确定", new BaseClickListener(pageName,"Iknow") {
                    @Override
                    public void handleClick(View v) {
                        tipDialog.dismiss();
                        Bundle bundle = new Bundle();
                        // The refresh broadcast is sent before either branch. When not from order
                        // detail, MyOrderActivity is opened with an empty Bundle; otherwise a
                        // detail refresh is also broadcast and this page finishes.
                        BroadcastHelper.sendBroadcast(NewOrderCancelReasonListActivity.this,"action_order_refresh");
                        //返回发送广播
                        if (!fromOrderDetail) {
                            // 返回订单列表页面
                            PageNavigator.startActivity(NewOrderCancelReasonListActivity.this,
                                    MyOrderActivity.class,
                                    bundle, true);

                        } else {

                            // 刷新订单列表和详情
                            BroadcastHelper.sendBroadcast(NewOrderCancelReasonListActivity.this,
                                    "action_refresh_order_detail");
                            finish();

                        }
                    }
                });
                tipDialog.show();
            }

            @Override
            public void onFailure(int taskId, BaseResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    // The server's notice is shown when present, otherwise a generic submit
                    // failure message.
                    showToastIfNotEmpty(!StringUtils3.isEmpty(response.getNotice()) ? response
                            .getNotice() : "提交失败！");
                } else {
                    showToastIfNotEmpty("提交失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                showToastIfNotEmpty(e.getMessage());
            }
        });
    }



    private void addSelectView(List<FeedbackType> titles, String headline, final String desc, int type) {
        SelectView selectView = new SelectView(this);
        selectView.showFeedbackTypes(headline, titles, type);
        // Keyword highlighting applies only for type 2 and above. loadCancelReasons passes type 1
        // with an empty desc, so none happens there.
        if (type > 1) {
            selectView.highlightKeyword(R.color.color_ff4646, desc);
        }
        selectView.setOnTagCheckListener(new SelectView.TagCheckListener() {
            @Override
            public void onFeedbackSelected(SelectView view, FeedbackType feedbackType, int position) {
                EventReporter.getInstance().reportEvent(pageName,"selectCancel");
                refreshSubmitState();
            }
        });
        selectViews.add(selectView);
        // Each call appends a new view to both the container and the list, then refreshes submit
        // so the new view's selection state is counted.
        selectContainer.addView(selectView,new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshSubmitState();
    }

    private void loadCancelReasons() {
        loadingLayout.showLoading();
        ApiManager.getInstance().getFeedbackTypeAll().enqueue(new ResponseCallback<BaseResponse<FeedbackType>>() {
            @Override
            public void onSuccess(BaseResponse<FeedbackType> response) {
                // dataLoaded is set even when the list is empty. In that case the empty state
                // shows, selectViews stays empty, and a typed message alone can enable submit.
                dataLoaded=true;
                loadingLayout.hide();
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    addSelectView(response.getItems(), "请选择取消原因", "", 1);

                } else {
                    loadingLayout.showEmptyState();

                }
            }

            @Override
            public void onFailure(int taskId, BaseResponse<FeedbackType> response) {
                // The message comes from the failure response when one is present.
                loadingLayout.showErrorText(response != null ? response.getMsg() : "加载失败！");
                dataLoaded=false;
            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.showErrorText(e.getMessage());
                dataLoaded=false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is not consumed: after MainActivity is opened or the page finishes,
            // super.onKeyDown still applies the default back handling.
            if (openedFromMain) {
                PageNavigator.startActivitySlideIn(this, MainActivity.class);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshSubmitState() {
        actionBar.setRightTextBtnEnabled(canSubmit());
    }

    private boolean canSubmit() {
        // Example: one visible view with a selection, message "abc" and dataLoaded true give true.
        // An unselected visible view or an empty message gives false, and hidden views are not
        // checked.
        if (selectViews == null) {
            return false;
        }
        if(selectViews!=null) {
            for (SelectView v : selectViews) {
                if (v.getVisibility() == View.VISIBLE && v.getSelect() == null) {
                    return false;
                }
            }
        }
        if(messageInput.getText().length()<=0){

            return false;
        }
        return dataLoaded;
    }

}
