/*
 * Hosts a two-tab area that switches between a card list and a diary list and keeps the tab, child
 * list and bottom-bar publish mode in step. The launch arguments pick the first tab and its
 * starting id, and tapping a segment calls selectTab. selectTab records the type in currentType,
 * which the publish, refresh and visibility code all read to decide which list or publish screen
 * applies. Results from publish screens switch to the matching tab and pass it the returned tags.
 */
package com.cylerio.zxsq.ui.fragment.hzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylerio.common.widget.segment.SegmentControl;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.fragment.base.HzBaseFragment;
import com.cylerio.zxsq.utils.fragmentnavigator.CusFragmentPagerAdapter;
import com.cylerio.zxsq.widget.MainBottomBar;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.EventReporter;
import unnamed.PageNavigator2;

public class NewHZoneFragment extends HzBaseFragment {

    private FrameLayout cardDiaryLayout;
    /**
     * The two type codes double as the adapter's item positions, so they must match the cases in
     * getItem and the values in getItemIds.
     */
    private final int cardType = 1001;
    private final int diaryType = 1002;
    private int currentType = cardType;
    private CusFragmentPagerAdapter pagerAdapter;
    private String cardId = "";
    private String diaryId = "";
    private SegmentControl segmentControl;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires non-null arguments; any key other than 1001 is treated as the diary case, so
        // checkId lands in diaryId.
        currentType = getArguments().getInt("checkKey", cardType);
        if (currentType == cardType)
            cardId = getArguments().getString("checkId", "");
        else
            diaryId = getArguments().getString("checkId", "");
        isStopped = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_hzone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViewPager, because the adapter's getCount reads segmentControl and
        // initViewPager calls selectTab at once.
        initSegmentControl(view);
        initViewPager(view);
        // selectTab inside initViewPager has already posted the same visible event, so subscribers
        // receive it twice on view creation.
        EventBus.getDefault().post(new EventBusItems.HzoneShow(true, currentType ==
                cardType ? MainBottomBar.publish.CARD : MainBottomBar.publish.DIARY));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("newhzone显示与隐藏");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The private child manager field is read through reflection; a missing or inaccessible
        // field is rethrown unchecked, so view teardown crashes instead of going on.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initSegmentControl(View view) {
        segmentControl = (SegmentControl) view.findViewById(R.id.ll_action_bar);
        if (currentType == cardType) {
            segmentControl.setCurrentIndex(0);
        } else {
            segmentControl.setCurrentIndex(1);
        }
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Indexes other than 0 and 1 change nothing.
                if (index == 0) {
                    selectTab(cardType);
                }
                if (index == 1) {
                    selectTab(diaryType);
                }
            }
        });
    }

    private void initViewPager(View view) {
        cardDiaryLayout = (FrameLayout) view.findViewById(R.id.rl_card_diary);
        pagerAdapter = new CusFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int[] getItemIds() {
                return new int[]{cardType, diaryType};
            }


            @Override
            public int getCount() {
                // The count comes from the segment items, not from the two ids in getItemIds.
                return segmentControl.getItemCount();
            }

            @Override
            public Fragment getItem(int position) {
                HzBaseFragment fragment;
                // Here position is an item type taken from getItemIds (1001 or 1002), not a
                // zero-based index; any other value falls back to the card list.
                switch (position) {
                    case cardType:
                        fragment = CardFragment.newInstance(cardId);
                        break;
                    case diaryType:
                        fragment = DiaryFragment.newInstance(diaryId);
                        break;
                    default:
                        fragment = CardFragment.newInstance(cardId);
                        break;
                }
                return fragment;
            }
        };
        // Opens the tab chosen from the arguments, posting the bottom-bar event and refreshing
        // that list.
        selectTab(currentType);
    }

    protected void selectTab(int type) {
        // Set first because postHzoneShow and refreshCurrentList both read currentType to pick the
        // list.
        currentType = type;
        // The type code is passed where a position is expected, so getItem receives 1001 or 1002.
        pagerAdapter.instantiateItem(cardDiaryLayout, currentType);
        postHzoneShow(true);
        refreshCurrentList();
    }

    public void startPublish() {
        // Any currentType other than the two codes opens nothing.
        if (currentType == cardType) {
            EventReporter.getInstance().reportEvent(MainActivity.class.getSimpleName(), "selectPublishTopic");
            PageNavigator2.openHouseShowEdit(this);
        } else if (currentType == diaryType) {
            EventReporter.getInstance().reportEvent(MainActivity.class.getSimpleName(), "selectPublishDiary");
            PageNavigator2.openReleaseDiaryFromFragment(pageName, this);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void postHzoneShow(boolean state) {
        // Every type except 1001 is reported as DIARY, for example a leftover code such as 5.
        if (currentType == cardType) {
            EventBus.getDefault().post(new EventBusItems.HzoneShow(state, MainBottomBar.publish
                    .CARD));
        } else {
            EventBus.getDefault().post(new EventBusItems.HzoneShow(state, MainBottomBar.publish
                    .DIARY));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding posts false and showing posts true, always tagged with the tab now selected.
        postHzoneShow(!hidden);
        if (hidden) {
            dismissLoading();
            // Only the visible child is told about the hide; the other tab's fragment gets no
            // call.
            Fragment f = pagerAdapter.getFragmentAt(cardDiaryLayout,
                    currentType);
            if (f != null)
                f.onHiddenChanged(hidden);
        } else {
            refreshCurrentList();
        }
    }

    private void refreshCurrentList() {
        if (currentType == cardType) {
            // Reports which list is being shown before refreshing it.
            EventReporter.getInstance().reportEvent(pageName, "CardList");

        } else if (currentType == diaryType) {
            EventReporter.getInstance().reportEvent(pageName, "DiaryList");

        }
        Fragment currentFragment = pagerAdapter.getFragmentAt(cardDiaryLayout,
                currentType);
        // A null result means no child has been created for this type yet, so only the event is
        // reported.
        if (currentFragment != null) {
            if (currentFragment instanceof CardFragment) {
                ((CardFragment) currentFragment).refreshCurrentCard();
            } else if (currentFragment instanceof DiaryFragment) {
                ((DiaryFragment) currentFragment).refreshCurrentPage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // request codes: 2 = publish diary, 1 = publish card, 3 = start publishing
            if (requestCode == 2) {
                // The tab is switched before the lookup so the diary child exists and has already
                // been refreshed once.
                selectTab(diaryType);
                Fragment f = pagerAdapter.getFragmentAt(cardDiaryLayout, diaryType);
                if (data != null) {
                    ArrayList<String> tagName = data.getStringArrayListExtra("tag_id");
                    if (f != null) {
                        if (f instanceof DiaryFragment) {
                            // A missing or empty tag list leaves the diary list as selectTab
                            // refreshed it.
                            if (tagName != null && tagName.size() > 0) {
                                ((DiaryFragment) f).refreshData(tagName);
                            }
                        }
                    }
                }
            } else if (requestCode == 1) {
                // Same flow for a published card: switch tabs, then pass the returned tags to the
                // card list.
                selectTab(cardType);
                Fragment f = pagerAdapter.getFragmentAt(cardDiaryLayout,
                        cardType);
                if (data != null) {
                    ArrayList<String> tagName = data.getStringArrayListExtra("tag_id");
                    if (f != null) {
                        if (f instanceof CardFragment) {
                            if (tagName != null && tagName.size() > 0) {
                                ((CardFragment) f).resetPager(tagName);
                            }
                        }
                    }
                }
            } else if (requestCode == 3) {
                // Restarts publishing for whichever tab is current when the result arrives.
                startPublish();
            }
        }
    }
}
