/*
 * Base activity for the app's screens. Subclasses supply the layout, the title, the class-name
 * list and whether an interstitial comes first. onCreate lays an optional style over the theme
 * before AppCompat sets up the window. Each resume calls loadContentAds, which does nothing unless
 * a subclass overrides it.
 */
package com.mivorio.dev623844.app825022;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme override, sets the layout and title through the
 * subclass hooks and reloads the banner whenever the screen resumes.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Named on/off options, each a boolean resource of that name; a name with no such resource,
	 * such as "none", is off.
	 */
	public static class FeatureFlags
	{
		public boolean isEnabled(Context context, String name)
		{
			Resources resources = context.getResources();
			// getIdentifier returns 0 for an unknown name, which short-circuits to false before
			// getBoolean could throw.
			int id = resources.getIdentifier(name, "bool", context.getPackageName());
			return id != 0 && resources.getBoolean(id);
		}
	}

	public abstract String[] getClassNames();

	protected abstract String getActivityName();

	protected abstract String getActivityTitle();

	protected abstract boolean shouldShowInterstitial();

	protected abstract void setLayout();

	protected boolean isExtraMenuEnabled()
	{
		return false;
	}

	protected boolean isDetailActivity()
	{
		return false;
	}

	/**
	 * @return the style laid over the manifest theme before the views are made, or 0 for none
	 */
	protected int getThemeOverride()
	{
		// Only detail screens get a style, and all of them get the same one.
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
	}

	public void loadContentAds()
	{
	}

	protected void initViews()
	{
		setLayout();
		setTitle(getActivityTitle());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		int themeOverride = getThemeOverride();
		if(themeOverride != 0)
		{
			// This must come before super.onCreate, because AppCompat reads the theme while it
			// sets up the window.
			setTheme(themeOverride);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loadContentAds();
	}
}
