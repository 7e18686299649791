/*
 * A Group specialised to User elements, adding only a serialVersionUID.
 */
package com.cylerio.zxsq.http.bean.account;

import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.http.bean.base.Group;

/**
 * 用户组
 */

public class UserGroup extends Group<User>
{
	private static final long serialVersionUID = 1L;

}
