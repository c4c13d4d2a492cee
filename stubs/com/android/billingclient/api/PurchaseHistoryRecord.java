// Stand-in for the Play Billing client (see README): only what AdmobManager calls.
package com.android.billingclient.api;

/**
 * Has no getters, unlike the real record.
 */
public class PurchaseHistoryRecord {
    private final String originalJson;

    PurchaseHistoryRecord(String originalJson) {
        this.originalJson = originalJson;
    }

    /** Ends in the record's JSON, as AdmobManager.queryHistory reads it. */
    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + originalJson;
    }
}
