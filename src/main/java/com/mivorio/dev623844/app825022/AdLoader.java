/*
 * Fills a banner slot from a fixed, ordered list of providers and stops at the first that reports
 * an ad was put in. If none does, the layout is left as it was.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Ad glue: offers a banner slot to the ad providers in turn. The providers are the no-op stand-ins,
 * so the slot stays empty.
 */
public final class AdLoader
{
	private static final AdProviderBase[] providers = {
			new NoopAdProviderA(), new NoopAdProviderB(), new NoopAdProviderC() };

	public static void showBannerAd(Activity activity, ViewGroup adLayout, AdConfig.AdPlacement placement)
	{
		for(AdProviderBase provider : providers)
		{
			// isEnabled is checked first, so a disabled provider is never asked to show anything.
			if(provider.isEnabled() && provider.showInGroup(activity, adLayout, placement.ordinal()))
			{
				return;
			}
		}
	}

	/** Called once an interstitial has run its course; no ad is pending afterwards. */
	public static void onInterstitialDone()
	{
	}
}
