/*
 * One coupon's amount and the start and end of its issuing period, all held as unparsed strings.
 */
package com.cylerio.zxsq.http.bean.coupon;

public class CouponInfo {
    private String amount;// 	优惠券金额
    private String send_start_time;// 发放开始时间
    private String sent_end_time;// 发放结束时间

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSend_start_time() {
        return send_start_time;
    }

    public void setSend_start_time(String send_start_time) {
        this.send_start_time = send_start_time;
    }

    public String getSent_end_time() {
        return sent_end_time;
    }

    public void setSent_end_time(String sent_end_time) {
        this.sent_end_time = sent_end_time;
    }

    /**
     * The amount is a string, so a value such as "10.00" is printed verbatim with no rounding or
     * currency formatting.
     */
    @Override
    public String toString() {
        return "CouponInfo [amount=" + amount + ", send_start_time="
                + send_start_time + ", sent_end_time=" + sent_end_time + "]";
    }
    
    
}
