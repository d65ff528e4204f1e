// Stand-in for the in-app billing client's BillingService, which binds to Google Play's Market
// billing service. That service can't be had here, so every request fails to reach it: billing
// is not supported, no purchase is made and no transactions are restored.
package com.brarenex.dungeons;

import android.content.Context;
import android.util.Log;

public class BillingService {

	private static final String TAG = "BillingService";

	/**
	 * A request to the billing service; runRequest says whether it could be sent.
	 */
	abstract class BillingRequest {
		boolean runRequest() {
			Log.i(TAG, getClass().getSimpleName() + ": the billing service is not available");
			return false;
		}
	}

	class CheckBillingSupported extends BillingRequest {
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions extends BillingRequest {
	}

	/** No service is bound, so the context is not kept. */
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public void unbind() {
	}
}
