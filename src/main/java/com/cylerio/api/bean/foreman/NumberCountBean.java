/*
 * Holds a single int count, which is 0 until it is set.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class NumberCountBean implements Serializable{
    public int count;
}
