package com.ironsource.mobilcore;

/**
 * Stand-in for MobileCore's ad unit ready listener (see MobileCore).
 */
public interface OnReadyListener {

	void onReady(MobileCore.AD_UNITS adUnitType);
}
