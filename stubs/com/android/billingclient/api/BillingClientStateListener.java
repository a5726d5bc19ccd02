// Stand-in for Google Play Billing's connection callback (com.android.billingclient:billing).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
