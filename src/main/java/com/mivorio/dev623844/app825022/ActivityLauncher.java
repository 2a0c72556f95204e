/*
 * Starts an activity either at once or through an interstitial helper. The start is wrapped in one
 * Runnable, so both paths run the same action.
 */
package com.mivorio.dev623844.app825022;

import android.content.Intent;

public final class ActivityLauncher
{
	/**
	 * Starts the intent, after an interstitial when the activity asks for one.
	 */
	public static void start(MivorioActivity activity, Intent intent)
	{
		Runnable startActivity = new StartActivityRunnable(activity, intent);
		if(activity.shouldShowInterstitial())
		{
			new NoopInterstitialHelper().showAd(startActivity);
		}
		else
		{
			startActivity.run();
		}
	}
}
