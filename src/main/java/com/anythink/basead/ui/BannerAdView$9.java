/*
 * Click handler that reports an ad close to the banner view's ad listener, doing nothing when no
 * listener is set.
 */
package com.anythink.basead.ui;

import android.view.View;

final class BannerAdView$9 implements View.OnClickListener {
	/**
	 * The listener is read from this view at each click, so one assigned after construction is
	 * still notified.
	 */
	final /* synthetic */ BannerAdView bannerAdView;

	BannerAdView$9(BannerAdView bannerAdView) {
		this.bannerAdView = bannerAdView;
	}

	@Override
	public final void onClick(View view) {
		if (this.bannerAdView.adListener != null) {
			this.bannerAdView.adListener.onAdClosed();
		}
	}
}
