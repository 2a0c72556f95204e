/*
 * Int codes that choose when an interstitial helper runs the caller's action; PartsTest's table
 * traces each code.
 */
package com.mivorio.dev623844.app825022;

/**
 * When an interstitial helper runs the caller's action, relative to its ad.
 */
public final class LoadState
{
	/** No ad: the action runs at once. */
	public static final int UNAVAILABLE = 0;
	public static final int RUN_BEFORE_SHOW = 1;
	public static final int RUN_AFTER_SHOW = 2;
	public static final int RUN_ON_SHOWN = 3;
	public static final int RUN_ON_SHOWN_OR_FAILED = 4;
}
