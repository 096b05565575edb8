/*
 * Stand-in for AppX's interstitial ad (com.baidu.appx), an ad service that is not served here and
 * not rebuilt. There is no ad network: every load reports failure and no ad is ever loaded.
 */
package com.baidu.appx;

import android.content.Context;

public class BDInterstitialAd {

	public interface InterstitialAdListener {
		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewWillStartNewIntent();

		void onAdvertisementViewDidClick();

		void onAdvertisementViewDidHide();

		void onAdvertisementViewDidShow();
	}

	private InterstitialAdListener listener;

	public BDInterstitialAd(Context context, String appKey, String adId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdvertisementDataDidLoadFailure();
	}

	public boolean isLoaded() {
		return false;
	}

	public void showAd() {
	}
}
