/*
 * An InterstitialHelperBase that never has an ad: it cannot show in any activity, reports nothing
 * loading or loaded, and loadAd does nothing.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;

public final class NoopInterstitialHelper extends InterstitialHelperBase 
{
	// Validation
	@Override
	protected boolean canShowIn(Activity activity) 
	{
		return false;
	}

	@Override
	protected boolean isAdAvailable() 
	{
		return false;
	}

	@Override
	protected int getLoadState() 
	{
		// The load state is fixed at LoadState.UNAVAILABLE, whatever has been called before.
		return LoadState.UNAVAILABLE;
	}

	@Override
	protected boolean isLoading() 
	{
		return false;
	}

	@Override
	protected boolean isLoaded() 
	{
		return false;
	}

	// Overrides
	@Override
	protected void loadAd() 
	{
	}
}
