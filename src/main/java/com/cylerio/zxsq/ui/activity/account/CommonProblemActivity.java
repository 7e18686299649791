/*
 * Shows a paged list of common feedback problems filtered by a type picked from a drop-down popup,
 * plus entries for writing new feedback and viewing past feedback records.
 * FeedbackProblemPresenter fetches the types when listeners are set up and fetches problem pages
 * on refresh, load more or a type change, reporting back through showTypes, showProblem, showError
 * and hideLoading. Those callbacks read currentPage to decide whether to replace or append rows
 * and which list indicator to stop, and failedPage lets a failed later page be requested again
 * instead of skipped. Tapping a problem opens its URL as a web page.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.account.CommonProblem;
import com.cylerio.api.bean.account.FeedbackProblem;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.CommonProblemAdapter;
import unnamed.FeedbackContract;
import unnamed.FeedbackProblemPresenter;
import unnamed.FeedbackTypeAdapter;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class CommonProblemActivity extends CopyOfBaseActivity implements FeedbackContract.ProblemView, XListView.OnListDataListener {

    private LinearListView popupListView;

    private XListView listView;

    private PopupWindow typePopup;
    private FeedbackTypeAdapter typeAdapter;
    private CommonProblemAdapter problemAdapter;


    /**
     * Page of the current or last request; 1 means the first page, whose reply replaces the list,
     * while later pages append.
     */
    private int currentPage = 1;
    /**
     * Type filter sent with every problem request; it starts as "0" and changes only when a
     * different type is picked in the popup.
     */
    private String typeId = "0";
    private LinearLayout headerLayout;
    private TextView typeTitle;
    private View headerLine;
    private View triangleIcon;
    private FeedbackProblemPresenter problemLoader;
    /**
     * The later page whose last load failed, or 0 if none.
     */
    private int failedPage = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.commonactionBar);
        actionBar.setActionBarTitle("意见反馈");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName,
                "goback") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        headerLine = findViewById(R.id.header_line);
        headerLayout = (LinearLayout) findViewById(R.id.header_problem_layout);
        triangleIcon = findViewById(R.id.triangle_icon1);
        typeTitle = (TextView) findViewById(R.id.type_title_tv);
        listView = (XListView) findViewById(R.id.list_view);
        // Load more starts off and is enabled only by showProblem once a reply reports more pages.
        listView.setAutoRefreshEnable(true);
        listView.setAutoLoadMoreEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        problemAdapter = new CommonProblemAdapter(this);
        listView.setAdapter(problemAdapter);
        listView.setXListViewListener(this);
        initTypePopup();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        headerLayout.setOnClickListener(new BaseClickListener(pageName,
                "headerClick") {
            @Override
            public void handleClick(View v) {
                if (typePopup != null) {
                    // Opens the type list only when it is hidden and holds at least one type;
                    // every other case goes to dismiss, which closes an open popup.
                    if (!typePopup.isShowing()&& typeAdapter != null && typeAdapter.getCount() > 0) {
                        showTypePopup();
                    } else {
                        typePopup.dismiss();
                    }
                }
            }

        });


        findViewById(R.id.feedback_layout).setOnClickListener(
                new BaseClickListener(pageName, "feedbackClick") {

                    @Override
                    public void handleClick(View v) {
                        PageNavigator.startActivity(CommonProblemActivity.this, NewFeedBackActivity.class, false);

                    }
                });
        findViewById(R.id.feedback_record_layout).setOnClickListener(
                new BaseClickListener(pageName, "feedbackRecordClick") {

                    @Override
                    public void handleClick(View v) {
                        // Feedback records need a logged-in user; otherwise the login page is
                        // started with request code 1.
                        if (ZxsqApplication.getInstance().isLogged()) {
                            PageNavigator.startActivity(CommonProblemActivity.this, FeedbackRecordActivity.class, false);
                        } else {
                            PageNavigator.startLoginForResult(CommonProblemActivity.this, 1);
                        }
                    }
                });
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "problemClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View v, int position, long id) {
                CommonProblem problem = (CommonProblem) parent.getAdapter().getItem(position);
                if (problem != null) {
                   // A detail page opens only for a non-empty URL containing "http:" or "https:";
                   // for example, an empty URL or a bare www address gives the can't-view toast
                   // instead.
                   if(StringUtils3.isEmpty(problem.getUrl())|| !(problem.getUrl().contains("http:") || problem.getUrl().contains("https:"))){
                       showToastIfNotEmpty("暂时无法查看该问题详情");
                   } else {
                       PageNavigator.openWebPage(CommonProblemActivity.this, problem.getUrl(), pageName, problem.getTitle(), "false", "false", "false", "false", false);
                   }
                }
            }
        });

    }


    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            // Answers by page number alone, not by adapter contents: true while currentPage is 1,
            // false on any later page.
            @Override
            public boolean hasData() {
                if (currentPage != 1) {
                    return false;
                }
                return true;
            }
        };
        problemLoader = new FeedbackProblemPresenter(this, loadingController);
        // Only the types are requested here; in this activity loadProblems is called only from
        // onRefresh, onLoadMore and a type change.
        problemLoader.loadFeedbackTypes();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 but keeps the selected type.
        currentPage = 1;
        problemLoader.loadProblems(typeId, currentPage);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, unless this page failed last time; then it is requested again.
        if (failedPage != currentPage) {
            currentPage++;
        }
        // Cleared before the request so that a repeated failure is recorded again by showError.
        // For example, page 3 fails and failedPage becomes 3, so the next pull requests 3 again.
        // If that succeeds, failedPage stays 0 and the pull after asks for 4.
        failedPage = 0;
        problemLoader.loadProblems(typeId, currentPage);
    }

    private void initTypePopup() {
        View view = View.inflate(this, R.layout.common_problem_type_pop_layout, null);
        popupListView = (LinearListView) view.findViewById(R.id.pop_list_view);
        typeAdapter = new FeedbackTypeAdapter();
        popupListView.setAdapter(typeAdapter);
        typeAdapter.setOnTypeClickListener(new FeedbackTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeID, String title, int position, FeedbackTypeAdapter adapter) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                // Picking the already selected type only closes the popup; a new type restarts at
                // page 1 and is requested before typeId and the title are updated.
                if (!typeId.equals(typeID)) {
                    currentPage = 1;
                    problemLoader.loadProblems(typeID, currentPage);
                    typeId = typeID;
                    typeTitle.setText(title);
                }


            }
        });

        // The last argument makes the popup focusable; with outside touches enabled and a
        // transparent background set, a tap outside closes it.
        typePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

        typePopup.setAnimationStyle(R.style.PopupAnimationAt);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turning the arrow from 180 to 360 degrees undoes the 0 to 180 turn made when the
                // popup opens.
                ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 180f, 360f).setDuration(300);
                arrowAnimator.start();
            }
        });


    }

    private void showTypePopup() {
        if (typePopup != null) {
            // Drops down below the header divider line.
            typePopup.showAsDropDown(headerLine);
            VdsAgent.showAsDropDown(typePopup, headerLine);
            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 180f).setDuration(300);
            arrowAnimator.start();
        }
    }

    @Override
    public void showProblem(FeedbackProblem problem) {
        // Page 1 stops the refresh indicator and replaces the adapter data; later pages stop load
        // more and append.
        if (currentPage == 1) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        if (currentPage == 1) {
            problemAdapter.setData(problem.getList());
        } else {
            problemAdapter.addData(problem.getList());
        }
        // Load more stays on only while the reported page count exceeds currentPage: with 3 pages,
        // page 2 enables it and page 3 disables it; a missing page object or an exception while
        // reading the count also disables it.
        if (problem.getPage() != null) {
            try {
                if (problem.getPage().getPageCount() > currentPage) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            } catch (Exception e) {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        if (currentPage == 1) {
            // Pull-to-refresh comes back after a page-1 reply, undoing the switch-off in
            // hideLoading.
            listView.setPullRefreshEnable(true);
        }


    }

    @Override
    public void showTypes(List<FeedbackType> types) {
        // A null or empty type list leaves the adapter's current types as they are.
        if (types != null && types.size() != 0) {
            if (popupListView != null) {
                typeAdapter.setData(types);
            }
        }

    }

    @Override
    public void showError(int warn, String msg) {
        if (currentPage == 1) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
            // Only pages after the first are marked failed, so the next onLoadMore asks for this
            // same page again.
            failedPage = currentPage;
        }
    }

    @Override
    public void hideLoading() {
        if (currentPage == 1) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        if (currentPage == 1) {
            // Page 1 also turns pull-to-refresh off here until showProblem turns it back on.
            listView.setPullRefreshEnable(false);
        }


    }
}
