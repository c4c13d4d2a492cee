/*
 * Sits in the billing package so it can reach BillingClient's package-private map of paid skus. A
 * later pay for the same sku replaces one that no flow has used yet.
 */
package com.android.billingclient.api;

import org.json.JSONException;

/** Test code alone: makes the billing stand-in paid, by handing it a purchase that the next billing flow of its sku reports. */
public class PaidByTest {

    public static Purchase pay(String sku, String json) throws JSONException {
        Purchase purchase = new Purchase(json);
        BillingClient.paidByTests.put(sku, purchase);
        return purchase;
    }
}
