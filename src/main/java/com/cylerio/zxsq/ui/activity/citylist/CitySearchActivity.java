/*
 * Filters a list of city names passed by the caller as the user types, and returns the tapped
 * name. parseIntent guarantees a non-null list, and initView binds the results list to the
 * adapter. Each text change rebuilds that list through search, which also switches between the
 * list and the empty-result text.
 */
package com.cylerio.zxsq.ui.activity.citylist;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.city.CitySearchBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.CitySearchAdapter;
import unnamed.StringUtils3;

/**
 * 城市搜索：在城市列表传来的城市名（"search"）中按输入查找，选中后以 "searchContent" 返回。
 */
public class CitySearchActivity extends CopyOfBaseActivity {

    private ArrayList<String> cityNames;
    private EditText etSearch;
    private ListView lvResult;
    private TextView tvEmpty;
    private CitySearchAdapter adapter;
    /**
     * The adapter holds this same list instance, so search clears and refills it in place rather
     * than replacing it.
     */
    private final List<CitySearchBean> results = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_search;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            cityNames = intent.getStringArrayListExtra("search");
        }
        // A missing extra becomes an empty list, so search iterates without a null check and
        // simply finds nothing.
        if (cityNames == null) {
            cityNames = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        etSearch = (EditText) findViewById(R.id.et_city_search);
        lvResult = (ListView) findViewById(R.id.lv_city_search);
        tvEmpty = (TextView) findViewById(R.id.tv_city_search_empty);
        adapter = new CitySearchAdapter(this, results);
        lvResult.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_city_search_cancel).setOnClickListener(new BaseClickListener(pageName, "cancel") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed, so spaces alone count as an empty query.
                search(s.toString().trim());
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes the current results list directly.
                data.putExtra("searchContent", results.get(position).getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 以输入开头的城市名都列出；输入为空时清空列表。
     */
    private void search(String keyword) {
        results.clear();
        if (!StringUtils3.isEmpty(keyword)) {
            // Matching is a case-sensitive prefix test. With names "Baoding", "Beijing" and
            // "Shanghai" and keyword "B", the first two are listed. Null names are skipped, and
            // duplicates in the source list appear twice.
            for (String name : cityNames) {
                if (name != null && name.startsWith(keyword)) {
                    CitySearchBean bean = new CitySearchBean();
                    bean.setName(name);
                    bean.setSearchName(keyword);
                    results.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty-result text appears only for a non-empty keyword with no matches; an empty
        // keyword shows the cleared list instead.
        boolean empty = results.isEmpty() && !StringUtils3.isEmpty(keyword);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lvResult.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
