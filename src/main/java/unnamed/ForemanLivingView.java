/*
 * Single callback that receives a foreman's living construction info bean.
 */
package unnamed;

import com.cylerio.api.bean.foreman.ForemanLivingConstructionInfo;

public interface ForemanLivingView {
    void showLivingInfo(ForemanLivingConstructionInfo livingInfo);
}
