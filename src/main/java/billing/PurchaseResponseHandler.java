/*
 * Receives the billing library's answer to a purchase query. It passes the result and the purchase
 * list, along with the ad callback and tracker given at construction, to a private handler method.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.wa_2;

import java.util.List;

import tracking.PurchaseTracker;

public final class PurchaseResponseHandler implements PurchasesResponseListener {
    public final wa_2 adCallback;
    public final PurchaseTracker responseTracker;

    public PurchaseResponseHandler(wa_2 adCallback, PurchaseTracker responseTracker) {
        this.adCallback = adCallback;
        this.responseTracker = responseTracker;
    }

    private void onProductsQueried(wa_2 adCallback, PurchaseTracker responseTracker, BillingResult billingResult, List<Purchase> purchases) {

    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Passes the two constructor values along on each response, so the handler method gets
        // them as arguments rather than reading the fields.
        onProductsQueried(this.adCallback, this.responseTracker, billingResult, purchases);
    }
}
