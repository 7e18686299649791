// Stand-in for TalkingData AppCpa (not served): reporting is a no-op.
package com.tendcloud.appcpa;

public final class TalkingDataAppCpa {
    private TalkingDataAppCpa() {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }
}
