/*
 * Wraps a list of TopInvitation entries; toString prints it under the label InvitationList.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import java.util.List;

public class TopInvitationItems {

	private List<TopInvitation> items; // 精华帖列表

	public List<TopInvitation> getItems() {
		return items;
	}

	public void setItems(List<TopInvitation> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "InvitationList [items=" + items + "]";
	}

}
