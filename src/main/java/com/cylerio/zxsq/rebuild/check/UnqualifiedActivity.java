/*
 * Lets the user mark a check node as needing rectification. It reads an order id and a node id
 * from the launching intent and asks RectifyPresenter for the rectify items, which it lists as
 * checkboxes. It then submits the proposal text, the uploaded image URLs and the checked item ids.
 * Results come back through showRectifies, setDialogMessageForPage, showToast and onFinish. The
 * submit button appears only after the items arrive, and onFinish shows a result image whose tap
 * sends refresh broadcasts and closes the check flow.
 */
package com.cylerio.zxsq.rebuild.check;

import unnamed.InputFilterFactory;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.Rectify;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageDialog;
import unnamed.ListDataAdapter;
import unnamed.RectifyContract;
import unnamed.RectifyPresenter;
import unnamed.BroadcastHelper;
import unnamed.EventReporter;
import unnamed.InputFilterFactory;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.LoadingController;

/**
 * 需要整改
 */
public class UnqualifiedActivity
        extends CopyOfBaseActivity
        implements RectifyContract.RectifyView {

    private LinearListView listView;
    private RectifyAdapter rectifyAdapter;

    private EditText proposalEdit;
    private ImageSelect imageSelect;
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;

    /**
     * Both ids come from the intent extras "order_id" and "node_id", and nodeId is the value
     * getRectifyId returns.
     */
    private String orderId;
    private String nodeId;
    /**
     * Created in initListener, so the reload listener set in initData needs initListener to have
     * run before any reload click.
     */
    private RectifyPresenter presenter;
    /**
     * Drives the blocking dialog shown while a submit is pending; onFinish and showToast both
     * dismiss it.
     */
    private LoadingController loadingCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without extras both ids stay null.
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            nodeId = intent.getExtras().getString("node_id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("需要整改");
        actionBar.setLeftImgBtnWithListener(com.cylerio.hz.R.drawable.global_back_selector, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventReporter.getInstance().reportEvent(pageName, "goBack");
    }

    @Override
    public void initData() {
        super.initData();
        loadingLayout = (DataLoadingLayout) findViewById(com.cylerio.hz.R.id.data_loading_layout);
        proposalEdit = (EditText) findViewById(com.cylerio.hz.R.id.proposal);
        // Text first passes the factory filter, then is capped at 100 characters; InputFilters run
        // in array order.
        proposalEdit.setFilters(new InputFilter[]{InputFilterFactory.createFilter(), new InputFilter.LengthFilter(100)});
        listView = (LinearListView) findViewById(com.cylerio.hz.R.id.list_view);
        imageSelect = (ImageSelect) findViewById(com.cylerio.hz.R.id.gridview_images);
        imageSelect.setOptions(true, false, true, true, null);

        listView.setAdapter(rectifyAdapter = new RectifyAdapter(this));
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Retries the item load after setDialogMessageForPage has put an error text on the
                // loading layout.
                presenter.loadRectifyItems();
            }
        });
        // Both overrides are stubs: loading changes are ignored and hasData always returns false.
        // This controller is used here only for showLoadingDialog and dismissDialog.
        loadingCallback = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        };
    }

    @Override
    public void initListener() {
        super.initListener();
        presenter = new RectifyPresenter(this);
        // The load starts before the spinner is shown; showRectifies hides it again, and a failure
        // replaces it through setDialogMessageForPage.
        presenter.loadRectifyItems();
        loadingLayout.showLoading();
    }

    @Override
    public int getLayoutId() {
        return com.cylerio.hz.R.layout.activity_unqualified;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getRectifyId() {
        return nodeId;
    }

    @Override
    public void showRectifies(List<Rectify> items) {
        rectifyAdapter.setItems(items);
        actionBar.setRightTxtBtnWithListener("提交", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                EventReporter.getInstance().reportEvent(pageName, "submit");
                submitForm();
            }
        });
        loadingLayout.hide();
    }

    /**
     * Validation stops at the first failure, in this order: empty proposal, no item checked,
     * images still uploading. Only when all three pass is the request sent and the blocking dialog
     * shown; it stays up until onFinish or showToast dismisses it.
     */
    private void submitForm() {
        if (StringUtils3.isEmptyText(proposalEdit.getText())) {
            showToastIfNotEmpty("请填写整改建议");
        } else if (StringUtils3.isEmpty(rectifyAdapter.getCheckedIds())) {
            showToastIfNotEmpty("请选择需要整改的项目");
        } else if (!imageSelect.allUploaded()) {
            showToastIfNotEmpty("亲，您还有未上传成功的图片哦！");
        } else {
            // The checked ids go as one comma-joined string, for example "5,9".
            presenter.submitRectify(proposalEdit.getText().toString(), imageSelect.getAllJsonUrl(), rectifyAdapter.getCheckedIds());
            loadingCallback.showLoadingDialog("");
        }
    }

    @Override
    public void setDialogMessageForPage(String message) {
        loadingLayout.showErrorText(message);
    }

    @Override
    public void onFinish() {
        // Closes the submit dialog first, then shows a result image that waits for a tap.
        loadingCallback.dismissDialog();
        final ImageDialog dialog = new ImageDialog(
                this, 802, 906);
        dialog.setImageResource(com.cylerio.hz.R.drawable.check_minor_not_qualify);
        dialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {
            @Override
            public void onImageClick() {
                EventReporter.getInstance().reportEvent(pageName, "excuseAlert");
                dialog.dismiss();
                // The four broadcasts notify receivers of these refresh actions; then
                // ProjectCheckActivity and MainCheckActivity are finished in the stack, and this
                // screen returns RESULT_OK to its caller.
                BroadcastHelper.sendBroadcast(UnqualifiedActivity.this, "action_refresh_order_stage_check");
                BroadcastHelper.sendBroadcast(UnqualifiedActivity.this, "action_refresh_order_main_check");
                BroadcastHelper.sendBroadcast(UnqualifiedActivity.this, "action_refresh_order_detail");
                BroadcastHelper.sendBroadcast(UnqualifiedActivity.this, "action_order_refresh");
                ActivityStack.getInstance().finishActivity(ProjectCheckActivity.class);
                ActivityStack.getInstance().finishActivity(MainCheckActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void showToast(String message) {
        // Any message ends the submit wait, so after a failed submit the user can correct the form
        // and send it again.
        loadingCallback.dismissDialog();
        showToastIfNotEmpty(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ImageSelect can handle the results of activities it started.
        imageSelect.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each item's isCheck flag stores its checkbox state, so selections survive row recycling and
     * getCheckedIds reads them from the data, not from the views.
     */
    class RectifyAdapter
            extends ListDataAdapter<Rectify>
            implements CompoundButton.OnCheckedChangeListener {

        public RectifyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The ViewHolder is kept in the row's tag, so recycled rows skip findViewById.
                convertView = LayoutInflater.from(context).inflate(com.cylerio.hz.R.layout.unqualified_type_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Rectify item = getItem(position);

            if (item != null) {
                holder.checkBox.setText(StringUtils3.getOrDefault(item.getName(), ""));
                holder.hintText.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.isCheck());
                // The position in the checkbox tag tells onCheckedChanged which item to update.
                holder.checkBox.setTag(position);
                holder.checkBox.setOnCheckedChangeListener(this);
                // This listener only reports the position; the check state itself is written by
                // onCheckedChanged.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("position", String.valueOf(position));
                        EventReporter.getInstance().reportEventWithMap(pageName, "selectItem", map);
                    }
                });
            }

            return convertView;
        }

        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            VdsAgent.onCheckedChanged(this, compoundButton, b);
            // Writes the new state into the item at the tagged position.
            getItem((Integer) compoundButton.getTag()).setCheck(b);
        }

        /**
         * Joins the nid of each checked item with commas and drops the trailing one: checked nids
         * 5 and 9 with 7 unchecked build "5,9," and then "5,9". With nothing checked it returns an
         * empty string, which submitForm rejects.
         */
        public String getCheckedIds() {
            StringBuilder builder = new StringBuilder();
            for (Rectify rectify : getItems()) {
                if (rectify.isCheck()) {
                    builder.append(rectify.getNid()).append(",");
                }
            }

            if (builder.length() > 0) {
                builder.setLength(builder.length() - 1);
            }
            return builder.toString();
        }

        /**
         * Holds the two row views; getView always hides hintText.
         */
        class ViewHolder {
            TextView hintText;
            CheckBox checkBox;

            public ViewHolder(View convertView) {
                hintText = (TextView) convertView.findViewById(com.cylerio.hz.R.id.update_hint);
                checkBox = (CheckBox) convertView.findViewById(com.cylerio.hz.R.id.name);
            }
        }
    }
}
