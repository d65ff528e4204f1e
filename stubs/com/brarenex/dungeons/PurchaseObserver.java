// Stand-in for the in-app billing client's PurchaseObserver: the app's callbacks for billing
// answers, run on the handler's thread. Here only a purchase state change is ever reported (by a
// test, through ResponseHandler); the other answers never come, as the billing service can't be
// reached. The real one also starts the store's buy page from the activity, which never opens here.
package com.brarenex.dungeons;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
