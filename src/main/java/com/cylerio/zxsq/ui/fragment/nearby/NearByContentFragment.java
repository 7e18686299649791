/*
 * Picks and hosts one child fragment in the id_nearby_content container: a nearby-search page when
 * no usable search history is stored, or a foreman list when a saved history has a city.
 * resolveFragmentTag reads the JSON history under "nearbySearchHis" from AppPrefs, stores the
 * parsed object in nearbyHouse and returns a tag. createFragment then builds the child from that
 * tag and object, so it must always run after resolveFragmentTag. On resume and whenever this
 * fragment is shown again, the tag is worked out afresh, so a history saved in the meantime
 * replaces the child. Each time the view is created or shown, a location dialog may also appear.
 */
package com.cylerio.zxsq.ui.fragment.nearby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.foreman.lists.ForemanLisFragment;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import unnamed.StringUtils3;
import unnamed.SiteHelper;
import unnamed.AppPrefs;
import unnamed.AppUtils;

/**
 * 附近工长内容切换fragment
 *
 */
public class NearByContentFragment extends BaseFragment {

    /**
     * Set as a side effect of resolveFragmentTag and read by createFragment; null when no history
     * is stored.
     */
    private NearbySearchHouse nearbyHouse = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_content, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String tag = resolveFragmentTag();
        // The child manager restores an existing child on recreation, so a new child is only added
        // when the container is still empty; otherwise two would be stacked.
        if (getChildFragmentManager().findFragmentById(R.id.id_nearby_content) == null) {
            Fragment fragment = createFragment(tag);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.id_nearby_content, fragment, tag)
                    .commit();
        }

        showGpsNotOpenTip();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Passes false, so the current child is shown and told it is visible, which lets it
            // refresh its own data.
            switchChildFragment(hidden, true);
            showGpsNotOpenTip();
        }

    }

    private void showGpsNotOpenTip() {
        SiteInfo siteInfo = SiteHelper.getCurrentSite();
        // With no current site, the site looked up by city name is used instead.
        if (siteInfo == null) {
            siteInfo = SiteHelper.getSiteByCity("成都");
        }

        boolean gpsisOpen = false;

        // an empty site id or the placeholder id "99999" means no located site
        gpsisOpen = !(StringUtils3.isEmpty(siteInfo.getSite_id()) || siteInfo.getSite_id().equals("99999"));

        if (!gpsisOpen) {

            AppUtils.showGpsDialogWithTitle(pageTag, getActivity(), getString(R.string.gps_not_open_message), "您的定位服务未开启");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        switchChildFragment(false, true);
    }

    /**
     * When no child with the current tag exists, for example on first use or after the history
     * changed the tag, replace swaps out whatever child is in the container. Otherwise only its
     * visibility is toggled. When isResume is true, the hidden state is also passed to the child
     * directly, so it refreshes even when show leaves its visibility unchanged.
     */
    private void switchChildFragment(boolean hidden, boolean isResume) {
        String tag = resolveFragmentTag();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.id_nearby_content, createFragment(tag), tag)
                    .commitAllowingStateLoss();
        } else {
            if (hidden) {
                getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            if (isResume) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * Example: no stored history, or a history whose city is empty, gives "NearByFragment"; a
     * history with city "X" gives "ForemanLisFragment".
     */
    private String resolveFragmentTag() {

        String nearbyHistory = AppPrefs.getInstance().getStringOrDefault("nearbySearchHis",
                null);
        if (!StringUtils3.isEmpty(nearbyHistory)) {
            nearbyHouse = JSON.parseObject(nearbyHistory, NearbySearchHouse.class);
        } else {
            nearbyHouse = null;
        }
        if(nearbyHouse==null ||StringUtils3.isEmpty(nearbyHouse.getCity())){
            return   "NearByFragment";
        }
        return "ForemanLisFragment";
    }

    private Fragment createFragment(String tag) {

        Fragment fragment = null;
        if ("ForemanLisFragment".equalsIgnoreCase(tag)) {
            Bundle args = new Bundle();
            args.putBundle("Bundle", new Bundle());
            // The house is passed only when one was parsed, so the list gets no "nearby_house"
            // entry otherwise.
            if (nearbyHouse != null)
                args.putSerializable("nearby_house", nearbyHouse);
            fragment = ForemanLisFragment.newInstance(args,
                    false, false);
        } else {

            fragment = NearByFragment.newInstance(false, false);

        }
        return fragment;
    }
}
