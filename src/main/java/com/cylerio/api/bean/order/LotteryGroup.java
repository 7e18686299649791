/*
 * Image and text pair in two public String fields, accessed directly and null until set.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class LotteryGroup implements Serializable {

    public String img;
    public String txt;

}
