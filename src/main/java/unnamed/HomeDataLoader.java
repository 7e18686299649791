/*
 * Contract for the home screen loaders. HomeDataPresenter implements it and treats the leading
 * String parameters as site ids.
 */
package unnamed;

public interface HomeDataLoader {
	void loadTopData(String cityId, boolean fromCache, int type);
	void loadBottomData(String cityId, boolean fromCache);
	void loadPackageConfig(String cityId);
	void loadAlerts();
	void loadNewList(int pageIndex, String platformId, String cityId, String siteId, String pageSize);
	void loadLatestOrder(boolean refresh);
}
