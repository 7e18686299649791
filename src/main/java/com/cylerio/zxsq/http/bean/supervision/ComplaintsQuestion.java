/*
 * Read-only category entry holding category_name and category_id, two strings declared apart but
 * behaving as plain fields.
 */
package com.cylerio.zxsq.http.bean.supervision;

import java.io.Serializable;

public class ComplaintsQuestion implements Serializable {

    private String category_name;

    public String getCategory_name() {
        return category_name;
    }

    private String category_id;

    public String getCategory_id() {
        return category_id;
    }
}
