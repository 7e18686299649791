package com.cylerio.api.bean.friend.hzone;

import java.io.Serializable;

public class AcountInfo implements Serializable {

}
