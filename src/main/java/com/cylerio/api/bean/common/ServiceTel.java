package com.cylerio.api.bean.common;

import java.io.Serializable;

public class ServiceTel implements Serializable {

}
