/*
 * Carries two lists of NearbySearchHouse in public fields: past address searches and past
 * foreman-name searches.
 */
package com.cylerio.api.bean.foreman.nearby;

import java.util.List;

public class SearchHistoryBean {
	public List<NearbySearchHouse> search_address;
	public List<NearbySearchHouse> search_foremanname;
}
