/*
 * Type with no fields; an instance holds no state and serializes to no data.
 */
package com.cylerio.api.bean.order.feemodify;

import java.io.Serializable;

public class OrderPayStateBean implements Serializable {

}
