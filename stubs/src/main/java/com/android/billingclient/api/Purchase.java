/* Stand-in for Google Play Billing (1.x API shape): see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String originalJson;

    /**
     * Unlike the library, this takes no signature and stores the JSON unparsed.
     */
    public Purchase(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
