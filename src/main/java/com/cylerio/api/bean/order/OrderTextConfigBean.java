package com.cylerio.api.bean.order;

import java.io.Serializable;

public class OrderTextConfigBean implements Serializable {

}
