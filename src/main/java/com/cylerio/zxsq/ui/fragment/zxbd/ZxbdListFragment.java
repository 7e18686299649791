/*
 * Loads the notes of one category with ApiManager.getZxbd and lists them through
 * OrderDetailZxbdAdapter. The load starts when the view is created, and again from the loading
 * layout's reload click. The layout shows loading, then either hides once items arrive or shows a
 * failure or error text. A tap on a row sends that note to ZxbdActivity in a bundle.
 */
package com.cylerio.zxsq.ui.fragment.zxbd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.zxbd.ZxbdActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import unnamed.ApiManager;
import unnamed.OrderDetailZxbdAdapter;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;

/**
 * The decoration notes (宝典) of one node category; a tap opens the note.
 */
public class ZxbdListFragment extends BaseFragment {

    /**
     * Must be set before the view is created, because onCreateView starts the load with it.
     */
    private String category;
    private DataLoadingLayout loadingLayout;
    private OrderDetailZxbdAdapter adapter;

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zxbd_list, container, false);
        loadingLayout = (DataLoadingLayout) view.findViewById(R.id.dll_fragment_zxbd_list);
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_fragment_zxbd_list);
        adapter = new OrderDetailZxbdAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at the tapped position is ignored.
                Zxbd zxbd = adapter.getItem(position);
                if (zxbd != null) {
                    Bundle bundle = new Bundle();
                    // Passes the whole note as a Serializable under the key "zxbd".
                    bundle.putSerializable("zxbd", zxbd);
                    PageNavigator.startActivity(getActivity(), ZxbdActivity.class, bundle, false);
                }
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        loadingLayout.showLoading();
        ApiManager.getInstance().getZxbd(category).execute(new ResponseCallback<BaseResponse<Zxbd>>() {
            @Override
            public void onSuccess(BaseResponse<Zxbd> response) {
                // A null response, null items or an empty list all count as no data and show the
                // fixed message instead of the list.
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    loadingLayout.hide();
                    adapter.setItems(response.getItems());
                } else {
                    loadingLayout.showFailureMessage("抱歉，目前没有相关宝典");
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<Zxbd> response) {
                // Shows the server message, or null text when there is no response body.
                loadingLayout.showErrorText(response == null ? null : response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                // A thrown error shows its message, which may be null.
                loadingLayout.showErrorText(t.getMessage());
            }
        });
    }
}
