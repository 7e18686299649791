/*
 * A PagerAdapter base that supplies each ViewPager page as a Fragment built by the subclass's
 * createFragment. It reuses any fragment already in the manager under a tag made from the
 * container id and item id. instantiateItem gathers new pages into one shared pending transaction,
 * which finishUpdate commits (allowing state loss) and then executes at once. So pages must be
 * instantiated before finishUpdate runs. setPrimaryItem tracks the page being shown and moves menu
 * visibility and the user-visible hint onto it.
 */
package com.cylerio.zxsq.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment实现ViewPager的适配器
 */
public abstract class AbsFragmentPagerAdapter extends PagerAdapter {

	/**
	 * The manager the pages are added to and found in, given by the host.
	 */
	private FragmentManager fragmentManager;
	/**
	 * The page last set as primary; only it has menu visibility and the user-visible hint turned
	 * on.
	 */
	private Fragment currentFragment;
	/**
	 * Shared by every instantiateItem call until finishUpdate commits it; null means no
	 * transaction is open.
	 */
	private FragmentTransaction currentTransaction = null;

	public AbsFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		final long itemId = getItemId(position);

		String name = makeFragmentName(container.getId(), itemId);
		// Looks for a page added earlier under the same tag. Example: container id 7 and item id 2
		// give "android:switcher:7:2". A page found this way is returned without being added
		// again.
		Fragment fragment = fragmentManager.findFragmentByTag(name);
		if (fragment == null) {
			fragment = createFragment(position);
			currentTransaction.add(container.getId(), fragment,
					makeFragmentName(container.getId(), itemId));
			// A newly added page starts hidden from menus and the visible hint unless it is
			// already the primary page.
			if (fragment != currentFragment) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentFragment) {
			if (currentFragment != null) {
				currentFragment.setMenuVisibility(false);
				currentFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentFragment = fragment;
		}
	}
	public abstract Fragment createFragment(int position);

	/**
	 * Defaults to the position; the fragment tag is built from this value, so positions returning
	 * the same id share one fragment.
	 */
	public long getItemId(int position) {
		return position;
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			// Runs the committed adds at once, so each fragment's view exists when
			// isViewFromObject compares it.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

}
