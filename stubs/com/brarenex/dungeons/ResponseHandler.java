// Stand-in for the in-app billing client's ResponseHandler, which passes the billing service's
// answers to the registered observer. The billing service can't be reached here, so no answer
// ever arrives and the observer is not kept.
package com.brarenex.dungeons;

public class ResponseHandler {

	public static void register(PurchaseObserver observer) {
	}

	public static void unregister(PurchaseObserver observer) {
	}
}
