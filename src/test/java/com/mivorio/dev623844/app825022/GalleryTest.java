/*
 * Robolectric tests of the launcher grid and the bitmap loader. Each checks a displayed image
 * against its asset by the colour at its centre.
 */
package com.mivorio.dev623844.app825022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Asset folder that holds the gallery photos; both tests build their asset paths from it.
	 */
	static final String DIR = "Gallery207828/gallery_825022_623844_207828/";

	static int assetColour(Activity activity, int index) throws Exception
	{
		// Takes the index-th name in the photo file list, so cell i is expected to show file i.
		String file = activity.getResources().getStringArray(R.array.Gallery207828_photo_index_files)[index];
		try(InputStream in = activity.getAssets().open(DIR + file))
		{
			return Screens.centreColour(BitmapFactory.decodeStream(in));
		}
	}

	@Test
	public void startsOnTheGridWithEachPhotosThumbnail() throws Exception
	{
		Activity activity = Screens.launch().get();
		assertEquals(Gallery207828.class, activity.getClass());
		assertEquals("Photo Gallery", activity.getTitle().toString());
		assertEquals(0, ((Gallery207828) activity).categoryId);
		// The no-op ad providers leave the banner slot empty.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
		List<ImageView> cells = Screens.images(activity.findViewById(R.id.recycler));
		assertEquals(4, cells.size());
		for(int i = 0; i < cells.size(); i++)
		{
			assertNotNull("cell " + i, cells.get(i).getDrawable());
			// Alpha is masked off on both sides, so only the RGB values must match the decoded
			// asset.
			assertEquals("cell " + i, assetColour(activity, i), Screens.centreColour(cells.get(i)));
		}
	}

	@Test
	public void loaderServesACachedPhotoAtOnceAndDropsAStaleCallback() throws Exception
	{
		Activity activity = Screens.launch().get();
		AsyncBitmapLoader loader = AsyncBitmapLoader.create(activity);
		ImageView view = new ImageView(activity);
		// Tagged with something other than the requested path, so any callback for this load
		// should skip the view.
		view.setTag("other");
		// Null means the photo was not cached yet and is being loaded in the background.
		assertNull(loader.load(DIR + "photo_01.jpg", new TagCheckingImageCallback(view, DIR + "photo_01.jpg")));
		long end = System.currentTimeMillis() + 5000;
		BitmapDrawable cached = null;
		// Polls every 10 ms for up to 5 s, running main-looper work through settle, until a load
		// with no callback returns the cached drawable.
		while(cached == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
			Screens.settle(activity);
			cached = loader.load(DIR + "photo_01.jpg", null);
		}
		assertNotNull(cached);
		// The drawable wraps the very bitmap object the cache holds under that path.
		assertSame(loader.cache.get(DIR + "photo_01.jpg"), cached.getBitmap());
		// The view waits for another photo, so the callback left it alone.
		assertNull(view.getDrawable());
		assertEquals("other", view.getTag());
	}
}
