/*
 * Shows the nearby-foreman entry page: an action bar with an optional back button, a stub-inflated
 * search bar and a count of pending reservations. Tapping the search bar opens
 * SearchAddressActivity with request code 5001. A house returned from it is saved as JSON under
 * "nearbySearchHis", which NearByContentFragment reads to switch to the foreman list. The search
 * mode is also recorded in SearchStateInfo. The count is shown first from AppCache and then
 * replaced when the per-site foreman-number request answers.
 */
package com.cylerio.zxsq.ui.fragment.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanNumberBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.StringUtils3;
import unnamed.AppCache;
import unnamed.TrackClickListener;
import unnamed.PageNavigator;
import unnamed.SiteHelper;
import unnamed.AppPrefs;
import unnamed.ApiManager;
import unnamed.ResponseCallback;

public class NearByFragment extends BaseFragment {


    private boolean isBack = false;
    private boolean showDialog;
    private CommonActionBar actionBar;
    private TextView appointmentNumberText;
    private LinearLayout searchLayout;
    /**
     * Non-null only after initViewStub has run, so it marks that appointmentNumberText is ready.
     */
    private View stubView;
    private View rootView;

    /**
     * The flags go into the arguments, so onCreate can read them back after the system recreates
     * the fragment.
     */
    public static NearByFragment newInstance(boolean isBack,
                                             boolean showDialog) {
        NearByFragment fragment = new NearByFragment();
        Bundle args = new Bundle();
        args.putBoolean("isBack", isBack);
        args.putBoolean("isShowDialog", showDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsExcluded = true;
        isBack = getArguments().getBoolean("isBack", false);
        showDialog = getArguments().getBoolean("isShowDialog", false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBar = (CommonActionBar) view
                .findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("附近工长");
        // The left back button is added only when isBack is true; clicking it closes the whole
        // host activity.
        if (isBack) {
            actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                    new TrackClickListener(pageTag, "back") {

                        @Override
                        public void onViewClick(View v) {
                            getActivity().finish();
                        }
                    });
        }

        initViewStub(view);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view may not exist yet when the hidden state changes, and refreshing then would use
        // a text view that was never looked up.
        if (!hidden&&stubView!=null) {
            refreshAppointmentNumber();
        }

    }

    private void initViewStub(View view) {
        ViewStub stubA = (ViewStub) view.findViewById(R.id.viewstub_a);
        // Inflating replaces the stub, so its content is looked up afterwards through the inflated
        // layout's own id.
        stubA.inflate();
        stubView = view.findViewById(R.id.nearby_view_stub_a);
        initSearchLayout(stubView);
        refreshAppointmentNumber();
    }


    private void initSearchLayout(View view) {
        appointmentNumberText = (TextView) view
                .findViewById(R.id.tv_appointment_number);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);

        searchLayout.setOnClickListener(new TrackClickListener(pageTag, "gosearch") {

            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                // The request code 5001 must match the check in onActivityResult, or the result is
                // ignored.
                PageNavigator.startActivityForResult(NearByFragment.this,
                        SearchAddressActivity.class, bundle,
                        5001);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other requests, and results that are not RESULT_OK, leave the stored history
        // untouched.
        if (requestCode == 5001
                && resultCode == Activity.RESULT_OK) {

            NearbySearchHouse nearbyHouse = (NearbySearchHouse) data
                    .getSerializableExtra("nearby_house");

            if (nearbyHouse != null) {

                // The stored history is only acted on when the parent next resumes or is shown; at
                // that point a non-empty city switches it to the foreman list.
                AppPrefs.getInstance().putString("nearbySearchHis",
                        JSON.toJSONString(nearbyHouse));
                // A missing extra counts as false, so the mode is NEARBY unless the search screen
                // set isSearch.
                boolean isSearch = data.getBooleanExtra("isSearch", false);
                if (isSearch) {
                    SearchStateInfo.getInstance().setIsSearch(
                            SearchStateInfo.SEARCH);
                } else {
                    SearchStateInfo.getInstance().setIsSearch(
                            SearchStateInfo.NEARBY);
                }
            }
        }

    }

    /**
     * 刷新待预约的人数
     */
    private void refreshAppointmentNumber() {
        // A count of 0 or less shows "..." until the request answers; a cached 12 shows "12"
        // straight away.
        final int number = AppCache.getReservationCount();
        if (number <= 0) {
            appointmentNumberText.setText("...");
        } else {
            appointmentNumberText.setText(number + "");
        }


        SiteInfo siteInfo = SiteHelper.getCurrentSite();
        if (siteInfo == null)
            siteInfo = SiteHelper.getSiteByCity("成都");


        if (siteInfo != null) {
            String siteId = siteInfo.getSite_id();

            // The request runs asynchronously, and its callback overwrites the text shown from the
            // cache.
            ApiManager.getInstance().getForemanApi().getForemanNumber(siteId).enqueue(new ResponseCallback<BaseResponse<ForemanNumberBean>>() {

                @Override
                public void onSuccess(BaseResponse<ForemanNumberBean> response) {

                    if (response != null && response.status == ResponseCallback.STATUS_SUCCESS && response.data != null) {
                        final String reservationNum = response.data.reservationNum;

                        // A non-empty server value is shown and cached for the next refresh; for
                        // example "8" displays 8 and sets the cache to 8.
                        if (!StringUtils3.isEmpty(reservationNum)) {
                            appointmentNumberText.setText(reservationNum + "");
                            AppCache.setReservationCount(Integer.valueOf(reservationNum));
                        } else {
                            // With an empty value, outside site mode the count shows "0"; in site
                            // mode it falls back to the cached number captured before the request.
                            if(!SiteHelper.isSiteMode()){
                                appointmentNumberText.setText("0");
                            }else {
                                appointmentNumberText.setText(number + "");
                            }

                        }
                    } else {
                        // A failed status or empty response shows the captured cached number, so a
                        // cached 0 turns "..." into "0".
                        appointmentNumberText.setText(number + "");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failed network call likewise shows the captured cached number.
                    appointmentNumberText.setText(number + "");
                }
            });
        }


    }
}
