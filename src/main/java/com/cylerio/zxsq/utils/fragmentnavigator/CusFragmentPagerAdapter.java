/*
 * Pager adapter that keeps one fragment per page in the FragmentManager, tagged by container id
 * and item id. It switches pages by showing the selected fragment and hiding the others rather
 * than recreating them. instantiateItem opens and commits its own transaction, looking fragments
 * up by tag and creating missing ones through the subclass's getItem. destroyItem and
 * detachAllFragments instead queue detaches on the shared curTransaction, which finishUpdate
 * commits and then executes. Subclasses supply getItem, getCount and getItemIds; saveState returns
 * null, so the adapter keeps no state of its own across recreation.
 */
package com.cylerio.zxsq.utils.fragmentnavigator;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

import unnamed.Logger;

/**
 * Implementation of {@link PagerAdapter} that
 * uses a {@link Fragment} to manage each page.
 */
public abstract class CusFragmentPagerAdapter extends PagerAdapter {
  private final FragmentManager fragmentManager;
  /**
   * Pending transaction shared by destroyItem, detachAllFragments and finishUpdate; it is reset to
   * null once committed.
   */
  private FragmentTransaction curTransaction = null;
  private Fragment currentPrimaryItem = null;
  private int currentIndex = 0;

  public CusFragmentPagerAdapter(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /**
   * Return the Fragment associated with a specified position.
   */
  public abstract Fragment getItem(int position);


  /**
   * Feeds the fragment tag, so overriding it changes the tags that existing fragments are looked
   * up under.
   */
  public long getItemId(int position) {
    return position;
  }

  private Fragment addFragment(final ViewGroup container, int position, final FragmentTransaction transaction) {
    final Fragment fragment = getItem(position);
    long itemId = getItemId(position);
    String addId = makeFragmentName(container.getId(), itemId);
    int containerId = container.getId();
    // transaction.add runs while the arguments are evaluated, so the fragment is already queued
    // under its tag when the analytics hook receives the returned transaction.
    VdsAgent.onFragmentTransactionAdd(transaction, containerId, fragment, addId, transaction.add(containerId, fragment, addId));
    return fragment;
  }

  private void attachItem(final ViewGroup container, int position, final FragmentTransaction transaction){
    long itemId = getItemId(position);
    // A hit means the page was added earlier and only needs showing again, which keeps its view
    // and state instead of rebuilding them.
    Fragment obj = fragmentManager.findFragmentByTag(makeFragmentName(container.getId(), itemId));
    if (obj == null) {
      obj = addFragment(container, position, transaction);
    } else {
      VdsAgent.onFragmentShow(transaction, obj, transaction.show(obj));
    }
    if (obj != null) {
      obj.setUserVisibleHint(true);
    }
  }

  private void hideItem(final ViewGroup container, int position, final FragmentTransaction transaction){
    long itemId = getItemId(position);
    Fragment obj = fragmentManager.findFragmentByTag(makeFragmentName(container.getId(), itemId));
    // Pages that were never instantiated have no fragment yet, so they are skipped rather than
    // created just to be hidden.
    if (obj != null) {
      transaction.hide(obj);
      obj.setUserVisibleHint(false);
    }
  }

  @Override
  public void startUpdate(ViewGroup container) {
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Opened and committed within this call, so all the shows and hides of one page switch are
    // applied together.
    curTransaction = fragmentManager.beginTransaction();
    int count = getCount();
    // getItemIds must return at least getCount() entries, and each entry is both compared with
    // position and used as a position for hiding. For ids {0, 1, 2} and position 1, page 1 is
    // shown or added, and pages 0 and 2 are hidden if they exist.
    int[] ids = getItemIds();
    for (int i = 0; i < count; i++) {
      if (position == ids[i]) {
        attachItem(container, position, curTransaction);
      } else {
        hideItem(container, ids[i], curTransaction);
      }
    }
    curTransaction.commitAllowingStateLoss();
    curTransaction = null;
    return null;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Opened lazily so that several detaches in one update share a single transaction, which
    // finishUpdate commits.
    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    curTransaction.detach((Fragment)object);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment)object;
    // Only on a change is the previous primary fragment's menu and visibility hint turned off
    // before the new one's are turned on; a null object just clears the old one.
    if (fragment != currentPrimaryItem) {
      if (currentPrimaryItem != null) {
        currentPrimaryItem.setMenuVisibility(false);
        currentPrimaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentPrimaryItem = fragment;
    }
  }

  public void detachAllFragments(){
    curTransaction = fragmentManager.beginTransaction();
    // Queues a detach of every fragment the manager holds, not only this adapter's pages; nothing
    // is committed until finishUpdate runs.
    List<Fragment> fragmentList = fragmentManager.getFragments();
    Logger.logError("fragment" + fragmentList.size());
    for(int i = 0; i < fragmentList.size(); i++){
      curTransaction.detach(fragmentList.get(i));

    }
  }

  public void removeFragment(Fragment f){
    if (f != null) {
      // commitNowAllowingStateLoss removes the fragment synchronously, even after the host has
      // saved its state.
      FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
      fragTransaction.remove(f);
      fragTransaction.commitNowAllowingStateLoss();
      System.gc();
    }
  }
  @Override
  public void finishUpdate(ViewGroup container) {
    if (curTransaction != null) {
      curTransaction.commitAllowingStateLoss();
      curTransaction = null;
      // Runs the queued detaches right away instead of on a later main-thread pass.
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment)object).getView() == view;
  }

  @Override public Parcelable saveState() {
    return null;
  }

  @Override public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * Builds the tag under which the fragment of a page is stored.
   */
  private static String makeFragmentName(int viewId, long id) {
    // For container id 7 and item id 2 this gives "android:switcher:7:2", so the same page in the
    // same container always maps to the same tag.
    return "android:switcher:" + viewId + ":" + id;
  }

  public abstract int[] getItemIds();

  /**
   * Returns null when the page at position has never been added to this container.
   */
  public Fragment getFragmentAt(ViewGroup container, int position){
    long itemId = getItemId(position);
    String name = makeFragmentName(container.getId(), itemId);
    return fragmentManager.findFragmentByTag(name);
  }
}
