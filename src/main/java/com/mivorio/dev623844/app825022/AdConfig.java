/*
 * Holds where a banner goes; AdLoader passes the placement's ordinal to providers, so CONTENT
 * arrives as 0.
 */
package com.mivorio.dev623844.app825022;

public final class AdConfig
{
	/** Where on a screen a banner goes. */
	public enum AdPlacement
	{
		CONTENT
	}
}
