/*
 * Shows a paged list of product comments with pull-to-refresh and pull-to-load-more, filled by a
 * presenter that calls back into showComments, showError and setLoading. onViewCreated must bind
 * the views before it builds the presenter, because both pull gestures call presenter.onResult
 * with a refresh flag and the current site id. Each page that arrives either replaces or extends
 * the adapter's items. Scrolling drives a back-to-top button and, once per instance, asks a
 * ForemanPackageDetailFragment parent to show its order prompt.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.ui.fragment.nearby.ForemanPackageDetailFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.ListViewHelper;
import unnamed.LoadingController;
import unnamed.OrderRouter;
import unnamed.PageNavigator;
import unnamed.ProductCommentAdapter;
import unnamed.ProductCommentPresenter;
import unnamed.ProductCommentView;
import unnamed.ResultListener;

public class NewProductCommentFragment extends BaseFragment implements ProductCommentView {
    /**
     * Default image width in pixels, used until onCreateView replaces it with the display width;
     * it is handed to the adapter each time a page arrives.
     */
    private int imageWidth = 720;
    private XListView listView;
    private ProductCommentAdapter adapter;
    private ResultListener presenter;
    private DataLoadingLayout loadingView;
    private AbsListView.OnScrollListener backToTopListener;

    /**
     * Cleared by the first showComments. While it is true, createPresenter builds a new presenter,
     * so a view recreated after data has arrived keeps the existing presenter.
     */
    private boolean firstLoad = true;

    /**
     * One-shot flag: the parent's order prompt is requested at most once per fragment instance.
     */
    private boolean scrollNotify = true;

    /**
     * Zero means not yet measured; the first scroll callback sets it.
     */
    private int scrollThreshold = 0;

    public static NewProductCommentFragment newInstance() {
        NewProductCommentFragment fragment = new NewProductCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        return inflater.inflate(R.layout.fragment_product_comment, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        createPresenter();
    }

    public void bindViews(View view) {
        loadingView = (DataLoadingLayout) view.findViewById(R.id.dataLoading);
        listView = (XListView) view.findViewById(R.id.xlist);

        listView.setPullOptions(true, false, true, true);
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {
                // Passing true asks for a first page that replaces the list; onLoadMore passes
                // false so the next page is appended.
                presenter.onResult(true, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
            }

            @Override
            public void onLoadMore() {
                presenter.onResult(false, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
            }
        });

        // The adapter is a field and is reused when the view is recreated, so comments already
        // loaded are shown again without refetching.
        if (adapter == null) {
            adapter = new ProductCommentAdapter(getActivity(), new ArrayList<ProductComment>());
        }
        listView.setAdapter(adapter);
        adapter.setCommentActionListener(new ProductCommentAdapter.CommentActionListener() {
            @Override
            public void onImageClick(View view, int position) {
                EventReporter.getInstance().reportEvent(className, "toArea");
                // The view's tag holds the comment's row index, and position is the image index
                // within that comment. The tag must be an Integer or the cast throws, and
                // out-of-range indexes are ignored.
                int pos = (int) view.getTag();
                if (pos < 0 || pos >= adapter.getCount()) {
                    return;
                }
                ProductComment comment = adapter.getItem(pos);
                if (comment == null) {
                    return;
                }
                // The cast assumes getImg_list returns an ArrayList. The browser receives the
                // whole list under image_urls and opens at position.
                ArrayList<String> urls = (ArrayList<String>) comment.getImg_list();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_urls", urls);
                bundle.putInt("position", position);
                PageNavigator.startActivity(getActivity(), ImageSimpleBrowseActivity.class, bundle, -1);
            }

            @Override
            public void onDetailClick(ProductComment comment) {
                EventReporter.getInstance().reportEvent(className, "toCommentForeman");
                OrderRouter.openForemanOnlineFragment(NewProductCommentFragment.this, comment.getForeman_id(), comment.getForeman_name());
            }
        });

        setupBackToTop(view);
    }

    private void setupBackToTop(View view) {
        final View backToTopButton = view.findViewById(R.id.backtotop);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new BaseClickListener(className, "backtotop") {
            @Override public void handleClick(View v) {
                ListViewHelper.scrollToTop(listView);
            }
        });

        backToTopListener = new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: if 8 rows are visible on the first callback, the threshold becomes 9,
                // and the button shows once the first visible index is 10 or more.
                if (scrollThreshold == 0) {
                    // The threshold is taken once, from the first scroll callback.
                    scrollThreshold = visibleItemCount + 1;
                }

                int visibility = firstVisibleItem > scrollThreshold ? View.VISIBLE : View.GONE;
                backToTopButton.setVisibility(visibility);
            }
        };
        // The listener installed in showComments calls this one's onScroll directly, so the button
        // keeps working after data arrives.
        listView.setOnScrollListener(backToTopListener);
    }

    public void createPresenter() {
        LoadingController loadingController = new LoadingController(loadingView) {
            @Override
            public void onLoadingChanged(boolean refresh) {
                // A true flag shows the list's refreshing header, and false hides it.
                if (refresh) {
                    listView.showRefreshing();
                } else {
                    listView.hideRefreshing();
                }
            }

            @Override
            public boolean hasData() {
                // The adapter's item count decides the answer, so it depends on the adapter
                // created in bindViews.
                return adapter.getCount() == 0;
            }
        };

        if (firstLoad) {
            presenter = new ProductCommentPresenter(className, loadingController, this);
        }
    }

    @Override public void showComments(boolean refresh, List<ProductComment> comments) {
        firstLoad = false;
        // The width is set before the items change, so rows bound by this update use the current
        // width.
        adapter.setImageWidth(imageWidth);
        if (refresh) {
            adapter.replaceItems(comments);
        } else {
            adapter.addItems(comments);
        }

        // A new scroll listener is installed on every page delivery. It forwards each event to
        // backToTopListener and adds the one-time prompt check.
        listView.setOnScrollListener(new XListView.OnListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                backToTopListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The prompt fires once the list has moved past about one screen of rows. For
                // example, with 6 rows visible it fires when the first visible index reaches 7.
                if (firstVisibleItem > visibleItemCount && scrollNotify) {
                    scrollNotify = false;
                    // The prompt is only requested when the parent is a
                    // ForemanPackageDetailFragment; any other parent still clears the flag.
                    if (getParentFragment() != null && getParentFragment() instanceof ForemanPackageDetailFragment) {
                        ((ForemanPackageDetailFragment) getParentFragment()).showOrderPhonePop(className);
                    }
                }
            }

            @Override
            public void onViewAttached(View view) {

            }
        });
    }

    @Override public void showError(boolean refresh, String error) { }

    @Override
    public void setLoading(boolean prefetch) {
        // The presenter's flag directly switches pull-up loading of the next page on or off.
        if (prefetch) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }
}
