/*
 * Carries three String fields, foreman, hz and user, which CheckMinor reads as status.foreman,
 * status.hz and status.user. Each field is null until set, and toString prints all three without
 * quotes.
 */
package com.cylerio.zxsq.http.bean.engin.check;

public class Status {
    private String foreman;
    private String hz;
    private String user;

    public String getForeman() {
        return foreman;
    }

    public void setForeman(String foreman) {
        this.foreman = foreman;
    }

    public String getHz() {
        return hz;
    }

    public void setHz(String hz) {
        this.hz = hz;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "Status [foreman=" + foreman + ", hz=" + hz + ", user=" + user + "]";
    }


}
