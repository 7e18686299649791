/*
 * Declares the three booking requests a presenter issues: loading booking parameters for a
 * location, asking for recommended companies, and submitting the booking. Every argument is a
 * String.
 */
package unnamed

interface BookingPresenter {
    fun fetchBookingParams(lat: String, lng: String, companyId: String, siteId: String)
    fun recommendCompanies(companyId: String, lat: String, lng: String, isPossession: String, siteId: String, address: String, housingName: String, decorateType: String, structureType: String, roomType: String, hallType: String, areaId: String)
    /**
     * Takes twenty arguments in a fixed order that the implementation forwards positionally.
     */
    fun submitBooking(mobile: String, siteId: String, clueType: String, lat: String, lng: String, address: String, housingName: String, source: String, name: String, originalShopId: String, intentionShopId: String, isPossession: String, decorateType: String, structureType: String, roomType: String, hallType: String, packageId: String, areaId: String, measuringTime: String, isForemanMeasuring: String)
}
