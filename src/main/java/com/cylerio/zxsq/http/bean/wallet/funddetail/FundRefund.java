/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.cylerio.zxsq.http.bean.wallet.funddetail;

import java.io.Serializable;

public class FundRefund implements Serializable {

}
