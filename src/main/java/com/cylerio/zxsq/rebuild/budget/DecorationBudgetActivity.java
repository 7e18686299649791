/*
 * Lets the user enter a house area and go to the budget detail screen, while a list of budget
 * messages from the server scrolls by itself underneath. initData binds the views and the input
 * filter, and initListener then starts loadMessages, which reads areaEdit and so needs initData to
 * have bound it first. On a non-empty result the list gets its adapter, and scrolling starts after
 * 2 s and moves one row every 3 s until onDestroy removes the callback. Commit opens
 * DecorationBudgetDetailActivity with the area text under "area", but only after checkAreaInput
 * returns 1.
 */
package com.cylerio.zxsq.rebuild.budget;

import unnamed.InputFilterFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.common.DecorationBudgetMessageInfoBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.Map;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.DecorationBudgetMessageAdapter;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

/**
 * @Description: TODO(数据预算：立即预算)
 *
 */
public class DecorationBudgetActivity extends CopyOfBaseActivity {

    private CommonActionBar actionBar;
    private EditText areaEdit;
    private ListView messageList;
    private TextView commitView;

    private DecorationBudgetMessageAdapter messageAdapter;

    /**
     * Row the list scrolls to next; it is incremented before each scroll, so the first run targets
     * row 1, the next row 2, and so on.
     */
    private int scrollPosition = 0;

    /**
     * Created with the activity, so it posts to the looper of the thread that built it, which runs
     * the scroll on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Reschedules itself every 3000 ms and each scroll animates over 1000 ms: with the 2000 ms
     * first delay, rows 1, 2 and 3 are reached at about 2 s, 5 s and 8 s.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollPosition++;
            messageList.smoothScrollToPositionFromTop(scrollPosition, 0, 1000);
            handler.postDelayed(scrollRunnable, 3000);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.str_decoration_budget_title);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        areaEdit = (EditText) findViewById(R.id.budget_area_edt);
        messageList = (ListView) findViewById(R.id.lv_message);
        commitView = (TextView) findViewById(R.id.budget_commit_tv);
        areaEdit.setFilters(new InputFilter[]{InputFilterFactory.createFilter()});
    }



    @Override
    public void initListener() {
        super.initListener();
        loadMessages();
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Tapping the background of the form hides the soft keyboard.
        findViewById(R.id.budget_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        findViewById(R.id.budget_commit_tv).setOnClickListener(new BaseClickListener(pageName, "appointment") {
            @Override
            public void handleClick(View v) {
                // The text is read after checkAreaInput, which may already have removed a trailing
                // dot, so "80." is passed on as "80".
                if (checkAreaInput() == 1) {
                    Bundle b = new Bundle();
                    b.putString("area", areaEdit.getText().toString());
                    PageNavigator.startActivity(DecorationBudgetActivity.this, DecorationBudgetDetailActivity.class, b, false);
                }
            }
        });

        areaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables commit whenever the field becomes empty; it re-enables only when the
                // button is currently disabled, so typing more digits makes no extra calls.
                if (StringUtils3.isEmptyText(s))
                    commitView.setEnabled(false);
                else if (!commitView.isEnabled())
                    commitView.setEnabled(true);
            }
        });

        areaEdit.setOnClickListener(new BaseClickListener(pageName, "input_area") {
            @Override
            public void handleClick(View v) {

            }
        });

        // Consumes every touch, so the user cannot scroll or tap the message list; only
        // scrollRunnable moves it.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    /**
     * Returns 1 if the area is usable, 0 after showing a toast. A value of 0 or below is rejected;
     * a trailing dot is removed in the field, so "80." becomes "80". Text that fails to parse is
     * logged and returns 0 after showing a toast.
     */
    private int checkAreaInput() {
        String area = areaEdit.getText().toString();
        try {
            // Empty text skips parsing and is rejected by the isEmpty check further down.
            if (area.length() > 0) {
                // Text such as "." or "abc" makes parseFloat throw, which the catch below turns
                // into the prompt toast and a 0.
                Float aFloat = Float.parseFloat(area);
                if (aFloat <= 0.0f) {
                    showToastIfNotEmpty("房屋面积必须大于0！");
                    return 0;
                }
                // 去掉末尾的小数点
                if (area.lastIndexOf(".") == area.length() - 1) {
                    area = area.substring(0, area.length() - 1);
                    // Setting the text fires the TextWatcher, but the stripped text is still
                    // non-empty, so commit stays enabled.
                    areaEdit.setText(area);
                    // Puts the cursor back at the end after the text is replaced.
                    areaEdit.setSelection(area.length());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToastIfNotEmpty("请您输入房屋面积！");
            return 0;
        }

        // Text that reaches this check is empty only if the field was empty at the start, because
        // any text that parsed has at least one digit left after stripping.
        if (StringUtils3.isEmpty(area)) {
            showToastIfNotEmpty("请您输入房屋面积！");
            return 0;
        }
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_decoration_budget;
    }


    /**
     * 加载消息内容
     */
    private void loadMessages() {
        // Sends the field's current text as the "area" parameter of the message list request.
        Map<String, String> params = new ArrayMap<>();
        params.put("area", areaEdit.getText().toString());
        ApiManager.getInstance().getCommonApi().getRenovationBudgetList(params)
                .enqueue(new ResponseCallback<BaseListResponse<DecorationBudgetMessageInfoBean>>() {
                    @Override
                    public void onFailure(int i, BaseListResponse<DecorationBudgetMessageInfoBean> decorationMainInfoBeanBaseListResponse) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(BaseListResponse<DecorationBudgetMessageInfoBean> decorationMainInfoBeanBaseListResponse) {
                        // Ignores results that arrive after the activity is destroyed; an empty or
                        // missing list leaves the list with no adapter and never starts scrolling.
                        if (!isDestroyed() && decorationMainInfoBeanBaseListResponse.getData() != null
                                && decorationMainInfoBeanBaseListResponse.getData().list != null
                                && decorationMainInfoBeanBaseListResponse.getData().list.size() > 0) {
                            messageAdapter = new DecorationBudgetMessageAdapter(DecorationBudgetActivity.this, decorationMainInfoBeanBaseListResponse.getData().list);
                            messageList.setAdapter(messageAdapter);
                            // The first scroll waits 2000 ms; after that scrollRunnable keeps
                            // rescheduling itself.
                            handler.postDelayed(scrollRunnable, 2000);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removes pending scrolls before teardown, so the runnable cannot touch the list after the
        // activity is gone.
        handler.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }
}
