package com.cylerio.api.bean.area;

import java.io.Serializable;

public class Area implements Serializable {

}
