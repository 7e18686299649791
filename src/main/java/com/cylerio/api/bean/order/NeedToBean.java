package com.cylerio.api.bean.order;

import java.io.Serializable;

public class NeedToBean implements Serializable {

}
