/*
 * Three int fields with plain accessors. Each defaults to 0, so a 0 read back cannot be told apart
 * from a field that was never set.
 */
package com.cylerio.api.bean.order;

public class CheckServer {
    private int has_foreman;
    private int in_area;
    private int distance;

    public int getIn_area() {
        return in_area;
    }

    public void setIn_area(int in_area) {
        this.in_area = in_area;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHas_foreman() {
        return has_foreman;
    }

    public void setHas_foreman(int has_foreman) {
        this.has_foreman = has_foreman;
    }
}
