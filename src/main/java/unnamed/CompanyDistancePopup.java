/*
 * Full-width drop-down filter with two tabs: a list of distance ranges and a list of districts.
 * Clicking a tab only swaps which list is shown. Clicking an item reports an analytics event,
 * marks that item through selectRange or selectArea, and then passes it to the SelectListener with
 * the other argument null. A match in selectRange or selectArea clears every flag in the other
 * adapter, so ranges and districts stay mutually exclusive. showAreas switches to a district-only
 * view with the left column hidden, and showAsDropDown sizes the window to the space below its
 * anchor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.company.CompanyListResult.CompanyListArea;
import com.cylerio.api.bean.company.CompanyListResult.CompanyListRange;
import com.cylerio.hz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 家装公司列表距离筛选弹框
 */
public class CompanyDistancePopup extends PopupWindow {
    private TextView nearbyTab, areaTab;
    private ListView tagList, areaList;
    private View leftLayout;
    /**
     * While this is null, selectRange and selectArea skip all of their range work.
     */
    private CompanyAreaTagAdapter rangeAdapter;
    /**
     * Created on the first showAreas call with a non-null list and reused after that.
     */
    private CompanyAreaAdapter areaAdapter;
    private SelectListener selectListener;

    public CompanyDistancePopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popup_window_company_distance, null);
        setContentView(view);

        leftLayout = view.findViewById(R.id.ll_left);
        nearbyTab = (TextView) view.findViewById(R.id.tv_nearby);
        // The tab handlers change only which list is visible and which tab is selected. They leave
        // every item's select flag unchanged.
        nearbyTab.setOnClickListener(new BaseClickListener(context.getClass().getSimpleName(), "clickNearBy") {
            @Override
            public void handleClick(View v) {
                tagList.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.GONE);
                nearbyTab.setSelected(true);
                areaTab.setSelected(false);
            }
        });
        // Using areaTab, tagList and areaList in earlier listeners works because those handlers
        // run only on clicks, after initView has assigned all the fields.
        areaTab = (TextView) view.findViewById(R.id.tv_area);
        areaTab.setOnClickListener(new BaseClickListener(context.getClass().getSimpleName(), "clickCompanyArea") {
            @Override
            public void handleClick(View v) {
                areaList.setVisibility(View.VISIBLE);
                tagList.setVisibility(View.GONE);
                areaTab.setSelected(true);
                nearbyTab.setSelected(false);
            }
        });

        tagList = (ListView) view.findViewById(R.id.gv_nearby_tags);
        tagList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                EventReporter.getInstance().reportEvent(context.getClass().getSimpleName(), "clickServiceArea");
                // The item is taken from the adapter rather than looked up by id, so it is the
                // same instance that selectRange compares with ==.
                CompanyListRange range = (CompanyListRange) parent.getAdapter()
                        .getItem(position);
                // The flags are updated before the listener is called, so the listener sees the
                // new selection.
                selectRange(range);
                if (selectListener != null) {
                    selectListener.onSelect(range, null);
                }
            }
        });

        areaList = (ListView) view.findViewById(R.id.llv_sub_districts);
        areaList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                CompanyListArea area = (CompanyListArea) parent.getAdapter()
                        .getItem(position);
                // The district id is sent as a string property under the same event name that a
                // range click uses.
                Map<String, String> properties = new HashMap<>();
                properties.put("area", String.valueOf(area.getId()));
                EventReporter.getInstance().reportEventWithMap(context.getClass().getSimpleName(), "clickServiceArea", properties);
                selectArea(area);
                if (selectListener != null) {
                    selectListener.onSelect(null, area);
                }
            }
        });

        initPopup(context);
    }

    private void initPopup(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Starts at full screen width and MATCH_PARENT height. showAsDropDown reduces the height
        // on API 24 and above.
        setWidth(dm.widthPixels);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        // A tap on the content root that no child consumes dismisses the popup.
        getContentView().setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // The popup opens on the nearby tab with the range list showing. The district list keeps
        // the visibility its layout declares.
        tagList.setVisibility(View.VISIBLE);
        nearbyTab.setSelected(true);
        areaTab.setSelected(false);
    }

    public void showAreas(List<CompanyListArea> areas) {
        // District-only view: the tab column and the range list are hidden. Nothing in this class
        // makes the left column visible again.
        leftLayout.setVisibility(View.GONE);
        tagList.setVisibility(View.GONE);
        areaList.setVisibility(View.VISIBLE);
        // A null list leaves any existing adapter and its data untouched.
        if (areas != null) {
            if (areaAdapter == null) {
                areaAdapter = new CompanyAreaAdapter(areas);
                areaList.setAdapter(areaAdapter);
            } else {
                areaAdapter.setAreas(areas);
            }
        }
    }

    /**
     * Sets the flag on the range identical (==) to the argument and clears every other range; an
     * equal but distinct object matches nothing. Returns the match, or null when nothing matched
     * or no range adapter exists. Example: with ranges [A, B, C], selectRange(B) leaves A false, B
     * true and C false, and returns B.
     */
    public CompanyListRange selectRange(CompanyListRange range) {
        CompanyListRange result = null;
        List<CompanyListRange> ranges;
        if (rangeAdapter != null) {
            ranges = rangeAdapter.getRanges();
            for (CompanyListRange r : ranges) {
                if (range == r) {
                    r.setSelect(true);
                    result = r;
                    // Switches to the nearby tab and shows the range list when that tab was not
                    // already current.
                    if (!nearbyTab.isSelected()) {
                        nearbyTab.setSelected(true);
                        tagList.setVisibility(View.VISIBLE);
                    }
                } else {
                    r.setSelect(false);
                }
            }
            rangeAdapter.notifyDataSetChanged();
            // Districts are cleared only on a real match. A null or unknown range clears every
            // range flag but keeps the district selection.
            if (result != null && areaAdapter != null) {
                for (CompanyListArea a : areaAdapter.getAreaList()) {
                    a.setSelect(false);
                }
                if (areaTab.isSelected()) {
                    areaTab.setSelected(false);
                }
                areaAdapter.notifyDataSetChanged();
            }
        }
        return result;
    }

    /**
     * Mirror of selectRange for districts, also matching by ==. On a match it clears every range
     * flag, and if the nearby tab was current it deselects that tab and hides the range list.
     */
    public CompanyListArea selectArea(CompanyListArea area) {
        CompanyListArea result = null;
        List<CompanyListArea> areas;
        if (areaAdapter != null) {
            areas = areaAdapter.getAreaList();
            for (CompanyListArea a : areas) {
                if (area == a) {
                    a.setSelect(true);
                    result = a;
                    if (!areaTab.isSelected()) {
                        areaTab.setSelected(true);
                        areaList.setVisibility(View.VISIBLE);
                    }
                } else {
                    a.setSelect(false);
                }
            }
            areaAdapter.notifyDataSetChanged();
            if (result != null && rangeAdapter != null) {
                for (CompanyListRange r : rangeAdapter.getRanges()) {
                    r.setSelect(false);
                }
                if (nearbyTab.isSelected()) {
                    nearbyTab.setSelected(false);
                    tagList.setVisibility(View.GONE);
                }
                rangeAdapter.notifyDataSetChanged();
            }
        }
        return result;
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen height minus the bottom of the
        // anchor's visible rectangle. Example: a 1920 px screen and an anchor bottom at 400 give a
        // height of 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown((PopupWindow) this, anchor);
        // After the popup is shown, the district list jumps with zero offset and zero duration to
        // the index the area adapter reports as selected.
        if (areaAdapter != null && areaAdapter.getCount() > 0 && areaList != null) {
            areaList.smoothScrollToPositionFromTop(
                    areaAdapter.getSelectedIndex(), 0, 0);
        }
    }

    /**
     * 选择附近或者行政区的监听器
     */
    public interface SelectListener {
        /**
         * 选择范围的监听器,以CompanyListRange或者CompanyListArea,两者中有一个非空
         */
        public void onSelect(CompanyListRange range, CompanyListArea area);
    }
}
