/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.order;

import java.io.Serializable;

public class RefundReasonItem implements Serializable {

}
