/*
 * Builds a house-info submission from stored preferences and the app's district list, posts it,
 * and on success broadcasts an event and records that the info is set. Failed attempts call the
 * same method again. They share the retryCount field, so a fresh call resets it and a retry does
 * not. A separate method hands a fixed list of three structure types to the listener.
 */
package unnamed

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.company.CompanyBookingParams
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import org.greenrobot.eventbus.EventBus

/**
 * 导购房屋信息 Presenter
 */
class GuideHouseInfoPresenter(
    private val listener: StructureTypeView.StructureTypeCallback?
) {

    /**
     * Counts the failed attempts in the current submission and is reset only when submitHouseInfo
     * is called with isRetry false.
     */
    var retryCount = 0

    /**
     * 提交房屋信息
     */
    fun submitHouseInfo(isRetry: Boolean) {
        if (!isRetry) {
            retryCount = 0
        }

        val style = AppPrefs.getInstance().getString("guideStyleV2")
        val house = AppPrefs.getInstance().getCompanyBookingHouse()
        val structure = AppPrefs.getInstance().getCompanyBookingStructure()

        // 取最后一个与房屋所在区名称匹配的区域 id
        var districtId = ""
        // Any exception while reading the district list or the house district leaves districtId
        // empty, and the submission still goes ahead.
        try {
            for (district in ZxsqApplication.getInstance().getmDistrictList()) {
                if (district.area_name == house.district ||
                    district.area_name.contains(house.district) ||
                    house.district.contains(district.area_name)
                ) {
                    districtId = district.area_id
                }
            }
        } catch (e: Exception) {
            // ignore
        }

        ApiManager.getInstance()
            .commonApi
            .setHouseInfo(
                style ?: "",
                house?.houseName ?: "",
                house?.houseAddress ?: "",
                districtId,
                structure?.structureTypeValue ?: "",
                house?.lat ?: "",
                house?.lng ?: "",
                structure?.roomTypeValue ?: "",
                structure?.hallTypeValue ?: ""
            )
            .subscribe(object : ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    EventBus.getDefault().post(EventBusItems.EventSetHouseInfo())
                    AppPrefs.getInstance().putBoolean("isSetGuideHouseInfo", true)
                }

                override fun onFailure(code: Int, response: BaseResponse<Any>?) {
                    // With the limit of 3, the first failure brings the count to 1 and retries,
                    // the second brings it to 2 and retries, and the third brings it to 3 and
                    // stops, so at most three attempts run.
                    retryCount++
                    if (retryCount < 3) {
                        submitHouseInfo(true)
                    }
                }

                override fun onError(e: Throwable?) {
                    retryCount++
                    if (retryCount < 3) {
                        submitHouseInfo(true)
                    }
                }
            })
    }

    /**
     * 加载户型类型
     */
    fun loadStructureTypes() {
        val types = listOf(
            CompanyBookingParams.StructureType("1", "普通住宅"),
            CompanyBookingParams.StructureType("2", "复式"),
            CompanyBookingParams.StructureType("3", "别墅")
        )
        listener?.showStructureTypes(types)
    }
}
