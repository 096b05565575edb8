/*
 * Stand-in for AppX's banner ad view (com.baidu.appx), an ad service that is not served here and
 * not rebuilt. There is no ad network: once the banner is on screen its load reports failure.
 */
package com.baidu.appx;

import android.content.Context;
import android.view.View;

public class BDBannerAd extends View {

	public interface BannerAdListener {
		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewWillStartNewIntent();

		void onAdvertisementViewDidClick();

		void onAdvertisementViewDidShow();
	}

	private BannerAdListener listener;

	public BDBannerAd(Context context, String appKey, String adId) {
		super(context);
	}

	public void setAdSize(int size) {
	}

	public void setAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		listener.onAdvertisementDataDidLoadFailure();
	}
}
