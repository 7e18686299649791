/*
 * Holds a red-package claim response: an int is_suc status and a User object, stored as given with
 * no checks or derived values.
 */
package com.cylerio.api.bean.common.home;

import com.cylerio.api.bean.user.User;

public class GetRedPackageResult {
    private int is_suc;
    private User user_login;

    public User getUser_login() {
        return user_login;
    }

    public void setUser_login(User user_login) {
        this.user_login = user_login;
    }

    public int getIs_suc() {
        return is_suc;
    }

    public void setIs_suc(int is_suc) {
        this.is_suc = is_suc;
    }
}
