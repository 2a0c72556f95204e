/*
 * Decodes a bitmap from a stream at a power-of-two sample size, so that the decoded size fits both
 * the requested size and a cap held in the static maxWidth and maxHeight. decodeSampledBitmap
 * reads only the bounds first. It then picks the sample size with calculateInSampleSize, rewinds
 * the stream and decodes again, so the stream has to reset to its start for the second decode.
 */
package com.mivorio.dev623844.app825022;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler 
{
	/**
	 * A value of zero or less means no cap is set, and the getters then fall back to 2048.
	 */
	static int maxWidth;	
	static int maxHeight;
	
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

    	int approvedWidth = getMaxWidth();
    	int approvedHeight = getMaxHeight();
        
        // Requests larger than the cap are clamped to it, so with no cap set, no request goes
        // beyond 2048.
        if (reqWidth > approvedWidth)
        	reqWidth = approvedWidth;
        if (reqHeight > approvedHeight)
        	reqHeight = approvedHeight;
        
        // Example: a 5000x3000 image with a 1000x1000 request tries 5000/1, /2 and /4, which are
        // all still above 1000. At /8 the size is 625x375, so the result is 8.
        if (height > reqHeight || width > reqWidth) 
        {
            while ((height / inSampleSize) > reqHeight
            		|| (width / inSampleSize) > reqWidth) 
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }	
	
	public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        
        try {inputStream.reset();} catch (IOException e) {}      
        
        return BitmapFactory.decodeStream(inputStream, null, options);
    }	
	
	public static int getMaxWidth() 
	{
		if (maxWidth > 0)
			return maxWidth;
		else
			return 2048;
	}
		
	public static int getMaxHeight() 
	{
		if (maxHeight > 0)
			return maxHeight;
		else
			return 2048;
	}
	
	/**
	 * True only when both caps are positive; setting one of them alone does not count.
	 */
	public static boolean hasLimits()
	{
		return maxWidth > 0 && maxHeight > 0;
	}
}
