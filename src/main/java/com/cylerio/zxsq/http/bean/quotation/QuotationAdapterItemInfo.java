/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.quotation;

import java.io.Serializable;

public class QuotationAdapterItemInfo implements Serializable {

}
