/*
 * Wires three wheel views inside rootView to the province, city and district adapters, and reads
 * the picked city and district back. setType must be called before setAdapters, because the
 * visibility of the district wheel and of the line beside it is decided only there. The getters
 * return an empty string until the adapters are set. The district getters also return it when the
 * district list has no items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.api.bean.area.Area;
import com.cylerio.api.bean.area.AreaItem;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.wheel.WheelVerticalView;

/**
 * The province, city and district wheels of a picker view, filled with the lists the caller gives;
 * the district wheel shows only for the type "type_pro_city_district".
 */
public class DistrictWheelDialog {

    private final Context context;
    private final View rootView;
    private String type = "type_pro_city";
    private WheelVerticalView firstWheel;
    private WheelVerticalView secondWheel;
    private WheelVerticalView thirdWheel;
    private CityWheelAdapter<AreaItem> cityAdapter;
    private AreaWheelAdapter<Area> areaAdapter;

    public DistrictWheelDialog(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdapters(ProvinceWheelAdapter<DistrictArea> provinceAdapter, CityWheelAdapter<AreaItem> cityAdapter,
                            AreaWheelAdapter<Area> areaAdapter) {
        this.cityAdapter = cityAdapter;
        this.areaAdapter = areaAdapter;
        firstWheel = setup(R.id.one, provinceAdapter);
        secondWheel = setup(R.id.two, cityAdapter);
        thirdWheel = setup(R.id.three, areaAdapter);
        // For example, "type_pro_city_district" gives VISIBLE, while the default "type_pro_city"
        // or any other value gives GONE. The district getters still read the third wheel when it
        // is hidden.
        int third = "type_pro_city_district".equals(type) ? View.VISIBLE : View.GONE;
        thirdWheel.setVisibility(third);
        ((ImageView) rootView.findViewById(R.id.iv_vertical_line_second)).setVisibility(third);
    }

    /**
     * Sets the item layout and text id on the adapter before attaching it. The wheel then starts
     * at its first item, does not wrap around, and shows five rows.
     */
    private WheelVerticalView setup(int id, TextWheelAdapter adapter) {
        adapter.setItemResource(R.layout.zxbd_wheel_item);
        adapter.setItemTextResource(R.id.name);
        WheelVerticalView wheel = (WheelVerticalView) rootView.findViewById(id);
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
        wheel.setCurrentItem(0);
        wheel.setVisibleItems(5);
        return wheel;
    }

    public String getCityName() {
        return cityAdapter == null ? "" : cityAdapter.getItemName(secondWheel.getCurrentItem());
    }

    public String getDistrictName() {
        // The item count check avoids asking an empty adapter for the name at the wheel's current
        // index.
        return areaAdapter == null || areaAdapter.getItemsCount() == 0 ? "" : areaAdapter.getItemName(thirdWheel.getCurrentItem());
    }

    public String getAreaId() {
        return areaAdapter == null || areaAdapter.getItemsCount() == 0 ? "" : areaAdapter.getItemId(thirdWheel.getCurrentItem());
    }
}
