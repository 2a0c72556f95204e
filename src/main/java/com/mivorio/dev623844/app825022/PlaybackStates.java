package com.mivorio.dev623844.app825022;

/**
 * Holder for the PlaybackState enum; it declares nothing else.
 */
public final class PlaybackStates {
	
	/** Enumeration of player states */
	enum PlaybackState {
		/** The player is stopped */
		Stopped,
		/** The player is initializing */
		Preparing,
		/** The player is playing a track */
		Playing,
		/** The player is paused */
		Paused
	}
}
