/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.pay;

import java.io.Serializable;

public class FeePlusAdd implements Serializable {

}
