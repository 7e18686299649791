/*
 * Groups what a booking needs: a source name, optional search criteria, a searched house, an area
 * and a recommended structure.
 */
package com.cylerio.api.bean.order

import com.cylerio.api.bean.company.AreaBean
import com.cylerio.api.bean.company.CompanyBookingStructure
import com.cylerio.api.bean.company.CompanySearchBean
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import java.io.Serializable

/**
 * Only searchBean and searchHouse can be reassigned after construction; the other three fields are
 * fixed.
 */
data class BookingBean(val sourceName: String, var searchBean: CompanySearchBean?,
                       var searchHouse: NearbySearchHouse?, val area: AreaBean?,
                       val recommendStructure: CompanyBookingStructure?): Serializable
