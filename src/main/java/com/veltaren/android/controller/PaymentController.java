/*
 * Singleton that consumes an in-app purchase. It takes purchaseToken from the signed purchase
 * JSON, passes it to BillingService.consumePurchase, and throws IllegalStateException naming the
 * payment id and the response code when the result is not RESULT_OK.
 */
package com.veltaren.android.controller;

import com.veltaren.android.UdemyApplication;

import billing.BillingService;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class PaymentController {

	final UdemyApplication application;

	@Inject
	public PaymentController(UdemyApplication application) {
		this.application = application;
	}

	public void consume(String signedData, String paymentId) throws Exception {
		int response = BillingService.consumePurchase(application.getPackageName(),
				new JSONObject(signedData).getString("purchaseToken"));
		if (response != BillingService.RESULT_OK) {
			throw new IllegalStateException("Purchase " + paymentId + " not consumed, billing response " + response);
		}
	}
}
