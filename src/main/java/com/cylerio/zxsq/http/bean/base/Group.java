package com.cylerio.zxsq.http.bean.base;

import java.io.Serializable;

public class Group implements Serializable {

}
