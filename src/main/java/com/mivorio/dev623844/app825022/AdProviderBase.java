/*
 * Contract for a banner source: AdLoader checks isEnabled, then calls showInGroup and takes true
 * to mean the slot is filled, which ends its search.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network that can fill a banner slot. Ads are a service this app does not hold: the
 * NoopAdProvider classes stand in for the networks.
 */
public abstract class AdProviderBase
{
	protected abstract boolean isEnabled();

	protected abstract int getRequestCode();

	protected abstract boolean shouldShowView(Activity activity, View clientView);

	/**
	 * @return whether an ad was put into the group
	 */
	public abstract boolean showInGroup(Activity activity, ViewGroup parentGroup, int position);
}
