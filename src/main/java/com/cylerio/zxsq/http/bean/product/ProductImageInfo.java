package com.cylerio.zxsq.http.bean.product;

import java.io.Serializable;

public class ProductImageInfo implements Serializable {

}
