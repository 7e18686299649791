/*
 * Drives two or three linked wheels in a host view for choosing province, city and optionally
 * district, using the district list held by the application object. setupWheels must run after
 * construction and after any setAreaType call, because it finds the wheels and builds the
 * adapters; until then the select and getter methods hit null fields. Moving the first wheel
 * rebuilds the second wheel's adapter from that province's cities and resets it to 0. In
 * three-level mode it also rebuilds the third wheel from the first city. Moving the second wheel
 * rebuilds the third from that city's areas.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.api.bean.area.Area;
import com.cylerio.api.bean.area.AreaItem;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.widget.wheel.AbstractWheel;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示省市选择控件
 *
 */
public class DistrictWheel {

    private WheelVerticalView firstWheel;

    private WheelVerticalView secondWheel;

    private WheelVerticalView thirdWheel;

    private ImageView verticalLine;

    /**
     * Only the exact value "type_pro_city_district" shows the third wheel. Any other value, this
     * default included, hides it.
     */
    private String areaType = "type_pro_city";

    private Context context;

    private View rootView;

    /**
     * setupWheels reads element 0 of this list and of its first city list, so an empty list throws
     * IndexOutOfBoundsException there.
     */
    private List<DistrictArea> districtAreas;

    /* 省份列表 */
    ProvinceWheelAdapter<DistrictArea> districtAdapter;

    /* 城市列表 */
    private CityWheelAdapter<AreaItem> secondAdapter;

    /**
     * This adapter is replaced with a new one each time the third wheel is updated, as is
     * secondAdapter for the second wheel. districtAdapter is built once.
     */
    private AreaWheelAdapter<Area> thirdAdapter;

    /**
     * 滚动标记
     */
    private boolean isScrolling = false;

    public DistrictWheel(Context context, View root) {
        this.context = context;
        this.rootView = root;
        districtAreas = ZxsqApplication.getInstance()
                .getmDistrictAreaList();
        setRootView(root);
    }

    /**
     * 设置选择框所在View
     */
    public void setRootView(View root) {
        this.rootView = root;
    }

