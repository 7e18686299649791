/*
 * Shows the signed-in user's bookkeeping records, or an empty-state page when there are none.
 * initListener binds this activity as the record view of the shared KeepAccountsPresenter and
 * loads categories. onStart then asks for records, and the presenter answers through showRecords,
 * showEmpty or setDialogMessageForPage. EventBus events from other screens switch between the list
 * fragment and the empty page, and one event can trigger a popup. Adding a record opens the editor
 * when a user is logged in. Otherwise it opens login with request code 101, whose success retries
 * the editor. The activity registers on EventBus in onCreate, and onDestroy unregisters it and
 * releases the presenter singleton.
 */
package com.cylerio.zxsq.rebuild.keepaccounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.keepaccounts.bean.EditEvent;
import com.cylerio.zxsq.rebuild.keepaccounts.fragment.KeepAccountsListFragment;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ActivityStack;
import unnamed.BaseClickListener;
import unnamed.BaseViewHolder;
import unnamed.EventReporter;
import unnamed.KeepAccountsContract;
import unnamed.KeepAccountsPresenter;
import unnamed.OrderPhonePopManager;
import unnamed.PageNavigator;
import unnamed.ViewStyleUtils;

public class KeepAccountsActivity extends CopyOfBaseFragmentActivity implements KeepAccountsContract.RecordView {
  private AccountsHolder accountsHolder;
  private FragmentManager fragmentManager;
  private KeepAccountsPresenter presenter;
  private KeepAccountsListFragment listFragment;
  /**
   * Set after a successful login. If showEmpty runs while it is still set and popShown is false,
   * showEmpty opens the editor automatically.
   */
  private boolean pendingAddRecord;
  /**
   * Set once the popup has been shown, and never cleared here. It then blocks the automatic editor
   * launch in showEmpty.
   */
  private boolean popShown;
  /**
   * Armed by a successful login and consumed by the first "pop" event, so the popup appears at
   * most once per login.
   */
  private boolean pendingPop;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    EventBus.getDefault().register(this);
    ViewStyleUtils.setStatusBarColorDefault(R.color.actionbar_bg, this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so returning from the editor reloads the list. It uses the presenter
    // field, which initListener must assign first.
    loadUserAccounts();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // Releases the shared presenter instance before the EventBus subscription ends.
    KeepAccountsPresenter.getInstance().release();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBack();
      // Back is always consumed here. It pops a fragment when the back stack has entries, and
      // finishes the activity otherwise.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void handleBack() {
    if (fragmentManager.getBackStackEntryCount() > 0) {
      fragmentManager.popBackStack();
    } else {
      finish();
    }
  }

