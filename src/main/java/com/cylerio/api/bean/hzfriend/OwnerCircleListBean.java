package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;

public class OwnerCircleListBean implements Serializable {

}
