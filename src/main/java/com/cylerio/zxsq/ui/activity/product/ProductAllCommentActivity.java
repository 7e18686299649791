/*
 * Lists all product comments in an XListView with a back button in the action bar. A
 * ProductCommentPresenter created in initListener loads the comments. A pull to refresh calls
 * onResult(true, siteId), and a pull to load more calls onResult(false, siteId). Results return
 * through showComments, and setLoading turns further paging on or off. Tapping a comment image
 * opens the image browser at that image. Tapping a comment's detail opens the foreman's online
 * page through OrderRouter.
 */
package com.cylerio.zxsq.ui.activity.product;

import android.os.Bundle;
import android.view.View;

import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.LoadingController;
import unnamed.OrderRouter;
import unnamed.PageNavigator;
import unnamed.ProductCommentAdapter;
import unnamed.ProductCommentPresenter;
import unnamed.ProductCommentView;
import unnamed.ResultListener;

/**
 * 全部点评
 */
public class ProductAllCommentActivity extends CopyOfBaseActivity implements ProductCommentView {

    private XListView listView;
    private DataLoadingLayout loadingLayout;
    private ResultListener presenter;
    private ProductCommentAdapter adapter;

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.base_loading_layout);
        CommonActionBar mAbActionBar = (CommonActionBar) findViewById(R.id.pro_actionbar);
        mAbActionBar.setActionBarTitle(R.string.pro_all_comment);
        mAbActionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.xlist);
        listView.setPullMode(false, false, true, true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // presenter is only assigned in initListener, so these list callbacks rely on it
                // having run before the user pulls.
                presenter.onResult(true, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
            }

            @Override
            public void onLoadMore() {
                presenter.onResult(false, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
            }
        });

        adapter = new ProductCommentAdapter(this, new ArrayList<ProductComment>());
        listView.setAdapter(adapter);
        adapter.setCommentActionListener(new ProductCommentAdapter.CommentActionListener() {
            @Override
            public void onImageClick(View view, int position) {
                // The view's tag is treated as the comment's index in the adapter, while position
                // is passed on as the image position. The bounds check skips taps whose index no
                // longer falls within the adapter's items.
                int index = (Integer) view.getTag();
                if (index >= 0 && index < adapter.getCount()) {
                    ProductComment comment = adapter.getItem(index);
                    if (comment != null) {
                        // putStringArrayList takes an ArrayList, so the comment's image list is
                        // cast to one.
                        ArrayList<String> imgData = (ArrayList<String>) comment.getImg_list();
                        Bundle data = new Bundle();
                        data.putStringArrayList("image_urls", imgData);
                        data.putInt("position", position);
                        PageNavigator.startActivity(ProductAllCommentActivity.this, ImageSimpleBrowseActivity.class, data, -1);
                    }
                }
            }

            @Override
            public void onDetailClick(ProductComment comment) {
                OrderRouter.openForemanOnline(ProductAllCommentActivity.this, comment.getForeman_id(), comment.getForeman_name());
            }
        });
    }

    @Override
    public void initListener() {
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                // A true value ends the pull-to-refresh indicator, and false ends the load-more
                // indicator.
                if (isLoading) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            public boolean hasData() {
                return adapter.getCount() == 0;
            }
        };
        presenter = new ProductCommentPresenter(pageName, loadingController, ProductAllCommentActivity.this);
        // The initial load is a forced one with the current site id, so its results replace the
        // empty starting list.
        presenter.onResult(true, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_all_comment;
    }

    @Override
    public void showComments(boolean force, List<ProductComment> comments) {
        // force replaces the list, and otherwise the new comments are appended to those shown.
        if (force) {
            adapter.replaceItems(comments);
        } else {
            adapter.addItems(comments);
        }
    }

    @Override
    public void showError(boolean force, String message) {
    }

    @Override
    public void setLoading(boolean state) {
        if (state) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
            showToastIfNotEmpty("亲，没有更多评价了哟~");
        }
    }
}
