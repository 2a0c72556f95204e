/*
 * An AdProviderBase that reports itself disabled and refuses to show views or fill groups; its
 * request code is 0.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopAdProviderC extends AdProviderBase 
{
	// Validation
	@Override
	protected boolean isEnabled() 
	{
		return false;
	}

	// Overrides
	@Override
	protected int getRequestCode() 
	{
		return 0;
	}

	@Override
	protected boolean shouldShowView(Activity activity, View clientView) 
	{
		return false;
	}

	@Override
	public boolean showInGroup(Activity activity, ViewGroup parentGroup, int position) 
	{
		// Always returns false without changing parentGroup.
		return false;
	}
}
