/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.evaluation;

import java.io.Serializable;

public class NewCommentPersonInfo implements Serializable {

}
