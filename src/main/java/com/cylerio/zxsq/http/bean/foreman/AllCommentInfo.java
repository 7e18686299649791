/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;

public class AllCommentInfo implements Serializable {

}
