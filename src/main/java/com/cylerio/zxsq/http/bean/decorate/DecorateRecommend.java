/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.decorate;

import java.io.Serializable;

public class DecorateRecommend implements Serializable {

}
