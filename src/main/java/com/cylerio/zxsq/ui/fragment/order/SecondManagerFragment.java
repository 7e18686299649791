/*
 * Shows either a company list or a nearby-foreman list inside the child container
 * second_manager_layout. The choice depends on the held site's foreman-process flag. The site
 * first comes from the fragment arguments and is replaced whenever a local city-change broadcast
 * delivers a new one from the application. The receiver is registered in onCreate and unregistered
 * in onDestroy, so it outlives view rebuilds. Each time the view is created, refreshForSite(null)
 * rebuilds the child for whatever site is held.
 */
package com.cylerio.zxsq.ui.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.ui.fragment.company.CompanyListFragment;
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment;

public class SecondManagerFragment extends BaseFragment {
    /**
     * Site that decides which child list is shown; while it is null the company list is used.
     */
    private SiteInfo siteInfo = null;
    private BroadcastReceiver receiver;

    public static SecondManagerFragment newInstance(SiteInfo siteInfo) {
        SecondManagerFragment fragment = new SecondManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("site_info", siteInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsExcluded = true;
        // Reacts only to the city-change action by rebuilding the child list for the application's
        // current site.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                if ("action_change_city_in_home_fragment".equals(intent.getAction())) {
                    // If the application has no site, refreshForSite keeps the previously held
                    // site and rebuilds the same kind of child.
                    refreshForSite(ZxsqApplication.getInstance().getSiteInfo());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_change_city_in_home_fragment");         //更换城市广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments only while no site is held, so a site chosen through a
        // broadcast is kept when the view is rebuilt.
        if (siteInfo == null) {
            siteInfo = (SiteInfo) getArguments().getSerializable("site_info");
        }
        return inflater.inflate(R.layout.fragment_second_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null argument keeps the held site, so this only builds the child list that matches it.
        refreshForSite(null);
    }

    /**
     * A non-null argument replaces the held site and a null one keeps it. Either way the child in
     * second_manager_layout is replaced with a new list fragment.
     */
    public void refreshForSite(SiteInfo siteInfo) {
        if (siteInfo != null) {
            this.siteInfo = siteInfo;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only a flag of exactly 1 selects the foreman list: a null site, flag 0 or flag 2 all
        // show the company list.
        if (this.siteInfo == null || this.siteInfo.getIs_foreman_process() != 1) {
            CompanyListFragment fragment = CompanyListFragment.newInstance("", 0, null, false);
            // ft.replace is evaluated as the last argument, so the replace is already applied to
            // ft before VdsAgent receives the call.
            VdsAgent.onFragmentTransactionReplace(ft, R.id.second_manager_layout, fragment,
                    "CompanyListFragment",
                    ft.replace(R.id.second_manager_layout, fragment, "CompanyListFragment"));
        } else {
            NearbyForemanListFragment fragment = new NearbyForemanListFragment();
            VdsAgent.onFragmentTransactionReplace(ft, R.id.second_manager_layout, fragment,
                    "NearbyForemanListFragment",
                    ft.replace(R.id.second_manager_layout, fragment, "NearbyForemanListFragment"));
        }
        // Lets a broadcast-driven refresh commit even after state has been saved, without
        // throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child is looked up by the tag given in replace, so only the company list is told.
        // When the foreman list is shown, nothing is forwarded.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("CompanyListFragment");
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
        if (!hidden) {
            setStatusBarColor(R.color.white);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar is set white here and again in onHiddenChanged each time the fragment is
        // shown.
        setStatusBarColor(R.color.white);
    }


}
