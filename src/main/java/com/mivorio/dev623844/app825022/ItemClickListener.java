/*
 * Callback for a tap on a photo, given by its list position.
 */
package com.mivorio.dev623844.app825022;

public interface ItemClickListener
{
	void onPhotoClick(int position);
}
