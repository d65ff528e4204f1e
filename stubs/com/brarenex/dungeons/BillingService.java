// Stand-in for the in-app billing client's BillingService, which binds to Google Play's Market
// billing service. That service can't be had here, so every request fails to reach it: billing
// is not supported, no purchase is made and no transactions are restored. Nothing here can mark
// an item bought; only a test can, through ResponseHandler.
package com.brarenex.dungeons;

import android.content.Context;
import android.util.Log;

public class BillingService {

	private static final String TAG = "BillingService";

	/** The context the service would be bound from. */
	private Context mContext;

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
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	public class RestoreTransactions extends BillingRequest {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public void unbind() {
		mContext = null;
	}
}