    /**
     * 设置地址为省、市结构还是省、市、区结构 type_pro_city表示省、市 type_pro_city_district表示省、市、区
     */
    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * 初始化选择控件
     */
    public void setupWheels() {

        firstWheel = (WheelVerticalView) rootView
                .findViewById(R.id.one);
        districtAdapter = new ProvinceWheelAdapter<DistrictArea>(context,
                districtAreas);
        districtAdapter.setItemResource(R.layout.zxbd_wheel_item);
        districtAdapter.setItemTextResource(R.id.name);
        firstWheel.setViewAdapter(districtAdapter);
        firstWheel.setCyclic(false);
        firstWheel.setCurrentItem(0);
        firstWheel.setVisibleItems(5);

        // The initial cities come from province 0, which matches the first wheel's starting
        // position.
        secondAdapter = new CityWheelAdapter<AreaItem>(context,
                districtAreas.get(0).getSecond());
        secondAdapter.setItemResource(R.layout.zxbd_wheel_item);
        secondAdapter.setItemTextResource(R.id.name);

        secondWheel = (WheelVerticalView) rootView
                .findViewById(R.id.two);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCyclic(false);
        secondWheel.setCurrentItem(0);
        secondWheel.setVisibleItems(5);

        thirdWheel = (WheelVerticalView) rootView
                .findViewById(R.id.three);
        verticalLine = (ImageView) rootView
                .findViewById(R.id.iv_vertical_line_second);

        if (!StringUtils3.isNullOrBlank(areaType)
                && areaType.equals("type_pro_city_district")) {
            thirdWheel.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            List<Area> mList = new ArrayList<Area>();
            // If the first city has no district list, an empty list is used instead of null for
            // this first adapter.
            if (districtAreas.get(0).getSecond().get(0).getThree() != null) {
                mList = districtAreas.get(0).getSecond().get(0).getThree();
            }
            thirdAdapter = new AreaWheelAdapter<Area>(context, mList);
            secondAdapter.setItemResource(R.layout.zxbd_wheel_item);
            secondAdapter.setItemTextResource(R.id.name);
            thirdWheel.setViewAdapter(thirdAdapter);
            thirdWheel.setCyclic(false);
            thirdWheel.setCurrentItem(0);
            thirdWheel.setVisibleItems(5);
            // This builds the third adapter again, for province 0 and city 0, this time with the
            // item layout and text id set.
            updateThirdWheel(thirdWheel, 0);
        } else {
            thirdWheel.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }

        /**
         * 滑动监听
         */
        WheelChangedListener changeListener = new WheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {

                // newValue is the first wheel's new province position. The third wheel is reset to
                // that province's city 0 so that it matches the second wheel, which
                // updateSecondWheel has just put back to 0.
                updateSecondWheel(secondWheel, newValue);
                if (!StringUtils3.isNullOrBlank(areaType) && areaType.equals("type_pro_city_district")) {
                    updateThirdWheel(thirdWheel, 0);
                }

            }
        };
        WheelScrollListener scrollListener = new WheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isScrolling = false;
                // When scrolling ends, the same cascade runs again for the position where the
                // first wheel came to rest.
                updateSecondWheel(secondWheel, firstWheel.getCurrentItem());
                if (!StringUtils3.isNullOrBlank(areaType) && areaType.equals("type_pro_city_district")) {
                    updateThirdWheel(thirdWheel, 0);
                }
            }
        };

        /**
         * 滑动监听
         */
        WheelChangedListener secondChangelistener = new WheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                if (!StringUtils3.isNullOrBlank(areaType)
                        && areaType.equals("type_pro_city_district")) {
                    // newValue indexes into the cities of the province currently selected on the
                    // first wheel.
                    updateThirdWheel(thirdWheel, newValue);
                }
            }
        };

        WheelScrollListener secondScrollListener = new WheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                isScrolling = false;

                if (!StringUtils3.isNullOrBlank(areaType)
                        && areaType.equals("type_pro_city_district")) {
                    updateThirdWheel(thirdWheel, secondWheel.getCurrentItem());
                }
            }
        };

        // The listeners are registered only after every wheel already has its initial adapter.
        firstWheel.addChangingListener(changeListener);
        firstWheel.addScrollingListener(scrollListener);
        secondWheel.addChangingListener(secondChangelistener);
        secondWheel.addScrollingListener(secondScrollListener);
    }

    /**
     * The province comes from the first wheel's current position and i picks the city. i must lie
     * inside that province's city list, or get throws IndexOutOfBoundsException. Every caller
     * passes thirdWheel as the target.
     */
    protected void updateThirdWheel(AbstractWheel wheel, int i) {
        thirdAdapter = new AreaWheelAdapter<Area>(context, districtAreas
                .get(firstWheel.getCurrentItem()).getSecond().get(i).getThree());
        thirdAdapter.setItemResource(R.layout.zxbd_wheel_item);
        thirdAdapter.setItemTextResource(R.id.name);
        wheel.setViewAdapter(thirdAdapter);
        wheel.setCurrentItem(0);
    }

    /**
     * i is a province position. The new adapter's cities come from that province, and the wheel
     * goes back to row 0.
     */
    private void updateSecondWheel(AbstractWheel wheel, int i) {
        secondAdapter = new CityWheelAdapter<AreaItem>(context, districtAreas
                .get(i).getSecond());
        secondAdapter.setItemResource(R.layout.zxbd_wheel_item);
        secondAdapter.setItemTextResource(R.id.name);
        wheel.setViewAdapter(secondAdapter);
        wheel.setCurrentItem(0);
    }

    /**
     * 隐藏第三个选项
     */
    public void hideThirdWheel() {
        // Only the wheel is hidden; verticalLine keeps its current visibility, whereas setupWheels
        // changes the two together.
        thirdWheel.setVisibility(View.GONE);
    }

    /**
     * 根据序号选择第一个选择框的内容
     */
    public void selectFirst(int currentContent) {
        firstWheel.setCurrentItem(currentContent);
    }

    /**
     * 根据序号选择第二个选择框的内容
     */
    public void selectSecond(int currentContent) {
        secondWheel.setCurrentItem(currentContent);
    }

    /**
     * 获取第一个栏目中选择的内容
     */
    public String getFirstName() {
        // The name is read from the current adapter at the wheel's current position, so it follows
        // the latest rebuild.
        return districtAdapter.getItemName(firstWheel.getCurrentItem());
    }

    /**
     * 获取第二个栏目中选择的内容
     */
    public String getSecondName() {
        return secondAdapter.getItemName(secondWheel.getCurrentItem());
    }

    /**
     * 获取第二个栏目中选择的id
     */
    public String getSecondId() {
        // The id is returned as a string from the city adapter in use at that moment.
        return secondAdapter.getItemId(secondWheel.getCurrentItem());
    }
}
