/*
 * Lets the user type or pick a search term and hands it back to the calling activity instead of
 * searching itself. setDialogMessageForPage stores history, sets a RESULT_OK result carrying the
 * term under result_house, and finishes. A term comes from the Search or Enter key, from a history
 * row, or from delayedSearch, which fires 5 seconds after the last edit. History lives in
 * historyList: parseIntent loads it, it is capped at five and shown through showHistory, and this
 * class writes it to preferences only when a term is returned or history is cleared.
 */
package com.cylerio.zxsq.ui.activity.search;

import unnamed.InputFilterFactory;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.BaseClickListener;
import unnamed.Logger;
import unnamed.SearchHistoryAdapter;
import unnamed.StringUtils3;

public class SearchCompanyDesignActivity extends CopyOfBaseActivity implements View.OnClickListener {

    private XListView listView;

    private SearchHistoryAdapter historyAdapter;
    private CommonActionBar actionBar;
    private View rootView;

    private List<String> historyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsSuspended = true;
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.search_actionBar);
        findViewById(R.id.common_actionbar).setVisibility(View.GONE);

        actionBar.getSearchEdt().setFilters(new InputFilter[]{InputFilterFactory.createFilter()});
        actionBar.getSearchEdt().setHint("输入装修小区，查看你的小区效果图");
        actionBar.setLeftImgBtnWithListener(R.drawable.back,new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });

        actionBar.getSearchEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit cancels the pending delayedSearch and schedules it again, so it runs only
            // after 5 seconds without typing. Example: edits at 0 s and 2 s lead to one run at 7 s
            // with the later text. Emptying the box cancels nothing, but the run then does
            // nothing, because both methods it calls ignore empty text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && !editable.toString().equals("\n")) {
                    actionBar.removeCallbacks(delayedSearch);
                    actionBar.postDelayed(delayedSearch, 5000);
                }
            }
        });
        actionBar.getSearchEdt().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Search and Enter key-up return the term at once. onStop removes any
                // delayedSearch still queued, so it cannot fire after the screen is left.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了搜索键");
                    saveHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了回车键");
                    saveHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Posted on the action bar after the typing pause; it returns the term just as the Search key
     * does.
     */
    private Runnable delayedSearch = new Runnable() {
        @Override
        public void run() {
            saveHistory(actionBar.getEditContent());
            setDialogMessageForPage(actionBar.getEditContent());
        }
    };

    @Override
    public void onStop() {
        actionBar.removeCallbacks(delayedSearch);
        super.onStop();
    }

    /**
     * Puts the given terms into the history adapter, or hides the list and makes the background
     * transparent when there are none. The argument must be a List of String.
     */
    private void showHistory(Object history) {
        synchronized (this) {
            List<String> historyList = (List<String>) history;
            if (historyList.size() > 0) {
                historyAdapter.replaceItems(historyList);
                listView.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.color.white);
            } else {
                historyAdapter.clearItems();
                listView.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    @Override
    public void initWidget() {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (parent.getAdapter() == null)
                    return;
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
                if (headerViewListAdapter.getWrappedAdapter() instanceof SearchHistoryAdapter) {
                    // 最后一项为清空历史记录
                    if (position != headerViewListAdapter.getCount() - 1 - headerViewListAdapter.getFootersCount()) {

                        String key = ((String) parent.getAdapter().getItem(position));
                        // A history row returns its term right away and moves it to the front of
                        // history.
                        if (!StringUtils3.isEmpty(key)) {
                            saveHistory(key);
                            setDialogMessageForPage(key);
                        }
                        trackEvent("selectHistory");
                    } else {
                        // Clearing writes an empty array to preferences immediately.
                        AppPrefs.getInstance().putString("search_design_histroy_data", "[]");
                        historyList.clear();
                        showHistory(historyList);
                        trackEvent("clearHistory");
                    }
                }

            }
        });
    }

    @Override
    public void parseIntent(Intent data) {
        // use sharedPrefrence store histroy data
        historyList = JSON.parseArray(AppPrefs.getInstance().getStringOrDefault("search_design_histroy_data", "[]"), String.class);
        historyAdapter = new SearchHistoryAdapter(this, new ArrayList<>(historyList));
    }

    private void saveHistory(String editContent) {
        if (StringUtils3.isEmpty(editContent))
            return;

        if (historyList.contains(editContent)) {
            historyList.remove(historyList.indexOf(editContent));
        }
        historyList.add(0, editContent);
        // 最多保留5条历史记录
        if (historyList.size() > 5) {
            historyList.remove(5);
        }
    }

    @Override
    public void initData() {
        listView = (XListView) findViewById(R.id.search_list);
        listView.configure(false, false, false, false);

        rootView = findViewById(R.id.rl_root);
        // Taps on the root view go to onClick, which goes back.
        rootView.setOnClickListener(this);
        if (historyList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(historyAdapter);
            rootView.setBackgroundResource(R.color.white);
            // Stored history longer than five is cut to the five newest in place, then pushed to
            // the adapter, which holds its own copy from parseIntent.
            if (historyList.size() > 5) {
                List<String> temps = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    temps.add(historyList.get(i));
                }
                historyList.clear();
                historyList.addAll(temps);
            }
            showHistory(historyList);
        } else {
            listView.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.color.transparent);
        }
    }

    public void setDialogMessageForPage(String editContent) {
        if (StringUtils3.isEmpty(editContent))
            return;
        try {
            // History is persisted here and when cleared; an error while writing is printed, and
            // the term is still returned.
            AppPrefs.getInstance().putString("search_design_histroy_data", JSON.toJSONString(new ArrayList<>(historyList)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Intent i = new Intent();
        i.putExtra("result_house", editContent);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_company_design;
    }
}
