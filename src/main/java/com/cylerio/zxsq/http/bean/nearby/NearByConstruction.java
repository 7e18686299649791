/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.nearby;

import java.io.Serializable;

public class NearByConstruction implements Serializable {

}
