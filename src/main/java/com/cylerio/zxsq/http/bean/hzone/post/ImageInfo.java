package com.cylerio.zxsq.http.bean.hzone.post;

import java.io.Serializable;

public class ImageInfo implements Serializable {

}
