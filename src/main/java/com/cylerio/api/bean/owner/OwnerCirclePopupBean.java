package com.cylerio.api.bean.owner;

import java.io.Serializable;

public class OwnerCirclePopupBean implements Serializable {

}
