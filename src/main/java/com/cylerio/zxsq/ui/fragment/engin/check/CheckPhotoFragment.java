/*
 * Lists the check photos of one order node and opens an image browser when a photo in a row is
 * tapped. setOrderIds must be called before onCreateView, because initPresenter requests the
 * photos right away with the stored ids. The handler given to the adapter turns each message into
 * a lookup of the row, gathers its img_path and scene_path in that order and picks which one the
 * browser opens first.
 */
package com.cylerio.zxsq.ui.fragment.engin.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylerio.hz.R;
import com.cylerio.api.bean.order.check.CheckPhoto;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.CheckPhotoAdapter;
import unnamed.CheckPhotoPresenter;
import unnamed.CheckPhotoView;
import unnamed.LoadingCallback;
import unnamed.StringUtils3;

public class CheckPhotoFragment extends BaseFragment implements CheckPhotoView {
    private DataLoadingLayout loadingLayout;

    private String orderId;

    private String nodeId;

    private ListView listView;
    private CheckPhotoAdapter adapter;
    private CheckPhotoPresenter presenter;

    /**
     * Created with the fragment and bound to the looper of the thread that constructs it.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 为条目位置，arg2 区分点击的图片（-1 或 -2）
            int itemPosition = msg.arg1;
            int position = msg.arg2;
            CheckPhoto checkPhoto = adapter.getItem(itemPosition);
            List<String> listPhotos = new ArrayList<String>();
            // With -1 the browser starts at index 0 of whatever paths exist: both give [img_path,
            // scene_path] and show img_path, only scene_path gives [scene_path] and shows it, and
            // with none nothing opens.
            if (position == -1) {
                if (null != checkPhoto && !StringUtils3.isEmpty(checkPhoto.getImg_path())) {
                    listPhotos.add(checkPhoto.getImg_path());
                }
                if (null != checkPhoto && !StringUtils3.isEmpty(checkPhoto.getScene_path())) {
                    listPhotos.add(checkPhoto.getScene_path());
                }
                if (listPhotos.size() >0) {
                    Bundle bundle = new Bundle();
                    // The cast holds because listPhotos is created as an ArrayList.
                    bundle.putStringArrayList("image_urls",(ArrayList<String>)listPhotos);
                    bundle.putInt("position", 0);
                    PageNavigator.startActivityForResult(getActivity(),ImageSimpleBrowseActivity.class,bundle,-1);
                }
            } else if (position == -2) {
                if (null != checkPhoto && !StringUtils3.isEmpty(checkPhoto.getImg_path())) {
                    listPhotos.add(checkPhoto.getImg_path());
                }
                if (null != checkPhoto && !StringUtils3.isEmpty(checkPhoto.getScene_path())) {
                    listPhotos.add(checkPhoto.getScene_path());
                }

                // With -2 the start index depends on the count: two paths start at 1, the scene
                // photo, while a single path of either kind starts at 0, and no paths open
                // nothing.
                if (listPhotos.size()==1) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls",(ArrayList<String>)listPhotos);
                    bundle.putInt("position", 0);
                    PageNavigator.startActivityForResult(getActivity(),ImageSimpleBrowseActivity.class,bundle,-1);
                } else if (listPhotos.size()==2) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_urls",(ArrayList<String>)listPhotos);
                    bundle.putInt("position", 1);
                    PageNavigator.startActivityForResult(getActivity(),ImageSimpleBrowseActivity.class,bundle,-1);
                }
            }
            // Returning false lets Handler.handleMessage run as well; this Handler does not
            // override it.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_check_photo,
                null);

        initViews(view);
        initPresenter();
        return view;
    }

    public void setOrderIds(String orderId, String nodeId) {
    	this.orderId = orderId;
    	this.nodeId = nodeId;
    }

    private void initViews(View view) {
        loadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new CheckPhotoAdapter(className, getActivity(), messageHandler);
        listView.setAdapter(adapter);
    }

    private void initPresenter() {
        LoadingCallback loadingCallback = new LoadingCallback(loadingLayout) {
            @Override
            public void onStateChanged(boolean isNetErrorVisibleChanged) {

            }

            @Override
            public boolean canRetry() {
                return true;
            }
        };
        presenter = new CheckPhotoPresenter(className, loadingCallback, this);
        // Uses the ids set so far; if setOrderIds has not been called, both are null for this
        // first load.
        presenter.loadCheckPhotos(true, orderId, nodeId);
    }

    @Override
    public void showPhotos(boolean isRefresh, List<CheckPhoto> list) {
        // Each result list is handed straight to the adapter.
        adapter.setItems(list);
    }

    @Override
    public void showError(boolean isRefresh, String message) {

    }

    @Override
    public void setLoading(boolean isRefresh) {

    }

}
