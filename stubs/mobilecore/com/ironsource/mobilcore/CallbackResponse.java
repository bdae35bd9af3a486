package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore's offerwall callback (see MobileCore).
 */
public interface CallbackResponse {

	enum TYPE { OFFERWALL_CLOSED }

	void onConfirmation(TYPE response);
}
