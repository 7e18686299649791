/*
 * Empty serializable type; it declares no fields and no methods.
 */
package com.cylerio.zxsq.http.bean.wallet.coupon;

import java.io.Serializable;

public class CouponConfig implements Serializable {

}
