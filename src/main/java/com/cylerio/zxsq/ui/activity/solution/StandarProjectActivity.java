/*
 * Lists standard decoration projects parsed from a JSON array cached under the key
 * "StandardProject" and pages through them in memory, with no network call. initView parses the
 * cache, attaches the adapter and shows the first page. Each pull-to-load appends the next
 * pageSize items until curPage reaches maxPage, and then loading is turned off.
 */
package com.cylerio.zxsq.ui.activity.solution;

import android.view.View;

import cn.jzvd.R;

import com.alibaba.fastjson.JSON;
import com.cylerio.zxsq.http.bean.solution.StandardProject;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.CacheUtils;
import unnamed.ImageLoadOptions;
import unnamed.Logger;
import unnamed.StandardProjectAdapter;

/**
 * 标准装修项目
 */
public class StandarProjectActivity extends CopyOfBaseActivity {
    /**
     * With pageSize 3 and maxPage 4, at most 12 cached projects are ever shown.
     */
    protected int pageSize = 3;
    protected int maxPage = 4;// 最大页码
    protected int curPage = 1;// 当前页码
    private CommonActionBar actionBar;
    private XListView listView;
    private StandardProjectAdapter adapter;
    private List<StandardProject> standardProjects;
    @Override
    public int getLayoutId() {
        return com.cylerio.hz.R.layout.fragment_solution_detail_footer_standard_project;
    }

    @Override
    public void initWidget() {
        // action_bar resolves through the imported cn.jzvd.R, while the other resources here use
        // com.cylerio.hz.R.
        actionBar = (CommonActionBar)findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(getString(com.cylerio.hz.R.string.str_standard_project));
        actionBar.setLeftImgBtnWithListener(com.cylerio.hz.R.drawable.global_back_selector, new BaseClickListener(pageName,"back"){

            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        listView = (XListView)findViewById(com.cylerio.hz.R.id.lv_standard_project);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        standardProjects = JSON.parseArray(CacheUtils.getString(this, "StandardProject"),StandardProject.class);
        adapter = new StandardProjectAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setAutoLoadMoreEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                listView.setPullLoadEnable(true);
                loadNextPage();
            }
        });
        loadFirstPage();
    }

    public void loadFirstPage(){
        List<StandardProject> list = new ArrayList<>();
        curPage = 1;
        // curPage is 1 here, so this copies indices 0 to pageSize-1, or fewer if the cache holds
        // less.
        for(int i=0;i<pageSize*curPage&&i<standardProjects.size();i++){
           list.add(standardProjects.get(i));
        }
        adapter.setItems(list);
    }

    public void loadNextPage(){
        curPage++;
        Logger.logDebug("===========mCurPage:" + curPage);
        List<StandardProject> list = new ArrayList<>();
        // For curPage 2 this copies indices 3 to 5; the size check stops early when the cache runs
        // out, which can leave an empty list to append.
        for(int i=pageSize*(curPage-1);i<pageSize*curPage&&i<standardProjects.size();i++){
            list.add(standardProjects.get(i));
        }
        adapter.appendItems(list);
        // Reaching page 4 turns off pull-to-load and ends the load-more state.
        if(curPage>=maxPage) {
            listView.setPullLoadEnable(false);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the image loader's disk cache each time this page is destroyed.
        ImageLoadOptions.Companion.clearDiskCache();
    }
}
