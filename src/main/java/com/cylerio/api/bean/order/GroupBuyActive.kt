/*
 * Holds group-buy flags and the two cashback amounts, which may be null.
 */
package com.cylerio.api.bean.order

class GroupBuyActive {
    var group_buy_opened: Int = 0//是否在拼团活动期间
    var group_buy_able: String = "0"//是否可拼团
    var group_buy_back_amount: String? = ""//好友返现
    var group_buy_invite_amount: String? = ""//团长返现
}
