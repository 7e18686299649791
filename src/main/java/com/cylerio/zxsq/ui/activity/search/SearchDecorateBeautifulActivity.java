/*
 * Presents a search box with a short list of recent searches and returns the chosen text to the
 * calling activity. History is read from AppPrefs as a JSON array in parseIntent and kept in
 * historyList, newest first and at most five entries. historyAdapter shows it and starts from a
 * copy of that list. A search starts from the search or enter key, from a tap on a history row, or
 * from a delayed runnable after typing. Each path calls addHistory and then
 * setDialogMessageForPage, which saves the history, sets the result and finishes.
 */
package com.cylerio.zxsq.ui.activity.search;

import unnamed.InputFilterFactory;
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

import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.DialogButtonListener;
import unnamed.SearchHistoryAdapter;
import unnamed.StringUtils3;

public class SearchDecorateBeautifulActivity extends CopyOfBaseActivity implements View.OnClickListener {

    /**
     * List showing the history rows; its click handler casts the list's adapter to
     * HeaderViewListAdapter.
     */
    private XListView listView;
    private View rootView;
    /**
     * Working history, newest first; addHistory caps it at five entries, and this is the list
     * written back to AppPrefs.
     */
    private List<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    private CommonActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsSuspended = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_company_design;
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        findViewById(R.id.search_actionBar).setVisibility(View.GONE);
        actionBar.getSearchEdt().setFilters(new InputFilter[]{InputFilterFactory.createFilter()});
        actionBar.getSearchEdt().setHint("输入装修小区，查看你的小区装修美图");
        actionBar.getImgBtnLeft().setOnClickListener(
                new DialogButtonListener(pageName,"back") {

                    @Override
                    public void handleClick(View v) {
                        onBackPressed();
                    }
                });
        actionBar.getSearchEdt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search automatically a few seconds after the user stops typing
                if (s.length() > 0 && !s.toString().equals("\n")) {
                    // Removing before posting means every edit restarts the 5000 ms wait, so the
                    // search runs only once typing pauses that long; an empty field posts nothing
                    // but leaves any earlier post queued.
                    actionBar.removeCallbacks(searchRunnable);
                    actionBar.postDelayed(searchRunnable,5000);

                }

            }
        });
        
        actionBar.getSearchEdt().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of the search or enter key starts a search and is consumed; the
                // matching ACTION_DOWN falls through to return false.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了搜索键");
                    addHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了回车键");
                    addHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Delayed search posted from afterTextChanged; with an empty field both calls return at once,
     * so nothing is saved or returned.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            addHistory(actionBar.getEditContent());
            setDialogMessageForPage(actionBar.getEditContent());
        }
    };

    @Override
    public void onStop() {
        // Drops a pending delayed search so it cannot finish the activity after it has stopped.
        actionBar.removeCallbacks(searchRunnable);
        super.onStop();
    }

    /**
     * Expects a List<String>; a non-empty list replaces the adapter rows and gives the root a
     * white background, while an empty one clears the rows, hides the list and makes the root
     * transparent.
     */
    private void showResults(Object object) {
        synchronized (this) {
            List<String> list = (List<String>) object;
            if (list.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                historyAdapter.replaceItems(list);
                rootView.setBackgroundResource(R.color.white);
            }else{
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (adapterView.getAdapter() == null) {
                    return;
                }
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapterView.getAdapter();
                // Position i counts header rows too; with getCount() of 7 and one footer, position
                // 5 is the clear row.
                if (headerAdapter.getWrappedAdapter() instanceof SearchHistoryAdapter) {
                    // The last item before the footers clears the history
                    if (i == headerAdapter.getCount() - 1 - headerAdapter.getFootersCount()) {
                        // Clearing writes an empty JSON array to prefs at once, whereas a
                        // selection is persisted only through setDialogMessageForPage.
                        AppPrefs.getInstance().putString(
                                "search_design_histroy_data", "[]");
                        historyList.clear();
                        showResults(historyList);
                        trackEvent("clearHistory");
                    } else {
                        // Any other row is read from the wrapping adapter, which already accounts
                        // for headers; a blank entry records nothing, but the selection is still
                        // tracked.
                        String str = (String) adapterView.getAdapter().getItem(i);
                        if (!StringUtils3.isEmpty(str)) {
                            addHistory(str);
                            setDialogMessageForPage(str);
                        }
                        trackEvent("selectHistory");
                    }
                }
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        String jsonData = AppPrefs.getInstance()
                .getStringOrDefault("search_design_histroy_data", "[]");
        // The adapter gets a copy, so later changes to historyList reach the screen only through
        // showResults.
        historyList = JSON.parseArray(jsonData, String.class);
        historyAdapter = new SearchHistoryAdapter(this, new ArrayList<String>(historyList));
    }

    /**
     * Moves an existing entry to the front instead of duplicating it and keeps five. Adding "f" to
     * [a,b,c,d,e] gives [f,a,b,c,d,e], and dropping index 5 leaves [f,a,b,c,d]; adding "c" instead
     * gives [c,a,b,d,e].
     */
    private void addHistory(String inputText) {
        if (StringUtils3.isEmpty(inputText)) {
            return;
        }
        if (historyList.contains(inputText)) {
            historyList.remove(historyList.indexOf(inputText));
        }
        historyList.add(0, inputText);
        if (historyList.size() > 5) {
            historyList.remove(5);
        }
    }

    @Override
    public void initData() {
        listView = (XListView) findViewById(R.id.search_list);
        listView.configure(false, false, false, false);
        rootView = findViewById(R.id.rl_root);
        rootView.setOnClickListener(this);
        // Requires parseIntent to have filled historyList already; stored history longer than five
        // entries is cut to its first five before it is shown.
        if (historyList.size() > 0) {
            listView.setAdapter(historyAdapter);
            listView.setVisibility(View.VISIBLE);
            rootView.setBackgroundResource(R.color.white);
            if (historyList.size() > 5) {
                List<String> data = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    data.add(historyList.get(i));
                }
                historyList.clear();
                historyList.addAll(data);
            }
            showResults(historyList);
        }else{
            listView.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.color.transparent);
        }

    }
    /**
     * Empty content returns without saving or finishing. Otherwise the history is saved as a JSON
     * copy, the text is returned under "result_house" with RESULT_OK, and the activity finishes.
     * An exception from saving is only printed, so the result is still delivered.
     */
    public void setDialogMessageForPage(String content) {
        if (StringUtils3.isEmpty(content)) {
            return;
        }
        try {
            AppPrefs.getInstance().putString("search_design_histroy_data",
                    JSON.toJSONString(new ArrayList<>(historyList)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Intent intent = new Intent();
        intent.putExtra("result_house", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // A tap on the root view behind the list leaves the screen the same way as the back
        // button.
        VdsAgent.onClick(this, v);
        onBackPressed();
    }
}
