/*
 * Stand-in for Google Play Billing (1.x API shape), which Maven Central does not serve.
 * There is no store here: the connection reports billing unavailable and every flow ends unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public abstract class BillingClient {
    /** Response code of every answer: no store can take a payment here. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // The context given to newBuilder is dropped and the listener is not checked, unlike
            // the Play library, whose build throws IllegalArgumentException when either is
            // missing.
            return new UnpaidBillingClient(listener);
        }
    }

    private static final class UnpaidBillingClient extends BillingClient {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;

        UnpaidBillingClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(final BillingClientStateListener stateListener) {
            // Always answers BILLING_UNAVAILABLE on the main looper, where the Play library
            // connects to the store and usually answers OK.
            handler.post(() -> stateListener.onBillingSetupFinished(BILLING_UNAVAILABLE));
        }

        @Override
        public void endConnection() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            handler.post(() -> listener.onPurchasesUpdated(BILLING_UNAVAILABLE, null));
            return BILLING_UNAVAILABLE;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(BILLING_UNAVAILABLE, Collections.<Purchase>emptyList());
        }
    }
}
