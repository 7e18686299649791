/*
 * One complaint label: a reason id, a display name and a bound score, all kept as strings with
 * plain accessors, so a numeric score such as "5" must be converted by the caller.
 */
package com.cylerio.zxsq.http.bean.complaints;

public class ComplaintsLableInfo {
    private String reason_id;
    private String name;
    private String bind_score;
    
    public void setReason_id(String reason_id)
    {
        this.reason_id=reason_id;
    }
    public String getReason_id()
    {
        return reason_id;
    }
    public void setName(String name)
    {
        this.name=name;
    }
    public String getName()
    {
        return name;
    }
    public void setBind_score(String bind_score)
    {
        this.bind_score=bind_score;
    }
    public String getBind_score()
    {
        return bind_score;
    }
}
