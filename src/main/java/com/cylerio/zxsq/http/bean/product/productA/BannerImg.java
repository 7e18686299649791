package com.cylerio.zxsq.http.bean.product.productA;

import java.io.Serializable;

public class BannerImg implements Serializable {

}
