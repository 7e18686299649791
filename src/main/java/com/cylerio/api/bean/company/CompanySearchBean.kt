/*
 * Serializable set of optional search filters, each left null until the user picks one.
 */
package com.cylerio.api.bean.company

import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import java.io.Serializable

data class CompanySearchBean(
        var area: AreaBean?=null,
        var style: AreaBean?=null,
        var houseType: CompanyBookingParams.StructureType?=null,
        var doorModel: DoorModel?=null,
        var price: AreaBean?=null,
        var nearbySearchHouse: NearbySearchHouse? = null
): Serializable {

    /**
     * Lets callers omit the nearby-house filter by passing null for it; Java serialization still
     * needs each non-null filter to be Serializable.
     */
    constructor(area: AreaBean?,
                style: AreaBean?,
                houseType: CompanyBookingParams.StructureType?,
                doorModel: DoorModel?,
                price: AreaBean?) : this(area, style, houseType, doorModel, price, null)
}
