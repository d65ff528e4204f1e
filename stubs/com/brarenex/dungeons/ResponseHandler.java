// Stand-in for the in-app billing client's ResponseHandler: passes the billing service's answers
// to the registered observer. The billing service can't be reached here, so no answer arrives
// from it; purchaseResponse is package-private, so only a test (in this package) can report a
// purchase, and with it the paid state.
package com.brarenex.dungeons;

import android.content.Context;

public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	/**
	 * Records the purchase state of productId in the purchase database and tells the observer.
	 */
	static void purchaseResponse(Context context, Consts.PurchaseState purchaseState,
			String productId, long purchaseTime, String developerPayload) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(productId, purchaseState);
		db.close();
		synchronized (ResponseHandler.class) {
			if (sPurchaseObserver != null)
				sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
						purchaseTime, developerPayload);
		}
	}
}
