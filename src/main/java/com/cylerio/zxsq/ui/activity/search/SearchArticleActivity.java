/*
 * Searches articles by keyword as the user types, and shows either the saved search history or the
 * result list in one XListView, swapping its adapter through applyListData. Each edit, Search key
 * or Enter key goes to setDialogMessageForPage, which resets paging and calls requestSearch.
 * Load-more goes through loadNextPage. Both share page, hasMore and requestCall, and only the
 * newest call is kept. History lives in historyList: parseIntent loads it from preferences before
 * initData reads it, submitting a term or opening an article updates it, and onBackPressed writes
 * it back. Article ids that scroll into view or are clicked are reported to the server in the
 * background, and the replies are ignored.
 */
package com.cylerio.zxsq.ui.activity.search;

import unnamed.InputFilterFactory;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.home.DecorateStrategyArticle;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallSupport;
import unnamed.ArticleAdapter;
import unnamed.BaseClickListener;
import unnamed.BibleAdapter;
import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.AppPrefs;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.SearchHistoryAdapter;
import unnamed.StringUtils3;

public class SearchArticleActivity extends CopyOfBaseActivity {
    private XListView listView;

    private SearchHistoryAdapter historyAdapter;
    private ArticleAdapter searchAdapter;
    private CommonActionBar actionBar;
    /**
     * Longest keyword shown in the empty-result message; a longer keyword is cut to this many
     * characters plus "...".
     */
    private int keywordMaxLength = 5;
    private View rootView;
    private DataLoadingLayout loadingLayout;
    /**
     * Past search terms, newest first. Changes stay in memory and reach preferences only in
     * onBackPressed or when history is cleared.
     */
    private List<String> historyList;
    /**
     * Page of the last result batch. Each new search sends page 1 and resets this field.
     * loadNextPage pre-increments it, so the first load-more after a new search asks for page
     * 2.
     */
    private int page = 1;
    /**
     * The latest search call. requestSearch cancels it before starting another, applyListData
     * cancels it when history is shown, and onFailure compares against it to drop stale failures.
     */
    private ApiCallSupport.ApiCall<BaseListResponse<DecorateStrategyArticle>> requestCall;
    /**
     * False once a load-more page came back empty; setDialogMessageForPage sets it back to true
     * for each new search.
     */
    private boolean hasMore = true;
    /**
     * Ids already sent by reportVisibleItems, so each article is reported once per search; cleared
     * when a new search's response arrives.
     */
    private List<String> reportedIds = new ArrayList<>();

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.search_actionBar);

        actionBar.getSearchEdt().setFilters(new InputFilter[]{InputFilterFactory.createFilter()});
        actionBar.setLeftImgBtnWithListener(R.drawable.back,new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });

        // Edits drive the screen: text starts a fresh search, and an emptied box goes back to
        // history, or to an empty result list when there is no history.
        actionBar.getSearchEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "\n" starts no search; any other non-empty text starts a search on every
                // keystroke.
                if (editable.length() > 0 && !editable.toString().equals("\n")) {
                    setDialogMessageForPage(editable.toString());
                } else if (editable.length() <= 0 && historyList.size() > 0) {
                    applyListData(historyList, true);
                } else if (editable.length() <= 0) {
                    // No text and no history: an empty article list clears the result adapter and
                    // makes the background transparent.
                    applyListData(new ArrayList<DecorateStrategyArticle>(), false);
                }
            }
        });
        // Search and Enter act the same, and only on key-up, so one press runs once. History is
        // saved before the search starts, while searchAdapter still holds the results of the
        // search the text watcher started, because saveSearchHistory skips terms when that adapter
        // is empty.
        actionBar.getSearchEdt().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了搜索键");
                    saveSearchHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    hideSoftInput(actionBar.getSearchEdt());
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    Logger.logError("========输入了回车键");
                    saveSearchHistory(actionBar.getEditContent());
                    setDialogMessageForPage(actionBar.getEditContent());
                    hideSoftInput(actionBar.getSearchEdt());
                    return true;
                } else {
                    // Other keys and all key-down events are left to the EditText.
                    return false;
                }
            }
        });
    }

    /**
     * Swaps the list between the two adapters and fills it. listData must be a List of
     * DecorateStrategyArticle when isHistory is false and a List of String when it is true. The
     * cast fails otherwise.
     */
    private void applyListData(Object listData, boolean isHistory) {
        synchronized (this) {
            // The cast relies on the list wrapping whichever adapter is set in a
            // HeaderViewListAdapter. The wrapped adapter tells which mode is showing, so
            // setAdapter runs only on a real mode change.
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();
            if (!isHistory) {
                List<DecorateStrategyArticle> articleList = (List<DecorateStrategyArticle>) listData;
                if (headerViewListAdapter.getWrappedAdapter() instanceof SearchHistoryAdapter) {
                    listView.setAdapter(searchAdapter);
                }

                // An empty result turns off load-more and hides the loading layout as well as
                // clearing the rows.
                if (articleList.size() == 0) {
                    listView.setPullLoadEnable(false);
                    listView.stopLoading();
                    loadingLayout.setVisibility(View.GONE);
                    searchAdapter.clearArticles();
                    rootView.setBackgroundResource(R.color.transparent);
                } else {
                    // Each article is tagged with the text currently in the box before the adapter
                    // receives it.
                    for (DecorateStrategyArticle strategyArticle : articleList) {
                        strategyArticle.setSearch_content(actionBar.getEditContent());
                    }
                    searchAdapter.replaceArticles(articleList);
                    rootView.setBackgroundResource(R.color.white);

                }

            } else {
                // Load-more is switched off while history is shown.
                listView.setPullLoadEnable(false);
                listView.stopLoading();
                List<String> historyList = (List<String>) listData;
                if (headerViewListAdapter.getWrappedAdapter() instanceof BibleAdapter) {
                    listView.setAdapter(historyAdapter);
                }
                if (historyList.size() > 0) {
                    historyAdapter.replaceItems(historyList);
                    // 显示历史记录时取消正在进行的搜索请求
                    if (requestCall != null) {
                        requestCall.cancel();
                    }
                    rootView.setBackgroundResource(R.color.white);
                } else {
                    historyAdapter.clearItems();
                    rootView.setBackgroundResource(R.color.transparent);
                }
                loadingLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initWidget() {
        // Tapping a result opens it, which also saves the current term to history, then reports
        // the click for that article id, with a null id sent as an empty string. The callbacks
        // ignore every outcome.
        searchAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only rows tagged with a DecorateStrategyArticle are articles; taps on other rows
                // do nothing.
                if (view.getTag() == null || !(view.getTag() instanceof DecorateStrategyArticle))
                    return;
                EventReporter.getInstance().reportEvent(pageName, "listClick");
                DecorateStrategyArticle article = (DecorateStrategyArticle) view.getTag();
                openArticle(SearchArticleActivity.this, article, false, false);

                ApiManager.getInstance().updateRecommendPosition(StringUtils3.valueOrDefault(article.getId(), ""), "0", "3").enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onError(int errCode, BaseResponse response) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });

            }
        });

        // In history mode, every row but the last puts its term into the search box, and the text
        // watcher then starts the search; the last row clears history.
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
                        actionBar.getSearchEdt().setText((String) parent.getAdapter().getItem(position));
                        // Moves the cursor to the end of the inserted term.
                        actionBar.getSearchEdt().setSelection(actionBar.getEditContent().length());
                        trackEvent("selectHistory");
                    } else {
                        // Clearing writes an empty JSON array to preferences at once, while other
                        // history changes wait for onBackPressed.
                        AppPrefs.getInstance().putString("search_histroy_data1", "[]");
                        historyList.clear();
                        applyListData(historyList, true);
                        trackEvent("clearHistory");
                    }
                }

            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Visible items are reported only when scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        showKeyboardDelayed(actionBar.getSearchEdt(), 300);
    }

    /**
     * 上报可见item
     */
    private void reportVisibleItems() {
        if (listView == null) {
            return;
        }
        // Positions come from the header-wrapped adapter, so header and footer rows can fall in
        // this range; the instanceof check drops them.
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if (start < 0 || start > end) {
            return;
        }

        StringBuilder ids = new StringBuilder("");
        for (int i = start; i <= end; i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof DecorateStrategyArticle) {
                DecorateStrategyArticle article = (DecorateStrategyArticle) item;
                // Ids that are empty or already in reportedIds are skipped, so each article is
                // reported at most once until the next new search.
                if (!(StringUtils3.isEmpty(article.getId()) || reportedIds.contains(article.getId()))) {
                    reportedIds.add(article.getId());
                    ids.append(article.getId()).append(",");
                }
            }
        }
        // Any kept id adds at least two characters (the id and a comma), so this holds whenever
        // one id was collected, and the trailing comma is removed. Example: ids a1 and b2 build
        // "a1,b2," and send "a1,b2".
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
            ApiManager.getInstance().batchUpdatePosition(ids.toString(), "0", "3").enqueue(new ResponseCallback<BaseResponse>() {
                @Override
                public void onError(int errCode, BaseResponse response) {

                }

                @Override
                public void onSuccess(BaseResponse response) {

                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }

    }

    @Override
    public void parseIntent(Intent data) {
        // use sharedPrefrence store histroy data
        historyList = JSON.parseArray(AppPrefs.getInstance().getStringOrDefault("search_histroy_data1", "[]"), String.class);
        historyAdapter = new SearchHistoryAdapter(this, new ArrayList<>(historyList));
    }

    /**
     * Saves the current term before opening; an article with an empty id opens nothing, but the
     * term is still saved.
     */
    public void openArticle(Activity activity, DecorateStrategyArticle article, boolean isFreeDesign, boolean isReserveVisite) {
        saveSearchHistory(actionBar.getEditContent());
        if (!StringUtils3.isEmpty(article.getId()))
            PageNavigator.openArticlePage(activity, article.getId());
    }

    private void saveSearchHistory(String editContent) {
        if (StringUtils3.isEmpty(editContent))
            return;
        // A term is kept only while the result adapter has rows, so a search that found nothing is
        // not stored. A repeated term moves to the front instead of being duplicated, and the list
        // has no size limit here.
        if (searchAdapter == null || searchAdapter.getCount() == 0)
            return;
        if (historyList.contains(editContent)) {
            historyList.remove(historyList.indexOf(editContent));
        }
        historyList.add(0, editContent);
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        listView = (XListView) findViewById(R.id.search_list);
        listView.configure(false, false, false, false);
        // The result adapter starts with no data; history is shown first if any was loaded,
        // otherwise the empty result list.
        searchAdapter = new ArticleAdapter(null, this);
        rootView = findViewById(R.id.rl_root);

        if (historyList.size() > 0) {
            listView.setAdapter(historyAdapter);
            rootView.setBackgroundResource(R.color.white);
        } else {
            rootView.setBackgroundResource(R.color.transparent);
            listView.setAdapter(searchAdapter);
        }
    }

    /**
     * Requests the page after page, ten items at a time, for the current text, adding the user id
     * only when a logged-in user has one.
     */
    public void loadNextPage() {

        // Once a page comes back empty, load-more is switched off until the next new search.
        if (!hasMore) {
            listView.stopLoading();
            listView.setPullLoadEnable(false);
            return;
        }

        String uid = ZxsqApplication.getInstance().getUser() == null ? "" : StringUtils3.valueOrDefault(ZxsqApplication.getInstance().getUser().getUser_id(), "");
        Map<String, String> query = new HashMap<>();
        query.put("num", "10");
        // page is raised before the request, and requestSearch lowers it again if the page fails
        // or comes back without a list, so a retry asks for the same page. Example: after a new
        // search page is 1, this sends 2, and a failure puts page back to 1.
        query.put("page", String.valueOf(++page));
        query.put("search", actionBar.getEditContent());
        if (!StringUtils3.isEmpty(uid))
            query.put("user_login_id", uid);
        requestSearch(query, false);
    }

    /**
     * Starts a new search for editContent and ignores empty text. Resetting page and hasMore here
     * restarts paging at page 1 with load-more allowed.
     */
    public void setDialogMessageForPage(String editContent) {
        if (StringUtils3.isEmpty(editContent))
            return;

        String uid = ZxsqApplication.getInstance().getUser() == null ? "" : StringUtils3.valueOrDefault(ZxsqApplication.getInstance().getUser().getUser_id(), "");
        Map<String, String> query = new HashMap<>();
        query.put("pagesize", "10");
        query.put("page", "1");
        query.put("search", editContent);
        if (!StringUtils3.isEmpty(uid))
            query.put("user_login_id", uid);

        loadingLayout.showLoading();
        page = 1;
        hasMore = true;
        requestSearch(query, true);
    }

    /**
     * Only one call is tracked at a time: the previous call is cancelled before the new one
     * becomes requestCall. isNewSearch chooses between replacing and appending the results.
     */
    private void requestSearch(Map<String, String> query, final boolean isNewSearch) {
        if (requestCall != null) {
            requestCall.cancel();
        }
        final ApiCallSupport.ApiCall<BaseListResponse<DecorateStrategyArticle>> call = ApiManager.getInstance().getContentApi().getDecorationCollectionList(query);
        requestCall = call;
        requestCall.enqueue(new ResponseCallback<BaseListResponse<DecorateStrategyArticle>>() {
            @Override
            public void onSuccess(BaseListResponse<DecorateStrategyArticle> response) {
                loadingLayout.hide();
                // If the box was emptied while the request ran, the result is dropped and the rows
                // cleared.
                if (actionBar.getEditContent().length() <= 0) {
                    searchAdapter.clearArticles();
                    loadingLayout.setVisibility(View.GONE);
                    return;
                }

                // A missing list on load-more undoes the page increment; on a new search with text
                // it shows the no-results message.
                if (response.getData() == null || response.getData().list == null) {
                    if (!isNewSearch) {
                        page--;
                        listView.stopLoading();
                        return;
                    }
                    if (actionBar.getEditContent().length() > 0) {
                        showEmptyResult();
                        return;
                    }
                }

                if (isNewSearch) {
                    // A new result set starts visibility reporting over, so the same ids can be
                    // reported again.
                    reportedIds.clear();
                    if (response.getData().list.size() > 0) {
                        listView.setPullLoadEnable(true);
                        listView.stopLoading();
                        applyListData(response.getData().list, false);
                        trackEvent("searchSuccess");
                    } else if (actionBar.getEditContent().length() > 0)
                        showEmptyResult();
                } else {
                    // A non-empty page appends rows tagged with the current text. An empty page
                    // sets hasMore to false, so loadNextPage stops requesting.
                    if (response.getData().list.size() > 0) {
                        hasMore = true;
                        listView.setPullLoadEnable(true);
                        listView.stopLoading();
                        if (!StringUtils3.isEmpty(actionBar.getEditContent())) {
                            for (DecorateStrategyArticle strategyArticle : response.getData().list) {
                                strategyArticle.setSearch_content(actionBar.getEditContent());

                            }
                        }

                        searchAdapter.appendArticles(response.getData().list);
                        trackEvent("searchSuccess");
                    } else {
                        hasMore = false;
                        listView.setPullLoadEnable(false);
                        listView.stopLoading();
                    }
                }

            }

            @Override
            public void onError(int errCode, BaseListResponse<DecorateStrategyArticle> response) {
                // A failed load-more undoes the page increment and keeps the rows already shown. A
                // failed new search shows the no-results message, or only hides loading if the box
                // is empty.
                if (!isNewSearch) {
                    page--;
                    listView.stopLoading();
                    return;
                }
                if (actionBar.getEditContent().length() > 0) {
                    showEmptyResult();
                } else {
                    loadingLayout.hide();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A call cancelled for a newer search fails too; only the newest one reports.
                if (call != requestCall) {
                    return;
                }
                if (actionBar.getEditContent().length() > 0) {
                    loadingLayout.showErrorMessage(e.getMessage());
                } else {
                    loadingLayout.hide();
                }
            }
        });
    }

    /**
     * Clears the results and shows a message naming the keyword, with the keyword coloured by
     * color_ff4646.
     */
    private void showEmptyResult() {
        searchAdapter.clearArticles();

        String keyword = actionBar.getEditContent();
        // Example: with the limit 5, abcdefgh becomes abcde..., and the span covers all eight
        // characters, ellipsis included, from index 6 (the prefix length) to 14.
        if (keyword.length() > keywordMaxLength) {
            keyword = keyword.substring(0, keywordMaxLength) + "...";
        }
        String message = "暂时没有找到" + keyword + "的搜索结果";
        SpannableString spannableString = new SpannableString(message);

        // The search starts after the prefix text, so the match is the inserted keyword.
        int startIndex = message.indexOf(keyword, "暂时没有找到".length());
        int lastIndex = keyword.length() + startIndex;
        if (lastIndex > message.length()) {
            lastIndex = message.length();
        }
        // The keyword always follows the prefix, so the index is past the prefix and a span is
        // set.
        if (startIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4646)), startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            loadingLayout.showErrorMessage(spannableString);
        } else {
            loadingLayout.showErrorMessage(spannableString);
        }
    }

    /**
     * Writes a copy of historyList to preferences as JSON before leaving; a serialisation error is
     * printed, and back navigation still happens.
     */
    @Override
    public void onBackPressed() {
        try {
            AppPrefs.getInstance().putString("search_histroy_data1", JSON.toJSONString(new ArrayList<>(historyList)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 当搜索结果中没有数据时，点击返回即退出
        if (searchAdapter.getCount() == 0) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_article;
    }
}
