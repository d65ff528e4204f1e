// Stand-in for the in-app billing client's PurchaseObserver: the app's callbacks for billing
// answers. The billing service can't be reached here, so none of them is ever called. The real one
// also starts the store's buy page from the activity, which never opens here.
package com.brarenex.dungeons;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
