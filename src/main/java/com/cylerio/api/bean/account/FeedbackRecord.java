package com.cylerio.api.bean.account;

import java.io.Serializable;

public class FeedbackRecord implements Serializable {

}
