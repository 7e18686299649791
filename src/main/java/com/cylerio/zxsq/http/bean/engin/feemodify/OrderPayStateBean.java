/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import java.io.Serializable;

public class OrderPayStateBean implements Serializable {

}
