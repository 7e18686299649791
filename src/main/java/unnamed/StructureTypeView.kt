/*
 * Callback through which a screen receives company booking structure types.
 */
package unnamed

import com.cylerio.api.bean.company.CompanyBookingParams

interface StructureTypeView {

    interface StructureTypeCallback {
        fun showStructureTypes(structureTypes: List<CompanyBookingParams.StructureType>)
    }

}
