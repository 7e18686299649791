/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.budget;

import java.io.Serializable;

public class StandardBudget implements Serializable {

}
