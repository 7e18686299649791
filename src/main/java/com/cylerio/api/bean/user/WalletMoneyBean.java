package com.cylerio.api.bean.user;

/**
 * <p>钱包实体类</p>
 *
 */
public class WalletMoneyBean extends UserBean{

    // 用户的余额 is the amount inherited from UserBean (Gson takes one JSON field per name)
}
