/*
 * Holds one praising user's head image under the key praise_user_head, exposed through
 * avatar-named accessors.
 */
package com.cylerio.api.bean.diary;

public class DiaryDetailPraisesImg {

	private String praise_user_head;

	public String getAvatar() {
		return praise_user_head;
	}

	public void setAvatar(String praise_user_head) {
		this.praise_user_head = praise_user_head;
	}

}
