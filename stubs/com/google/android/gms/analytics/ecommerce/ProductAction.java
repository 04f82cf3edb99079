package com.google.android.gms.analytics.ecommerce;

import java.util.Map;

/**
 * Stand-in for Google Analytics' ecommerce ProductAction (play-services-analytics): the action
 * (such as a purchase) and transaction fields of an e-commerce hit.
 */
public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    private final String action;
    private String transactionId;
    private String affiliation;
    private double revenue;
    private String couponCode;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        this.affiliation = affiliation;
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        this.couponCode = couponCode;
        return this;
    }

    /** Copies the action and transaction fields into a hit. */
    public void putInto(Map<String, String> params) {
        params.put("&pa", action);
        params.put("&ti", transactionId);
        params.put("&ta", affiliation);
        params.put("&tr", String.valueOf(revenue));
        params.put("&tcc", couponCode);
    }
}
