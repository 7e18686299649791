/*
 * Shows a foreman's real photos in a horizontal RecyclerView and shows or hides a "more" label by
 * the photo count. onCreate reads the photo list from the "list" argument before calling super,
 * and initData builds the list and adapter from it; the other BaseIdFragment hooks do nothing.
 */
package com.cylerio.zxsq.ui.fragment.foreman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.RealPhotoAdapter;
import unnamed.RecyclerSpacingDecoration;

public class ForemanShowFragment extends BaseIdFragment {
    private List<ForemanDetailBean.RealPhotosBean> photos;
    private RecyclerView recyclerView;
    private RealPhotoAdapter photoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing list becomes empty, so the adapter gets no items and the "more" label is
        // hidden.
        photos = getArguments().getParcelableArrayList("list");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findView(R.id.rv_other_site);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerSpacingDecoration(0, 0, 10, 0));
        photoAdapter = new RealPhotoAdapter(getActivity(), photos);
        recyclerView.setAdapter(photoAdapter);
        // For example, 3 photos hide tv_more, while 4 or more show it.
        if (photos.size() < 4) {       //少于4张时不显示 查看更多
            findView(R.id.tv_more).setVisibility(View.GONE);
        } else {
            findView(R.id.tv_more).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_layout;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initExtras() {
    }
}
