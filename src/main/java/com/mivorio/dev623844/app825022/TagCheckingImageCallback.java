/*
 * Sets a loaded bitmap on an ImageView only if the view still exists and its String tag still
 * names the same image path, ignoring case.
 */
package com.mivorio.dev623844.app825022;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class TagCheckingImageCallback implements AsyncBitmapLoader.LoadCallback 
{
	// Fields
	private final SoftReference<ImageView> imageViewRef;
	private final String imagePath;
	
	// Constructors
	public TagCheckingImageCallback(ImageView imageView, String imagePath) 
	{
		// A soft reference, so a pending load does not keep the view from being collected.
		this.imageViewRef = new SoftReference<ImageView>(imageView);
		this.imagePath = imagePath;
	}

	// Overridden
	@Override
	public void onBitmapLoaded(BitmapDrawable result) 
	{
		ImageView imageView = imageViewRef.get();
		if (imageView == null)
			return;
		
		Object tag = imageView.getTag();
		// A missing or non-String tag means the view no longer expects this image.
		if (tag == null || !(tag instanceof String))
			return;
		String tagStr = (String)tag;
		if (tagStr == null || tagStr.equalsIgnoreCase(this.imagePath)) 
		{
		    imageView.setImageDrawable(result);
		    // Clearing the tag marks the view as filled. A later callback for the same path then
		    // finds no tag and does nothing.
		    imageView.setTag(null);
		} 
	}
}
