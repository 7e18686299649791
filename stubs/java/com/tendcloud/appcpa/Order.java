// Stand-in for TalkingData AppCpa Order (not served): an order and its items, built but never sent.
package com.tendcloud.appcpa;

import java.util.ArrayList;
import java.util.List;

public class Order {
    private final String orderId;
    private final int total;
    private final String currency;
    private final List<Object[]> items = new ArrayList<>();

    private Order(String orderId, int total, String currency) {
        this.orderId = orderId;
        this.total = total;
        this.currency = currency;
    }

    public static Order createOrder(String orderId, int total, String currency) {
        return new Order(orderId, total, currency);
    }

    public Order addItem(String id, String category, String name, int unitPrice, int amount) {
        items.add(new Object[]{id, category, name, unitPrice, amount});
        return this;
    }
}
