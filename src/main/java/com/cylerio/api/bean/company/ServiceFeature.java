package com.cylerio.api.bean.company;

import java.io.Serializable;

public class ServiceFeature implements Serializable {

}
