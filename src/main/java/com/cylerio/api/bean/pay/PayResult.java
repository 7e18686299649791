package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class PayResult implements Serializable {

}
