/*
 * Pairs a title, summary and prompt with a list of ReasonInfo name and id entries; all are
 * read-only, and the list is null when absent.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class CheckInfo implements Serializable {

    private List<ReasonInfo> list;
    private String prompt;
    private String summary;
    private String title;

    public List<ReasonInfo> getList() {
        return list;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
