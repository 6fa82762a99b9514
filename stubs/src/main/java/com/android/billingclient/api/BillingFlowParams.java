/* Stand-in for Google Play Billing (1.x API shape): see BillingClient. */
package com.android.billingclient.api;

/**
 * Unlike the library's class, this stub has no getters, so set values are never read.
 */
public final class BillingFlowParams {
    private String sku;
    private String type;
    private String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
