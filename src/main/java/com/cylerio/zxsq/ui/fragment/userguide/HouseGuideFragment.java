/*
 * Shows five house-area options in a two-column grid and keeps at most one of them checked. On
 * completion it saves the checked ids to app preferences and hands control to whichever guide
 * activity hosts it. onCreateView binds the views and the adapter, then onViewCreated fills the
 * list and wires the listeners, so every view exists before a listener touches it. The choice is
 * held in selectedPosition and in the adapter's checked flags, and the grid click handler keeps
 * the two in step. Each navigation call is routed by checking the host activity's type.
 */
package com.cylerio.zxsq.ui.fragment.userguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.guide.GuideView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.QuoteGuideActivity;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.BaseClickListener;
import unnamed.EventReporter;
import unnamed.GuideAdapter;

/**
 * 房屋面积选择
 */

public class HouseGuideFragment extends BaseFragment {

    /**
     * Rebuilt on every initData call and handed whole to the adapter.
     */
    private List<GuideView> guideViewList;
    private String[] titles;
    private RecyclerView recyclerView;
    private GuideAdapter adapter;
    /**
     * Read by index in step with the guide_house_title array, so that array must not hold more
     * entries than this one, or initData throws ArrayIndexOutOfBoundsException.
     */
    private int[] imageIds = {
            R.drawable.guide_area_60_90,
            R.drawable.guide_area_max60,
            R.drawable.guide_area_90_120,
            R.drawable.guide_fushi,
            R.drawable.guide_area_min150
    };
    private Button nextButton;
    private TextView breakButton;
    private ImageView backButton;
    private ImageView closeButton;
    /**
     * Stays true when there are no arguments or no "showBreak" key. It decides whether the break
     * link or the close icon is shown.
     */
    private boolean showBreakButton = true;

    /**
     * The flag is kept in the fragment arguments, so a fragment the system recreates keeps
     * it.
     */
    public static HouseGuideFragment newInstance(boolean isShowbreakButton) {
        final HouseGuideFragment fragment = new HouseGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBreak", isShowbreakButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        bindViews(rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListeners();
    }

    /**
     * Grid index of the one checked option, or -1 before the first pick. It lets the click handler
     * uncheck the previous item without scanning the list. As a fragment field it outlives a
     * recreated view.
     */
    private int selectedPosition = -1;

    private void setListeners() {
        adapter.setOnGuideClickListener(new GuideAdapter.OnGuideClickListener() {
            @Override
            public void onGuideClick(GuideAdapter adapter, int position, GuideView guideView) {
                // Tapping the option that is already checked returns here, so it is neither
                // unchecked nor reported again.
                if (guideView.isChecked()) {
                    return;
                }

                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }

                EventReporter.getInstance().reportEvent(className, "houseSelect");

                // Example: with option 0 checked, tapping option 2 unchecks 0, checks 2 and stores
                // 2. The -1 test skips the uncheck on the very first pick.
                if (selectedPosition != -1 && selectedPosition != position) {
                    adapter.setChecked(selectedPosition, false);
                }

                adapter.setChecked(position, true);
                selectedPosition = position;
            }
        });

        breakButton.setOnClickListener(new BaseClickListener(className, "houseBreak") {
            @Override
            public void handleClick(View v) {
                exitGuide();
            }
        });

        nextButton.setOnClickListener(new BaseClickListener(className, "houseNext") {
            @Override
            public void handleClick(View v) {
                goNext();
            }
        });

        backButton.setOnClickListener(new BaseClickListener(className, "modelBack") {
            @Override
            public void handleClick(View v) {
                goBack();
            }
        });

        closeButton.setOnClickListener(new BaseClickListener(className, "modelClose") {
            @Override
            public void handleClick(View v) {
                exitGuide();
            }
        });
    }

    /**
     * A QuoteGuideActivity host gets onQuoteButtonClick and a QuoteGuideTrackActivity host
     * restarts its guide flow. A null or any other activity fails both instanceof tests, and
     * nothing happens.
     */
    private void exitGuide() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).onQuoteButtonClick();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).restartGuideFlow();
        }
    }

    private void goBack() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).goPreviousPage();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).goPreviousPage();
        }
    }

    private void goNext() {
        // The preference is written before either host callback runs, and it is written even when
        // the host matches neither type.
        AppPrefs.getInstance().putString("guideHouse", adapter.getCheckedIds());
        FragmentActivity activity = getActivity();
        if (activity instanceof QuoteGuideActivity) {
            ((QuoteGuideActivity) activity).initPresenterAndFinish();
        } else if (activity instanceof QuoteGuideTrackActivity) {
            ((QuoteGuideTrackActivity) activity).startGuideFlow();
        }
    }

    private void initData() {
        titles = getResources().getStringArray(R.array.guide_house_title);
        guideViewList = new ArrayList<>();
        // The list is built inside a Runnable queued on the RecyclerView, so it runs on the main
        // thread after onViewCreated returns, by which time setListeners has attached the click
        // handler.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < titles.length; i++) {
                    final GuideView guideView = new GuideView(imageIds[i], titles[i], false);
                    // Ids are one-based strings of the index, so index 0 becomes "1".
                    guideView.setId(i + 1 + "");
                    //第4项的 id 改为 6
                    if (guideView.getId().equals("4")) {
                        guideView.setId("6");
                    }
                    // In grid order the ids end up as "1", "2", "3", "6", "5".
                    guideViewList.add(guideView);
                }
                adapter.setGuides(guideViewList);
            }
        });
    }

    private void bindViews(final View rootView) {
        breakButton = (TextView) rootView.findViewById(R.id.break_btn);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setText("完成");
        backButton = (ImageView) rootView.findViewById(R.id.backBtn);
        backButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        closeButton = (ImageView) rootView.findViewById(R.id.close_btn);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is created once per fragment instance and survives view recreation, so a
        // rebuilt view reattaches the same adapter.
        if (adapter == null) {
            adapter = new GuideAdapter(getActivity());
        }
        //设置Adapter
        recyclerView.setAdapter(adapter);

        if (getArguments() != null) {
            showBreakButton = getArguments().getBoolean("showBreak", true);
        }
        // The break link and the close icon are mutually exclusive: hiding one always shows the
        // other. Both lead to exitGuide.
        if (!showBreakButton) {
            breakButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            breakButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

    }
}
