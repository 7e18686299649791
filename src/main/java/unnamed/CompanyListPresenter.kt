/*
 * Declares one paged company search that takes filters, two location pairs, a distance and a sort
 * order. The refresh flag selects the first page.
 */
package unnamed

interface CompanyListPresenter {
    fun loadCompanies(refresh: Boolean, area: Int, category: Int, minScore: Int, maxScore: Int, serviceFeatures: String, level: Int, companyName: String, lat: String, lng: String, searchLat: String, searchLng: String, distance: Int, undertakeHousing: String, roomType: String, hallType: String, sortType: Int)
}
