package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class PhotoShow implements Serializable {

}
