/*
 * Test helper that launches activities through Robolectric and waits for their images. launch
 * resolves the launcher intent, and start builds the activity it names, takes it through setup and
 * then settle. images and centreColour let tests find and check what a screen shows.
 */
package com.mivorio.dev623844.app825022;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as Android would and waits for its background loads. */
final class Screens
{
	/** Builds and resumes the activity that the manifest marks MAIN/LAUNCHER. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException
	{
		// The activity class comes from the intent's component, so the intent must name one.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, post-create and resume, then makes the activity visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		settle(controller.get());
		return controller;
	}

	/** Runs the main looper until every image view below the activity's content shows an image, or 5 s pass. */
	static void settle(Activity activity)
	{
		// Times out quietly after 5 s; callers then see whatever has loaded by then.
		long end = System.currentTimeMillis() + 5000;
		do
		{
			// Runs every task queued on the main looper so far.
			shadowOf(Looper.getMainLooper()).idle();
			boolean loaded = true;
			for(ImageView view : images(activity.findViewById(android.R.id.content)))
			{
				// A screen with no shown image views counts as loaded at once.
				loaded &= view.getDrawable() != null;
			}
			if(loaded)
			{
				return;
			}
			try
			{
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{
				// An interrupt ends the wait early without an error.
				return;
			}
		}
		while(System.currentTimeMillis() < end);
	}

	static List<ImageView> images(View view)
	{
		List<ImageView> result = new ArrayList<>();
		// Hidden views, and views with a hidden ancestor, are skipped; the rest are collected
		// depth-first in child order.
		if(view instanceof ImageView && view.isShown())
		{
			result.add((ImageView) view);
		}
		if(view instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				result.addAll(images(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}

	/** The colour at the middle of the image an image view shows. */
	static int centreColour(ImageView view)
	{
		// Throws ClassCastException if the view shows anything other than a BitmapDrawable.
		return centreColour(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int centreColour(android.graphics.Bitmap bitmap)
	{
		// Alpha is dropped, so an opaque 0xFF80C0F8 gives 0x80C0F8, ready to compare with another
		// masked colour or to print with %06X.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}
}
