/*
 * Lists a user's bill records under a zooming header that shows the total spent, and lets each row
 * be edited or deleted. Data comes from the shared KeepAccountsPresenter: loadRecords leads to
 * showRecords, and deleteRecord leads to onDeleteSuccess or onDeleteFailure. A delete removes the
 * row at selectedPosition and lowers the shown total locally instead of reloading. A Boolean event
 * on the bus triggers a full reload. The chart button hides this fragment and adds a
 * KeepAccountsChartFragment on the back stack with the same user id.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountRecord;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.keepaccounts.KeepAccountsEditActivity;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.EditEvent;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomListViewEx;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BaseViewHolder;
import unnamed.KeepAccountAdapter;
import unnamed.KeepAccountsContract;
import unnamed.KeepAccountsPresenter;
import unnamed.MessageDialog2;
import unnamed.ViewGroupOffsetListener;

public class KeepAccountsListFragment extends BaseFragment implements
        KeepAccountsContract.DeleteView, KeepAccountsContract.RecordView {

    private ListHeaderHolder holder;
    private KeepAccountAdapter adapter;
    private KeepAccountsPresenter presenter;

    private FragmentManager fragmentManager;
    private KeepAccountsChartFragment chartFragment;

    private String userId;

    /**
     * Row last acted on; onDeleteSuccess removes this position, so it must still match the row
     * whose delete was confirmed.
     */
    private int selectedPosition;
    private KeepAccountRecord currentRecord;
    /**
     * Running total after local deletes; null or empty means starting again from the presenter's
     * sum.
     */
    private String currentSum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && null != holder && null != holder.listView) {
            ListView lv = (ListView)holder.listView.getMyRootView();
            // On returning from the chart, replays a scroll event so the header and action bar
            // match the list position again; 10 is passed as the visible item count.
            holder.listView.onScroll(lv, lv.getFirstVisiblePosition(),10,lv.getAdapter().getCount());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for openChartFragment, which adds the chart fragment into R.id.content_page of the
        // activity.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_keep_accounts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarColor(R.color.transparent);

        Bundle bundle = getArguments();

        presenter = KeepAccountsPresenter.getInstance();
        // The presenter is shared, so both view roles are set to this fragment before any load or
        // delete is started.
        presenter.setRecordView(this);
        presenter.setDeleteView(this);

        holder = new ListHeaderHolder(getActivity(), view);
        // Starts empty until showRecords fills it; bindListeners below needs both holder and
        // adapter to exist.
        adapter = new KeepAccountAdapter(getActivity(), null);
        holder.listView.setAdapter(adapter);

        bindListeners();

        if (bundle != null) {
            userId = bundle.getString("userid");
        }
        // The first load passes false as the refresh flag; later events pass the posted value.
        presenter.loadRecords(userId, false);
        holder.actionBar.setRightTxtBtnWithIcon("账单", R.drawable.ic_keep_accounts_chart,
                new BaseClickListener(className,"onclickChart") {
                    @Override
                    public void handleClick(View v) {
                        openChartFragment();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void bindListeners() {

        adapter.setOnItemActionListener(new KeepAccountAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int position, KeepAccountRecord.DataBean item, boolean deleteEnable) {
                selectedPosition = position;
                if (deleteEnable) {
                    showDeleteConfirm(item);
                } else {
                    openEditor(item);
                }
            }
        });

        holder.actionBar.bindListView(holder.listView, new ViewGroupOffsetListener() {
            @Override
            public void onStateChanged(boolean down) {
                // When onStateChanged reports true, every swiped-open row is closed.
                if (down) {
                    adapter.closeAllItems();
                }
            }

            @Override
            public void onOffsetChanged(ViewGroup containerView, float offset, int scrollDist) {

            }
        },null);
    }

    private void showDeleteConfirm(final KeepAccountRecord.DataBean item) {

        final MessageDialog2 dialog = MessageDialog2.create(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessageText("确认删除此条内容?");
        dialog.setPositiveButton(R.string.txt_ensure, new BaseClickListener(className,"delDialog") {
            @Override
            public void handleClick(View v) {
                // Deletion is by record id; the row itself is removed only in onDeleteSuccess,
                // which also closes the loading dialog.
                dialog.dismiss();
                showLoadingDialog("删除中...");
                presenter.deleteRecord(item.getId());
            }
        });

        dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(className,"cancelDialog") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void openEditor(KeepAccountRecord.DataBean item) {

        // The editor gets the user id and the tapped record as extras, with sourceType set to 110.
        Intent intent = new Intent(getActivity(), KeepAccountsEditActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("noterecord", item);
        intent.putExtra("sourceType", 110);
        startActivity(intent);
    }

    private void openChartFragment() {
        // The chart fragment is built once and reused, so its user id is fixed to the value at
        // first open.
        if (chartFragment == null) {
            chartFragment = new KeepAccountsChartFragment();
            Bundle args = new Bundle();
            args.putString("userid", userId);
            chartFragment.setArguments(args);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
                // Added beside the list, which it hides (not replaced), and placed on the back stack
                // so the chart's back button pops it and shows the list again.
                FragmentTransaction beginTransaction = ft.hide(this).add(R.id.content_page, chartFragment);
                           VdsAgent.onFragmentTransactionAdd(ft,R.id.content_page, chartFragment,
                        beginTransaction);
                                beginTransaction
                .addToBackStack(null).commit();
    }

    /**
     * The posted Boolean becomes the refresh flag of loadRecords; the chart fragment subscribes to
     * the same event type.
     */
    @Subscribe
    public void onEventOnEditRefreshData(Boolean refresh) {
        presenter.loadRecords(userId,refresh);
    }

    @Override
    public void showRecords() {
        currentRecord = presenter.getRecord();
        // Reset so the next delete subtracts from this record's sum rather than from an older
        // running total.
        currentSum = null;
        adapter.replaceItems(currentRecord.getData());
        holder.setTotalAmount(currentRecord.getSum());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onDeleteFailure() {
        dismissLoadingDialog();
        showToast("删除失败！");
    }

    @Override
    public void onDeleteSuccess() {
        // removeItem returns the removed row, whose money is subtracted from the total below.
        KeepAccountRecord.DataBean removed = adapter.removeItem(selectedPosition);
        dismissLoadingDialog();
        showToast("删除成功！");

        // Once no rows remain, the total is cleared and an EditEvent(true) is posted for
        // subscribers of that event.
        if (adapter.getCount() <= 0) {
            holder.setTotalAmount("");
            EventBus.getDefault().post(new EditEvent(true));
        } else if (null != currentRecord && null != removed) {
            // The first delete after a load subtracts from the presenter's sum, later ones from
            // currentSum: deleting amounts a then b from sum s shows s−a, then s−a−b.
            if (TextUtils.isEmpty(currentSum)) {
                currentSum = AppUtils.subtractMoney(currentRecord.getSum(), removed.getMoney());
            } else {
                currentSum = AppUtils.subtractMoney(currentSum,removed.getMoney());
            }
            holder.setTotalAmount(currentSum);
        }
    }

    @Override
    public void setDialogMessageForPage(String errorDesc) {

    }


    /**
     * Holds the zooming list, header image, action bar and total text.
     */
    static final class ListHeaderHolder extends BaseViewHolder {

        private PullToZoomListViewEx listView;

        private ImageView bgHead;
        private CommonActionBar actionBar;
        private TextView totalPriceView;

        public ListHeaderHolder(Activity activity, View rootView) {
            super(activity, rootView);

            listView = (PullToZoomListViewEx) findView(R.id.listview);
            bgHead = (ImageView) findView(R.id.bg_head);

            // The inner ListView gets a white background, and the header image stays still since
            // zoom on move is off.
            ListView list = (ListView)listView.getMyRootView();
            list.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

            bgHead.setImageResource(R.drawable.bg_keep_accounts);
            listView.setMoveZoom(false);
            actionBar = (CommonActionBar) findView(R.id.toolbar_actionbar);
            totalPriceView = (TextView) findView(R.id.txt_price_title);

            setupActionBar();
        }

        private void setupActionBar() {
            actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener("KeepAccountsListFragment","onclickBack") {
                @Override
                public void handleClick(View v) {
                    // Back closes the whole activity rather than popping a fragment.
                    ListHeaderHolder.this.getActivity().finish();
                }
            });
            actionBar.setActionBarTitleSize(14);
            actionBar.setTitleEms(30, 1);
        }

        public void setTotalAmount(String sum) {

            SpannableString span = new SpannableString(String.format(" 总支出（元）\n %s",
                    AppUtils.fenToYuanTwoDecimal(sum, "0.00")));
            // Index 7 ends the prefix " 总支出（元）" (a space plus six characters), so the label is
            // 15dp and the newline and amount are 30dp.
            span.setSpan(new AbsoluteSizeSpan(15,true),0,7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(30,true),7,span.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceView.setText(span);
            // The action bar title repeats the total on one line.
            actionBar.setActionBarTitle(String.format(" 总支出:%s", AppUtils.fenToYuanTwoDecimal(sum, "0.00")));
        }
    }

}
