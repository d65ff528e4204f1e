// Stand-in for the in-app billing client's constants (Google Play's Market billing service):
// the state of a purchase and the billing service's answer to a request.
package com.brarenex.dungeons;

public class Consts {

	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
