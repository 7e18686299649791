/*
 * Serializable generic type over T that declares no fields or methods.
 */
package com.cylerio.zxsq.http.bean.base;

import java.io.Serializable;

public class Group<T> implements Serializable {

}
