/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;

public class HouseSolution implements Serializable {

}
