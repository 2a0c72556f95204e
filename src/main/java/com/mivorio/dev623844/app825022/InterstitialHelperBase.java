/*
 * Base for interstitial ad helpers. Subclasses report load state and ad availability and load ads,
 * while this class decides when the caller's pending Runnable runs relative to the ad, according
 * to the LoadState value from getLoadState. showAd stores the runnable and may run it at once;
 * otherwise finishShown or finishFailed, which the subclass calls when the ad ends, run it.
 * runPendingAction clears the runnable after running it, so it runs at most once.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
	/**
	 * While true, the next Paused broadcast stores its audio item in pendingAudioItem and resets
	 * this flag.
	 */
	static boolean awaitingPause;
	static AudioServiceReceiver audioReceiver = null;
	static LocalBroadcastManager localBroadcastManager;
	static AudioItem pendingAudioItem;
	static Context appContext;

	boolean active = true;
	private Runnable pendingAction;

	/**
	 * The field is nulled even when unregistering throws, so a second call does nothing.
	 */
	static void unregisterAudioReceiver()
	{
		if(audioReceiver != null)
		{
			try
			{
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch(IllegalArgumentException e)
			{
				// Only turns off the control from the lock screen, so the error is just logged
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
				e.printStackTrace();
			}
			audioReceiver = null;
		}
	}

	protected abstract boolean isLoaded();
	protected abstract int getLoadState();
	protected abstract boolean isLoading();
	protected abstract boolean canShowIn(Activity activity);
	protected abstract boolean isAdAvailable();

	protected abstract void loadAd();

	public final boolean showAd(Runnable runnable)
	{
		boolean result = false;
		pendingAction = runnable;

		// The pending action may have to run before the ad is shown
		if(getLoadState() == LoadState.RUN_BEFORE_SHOW)
		{
			runPendingAction();
			AdLoader.onInterstitialDone();
		}

		// The return value tells the caller whether an ad is available.
		result = isAdAvailable();

		// With no ad, or with RUN_AFTER_SHOW, the action runs now; under RUN_BEFORE_SHOW it has
		// already run and been cleared, so this call runs nothing.
		if((result == false)
				|| (getLoadState() == LoadState.RUN_AFTER_SHOW))
		{
			runPendingAction();
			AdLoader.onInterstitialDone();
		}

		return result;
	}

	protected void onHidden()
	{

	}

	protected final void finishShown()
	{
		// Both RUN_ON_SHOWN and RUN_ON_SHOWN_OR_FAILED run the action once the ad has been shown;
		// onInterstitialDone is called in every case.
		if((getLoadState() == LoadState.RUN_ON_SHOWN)
				|| (getLoadState() == LoadState.RUN_ON_SHOWN_OR_FAILED))
		{
			runPendingAction();
		}
		AdLoader.onInterstitialDone();
	}

	protected final void finishFailed()
	{
		// After a failure, the action runs only under RUN_ON_SHOWN_OR_FAILED.
		if(getLoadState() == LoadState.RUN_ON_SHOWN_OR_FAILED)
		{
			runPendingAction();
		}
		AdLoader.onInterstitialDone();
	}

	private void runPendingAction()
	{
		if(pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if((intent != null) && ("".equals(intent.getAction())))
			{
				String action = intent.getStringExtra("");
				PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(action);
				switch (state)
				{
					case Preparing:
					case Stopped:
						break;
					case Playing:
						break;
					case Paused:
						// Only the first pause after awaitingPause is set is captured, because the
						// flag is cleared here.
						if(awaitingPause == true)
						{
							pendingAudioItem = intent.getParcelableExtra("");
							awaitingPause = false;
						}
						break;
				}
			}
		}
	}
}
