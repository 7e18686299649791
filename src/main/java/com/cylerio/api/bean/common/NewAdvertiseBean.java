/*
 * Public enable flag as a String, an image URL and a link.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class NewAdvertiseBean implements Serializable {

    public String enable;
    public String img_url;
    public String url;

}
