package com.cylerio.api.bean.owner;

import java.io.Serializable;

public class OwnerCircleNav implements Serializable {

    public String category_label;
    public String process_label;
    public String type_case;

}
