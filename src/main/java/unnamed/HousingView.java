package unnamed;

import com.cylerio.zxsq.http.bean.order.MapInfo;

import java.util.List;

/**
 * The housing search screen: the housings found for a keyword, and the start and end of a search.
 */
public interface HousingView {
    void showHousingList(boolean visible, List<MapInfo> mapInfos, boolean needShowBulkHousing);

    void onSearchStart();

    void onSearchComplete();
}
