package unnamed

import com.cylerio.api.bean.company.CompanyBookingParams

interface StructureTypeView {

    interface StructureTypeCallback {
        /**
         * The list is mutable, so the view may reorder or edit it in place.
         */
        fun showStructureTypes(structureTypes: MutableList<CompanyBookingParams.StructureType>)
    }

}