  @Override
  public void initView() {
    super.initView();
    fragmentManager = getSupportFragmentManager();
    // The holder finds its views at construction, so it must be created after the layout is set.
    // Both initListener and the listeners read it.
    accountsHolder = new AccountsHolder(this);
    accountsHolder.addRecordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        EventReporter.getInstance().reportEvent(pageName, "onClickAddRecordBtn");
        openEditPage();
      }
    });
  }

  private String userId;

  @Override
  public void parseIntent(Intent intent) {
    super.parseIntent(intent);
    // The user id is read here when a user is present, and read again before records load or the editor opens.
    if (ZxsqApplication.getInstance().getUser() != null) {
      userId = ZxsqApplication.getInstance().getUser().getUser_id();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_keep_accounts;
  }

  @Override
  public void initListener() {
    super.initListener();
    accountsHolder.loadingLayout.showLoading();
    presenter =KeepAccountsPresenter.getInstance();
    presenter.setRecordView(this);
    presenter.loadCategories();
  }

  private void loadUserAccounts() {
    if (ZxsqApplication.getInstance().isLogged()) {
      if (ZxsqApplication.getInstance().getUser() != null) {
        userId = ZxsqApplication.getInstance().getUser().getUser_id();
        // The second argument is passed as true here and again on error retry.
        presenter.loadRecords(userId,true);
      } else {
        // With no user, or no login, the spinner is hidden and the empty page shown without
        // calling the presenter.
        showEmptyPage();
        accountsHolder.loadingLayout.hide();
      }
    } else {
      showEmptyPage();
      accountsHolder.loadingLayout.hide();
    }
  }

  private void showListFragment(boolean animator) {
    // The fragment is created once and reused. Its "userid" argument keeps the userId current at
    // creation.
    if (listFragment == null) {
      listFragment = new KeepAccountsListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("userid", userId);
      listFragment.setArguments(bundle);
    }
    if (!isFinishing()){
      final FragmentTransaction transaction = fragmentManager.beginTransaction();
      FragmentTransaction replaced = transaction.replace(R.id.content_page, listFragment);
      VdsAgent.onFragmentTransactionReplace(transaction, R.id.content_page, listFragment, replaced);
      // Allowing state loss lets this commit run from an EventBus callback that arrives after
      // state is saved.
      replaced.commitAllowingStateLoss();
    }

  }

  // 添加记录
  BaseClickListener addClickListener = new BaseClickListener(pageName, "onClickOpenAccountsEdit") {
    // Attached to the empty page's start button by showEmptyPage. It takes the same path as the
    // add-record button.
    @Override
    public void handleClick(View v) {
      openEditPage();
    }
  };

  private void openEditPage() {
    if (ZxsqApplication.getInstance().isLogged()) {
      if (ZxsqApplication.getInstance().getUser() != null) {
        startEditActivity();
      } else {
        // The request code 101 must match the one checked in onActivityResult.
        PageNavigator.startLoginForResult(this, 101);
      }
    } else {
      PageNavigator.startLoginForResult(this, 101);
    }
  }

  private void startEditActivity() {
    // Clears the flag so that a later showEmpty does not open the editor a second time.
    pendingAddRecord = false;
    userId = ZxsqApplication.getInstance().getUser().getUser_id();
    Intent intent = new Intent(this, KeepAccountsEditActivity.class);
    intent.putExtra("userid", userId);
    intent.putExtra("sourceType", 112);
    startActivity(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After login, this retries openEditPage. When a user is now present, startEditActivity runs
    // at once and clears pendingAddRecord, so only pendingPop remains for the "pop" event.
    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
      pendingAddRecord = true;
      pendingPop = true;
      openEditPage();
    }
  }

  @Subscribe
  public void onEventOnEditRefreshData(Boolean aBoolean) {
    accountsHolder.hideEmptyView();
    accountsHolder.addRecordButton.setVisibility(View.VISIBLE);
    showListFragment(false);
  }

  @Subscribe
  public void onEventEdit(EditEvent event) {
    // Only a delete-all event is handled. It hides the add button, shows the empty page and
    // detaches the cached list fragment, which later list events reuse.
    if (event.isDelAll) {
      if (!isFinishing()) {
        accountsHolder.addRecordButton.setVisibility(View.GONE);
        showEmptyPage();
        fragmentManager.beginTransaction().remove(listFragment).commitAllowingStateLoss();
      }
    }
  }

  @Subscribe
  public void onEventShowPop(String eventKey) {
    if (eventKey.equals("pop") && pendingPop) {
      pendingPop = false;
      popShown = true;
      // The popup attaches to whatever activity is on top of the stack, which need not be this
      // one.
      OrderPhonePopManager.obtain(ActivityStack.getInstance().getTopActivity()).showOrientedPopup();
    }
  }

  @Override
  public void setDialogMessageForPage(String msg) {
    accountsHolder.loadingLayout.showErrorText(msg);
    // Retry reloads records for the userId held at that moment.
    accountsHolder.loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        presenter.loadRecords(userId,true);
      }
    });
  }

  @Override
  public void showRecords() {
    accountsHolder.loadingLayout.hide();
    accountsHolder.hideEmptyView();
    accountsHolder.addRecordButton.setVisibility(View.VISIBLE);
    showListFragment(true);
  }

  @Override
  public void showEmpty() {
    // Auto-opens the editor only when a login-triggered add is still pending and no popup has been
    // shown.
    if (pendingAddRecord && !popShown) {
      pendingAddRecord = false;
      startEditActivity();
    }
    accountsHolder.loadingLayout.hide();
    showEmptyPage();
  }

  private void showEmptyPage() {
    accountsHolder.initEmptyView();
    accountsHolder.setAddClickListener(addClickListener);
  }

  /**
   * Both findView fields resolve when the holder is constructed. startRecordButton and viewStub
   * stay null until initEmptyView first runs.
   */
  static final class AccountsHolder extends BaseViewHolder {
    private Button addRecordButton = (Button) findView(R.id.btn_add_record_accounts);
    private DataLoadingLayout loadingLayout = (DataLoadingLayout) findView(R.id.loading_accounts_list);
    private ViewStub viewStub;
    private Button startRecordButton;

    public AccountsHolder(Activity activity) {
      super(activity);
    }

    /**
     * The first call inflates the stub, wires its toolbar and shows the layout. Later calls only
     * make it visible again. After inflation, setVisibility on a ViewStub applies to the inflated
     * layout, which is what the show and hide methods rely on.
     */
    public void initEmptyView() {
      if (viewStub == null) {
        viewStub = (ViewStub) findView(R.id.viewstub_keep_accounts_layout);
        viewStub.inflate();
        startRecordButton = (Button) findView(R.id.btn_start_record);
        CommonActionBar actionBar = (CommonActionBar) findView(R.id.start_account_toolbar);
        actionBar.setLeftImgBtnWithListener(R.drawable.ic_default_keep_accounts_back, new View.OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The empty page's own back icon closes the whole activity.
            AccountsHolder.this.getActivity().finish();
          }
        });
        actionBar.getmTvTitle().setVisibility(View.GONE);
        actionBar.setActionBarBackground(getActivity().getResources().getColor(R.color.transparent));
        actionBar.getBottomLine().setVisibility(View.GONE);
      } else {
        showEmptyView();
      }
    }

    public void showEmptyView() {
      if (viewStub != null) {
        viewStub.setVisibility(View.VISIBLE);
      }
    }

    public void hideEmptyView() {
      if (viewStub != null) {
        viewStub.setVisibility(View.GONE);
      }
    }

    /**
     * Requires that initEmptyView has run, since it creates startRecordButton. showEmptyPage calls
     * the two in that order.
     */
    public void setAddClickListener(BaseClickListener listener) {
      startRecordButton.setOnClickListener(listener);
    }
  }
}
