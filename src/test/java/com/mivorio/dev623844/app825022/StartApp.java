/*
 * A runnable JUnit entry that launches the app and reports its first screen: the class name, the
 * title, each grid cell's centre colour and a PNG of the whole window.
 */
package com.mivorio.dev623844.app825022;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command (see README): launches the app's launcher screen under Robolectric, prints
 * what it holds and writes its picture to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Activity activity = Screens.launch().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Title: " + activity.getTitle());
		List<ImageView> cells = Screens.images(activity.findViewById(R.id.recycler));
		System.out.println("Grid cells: " + cells.size());
		for(int i = 0; i < cells.size(); i++)
		{
			ImageView cell = cells.get(i);
			// Cells are numbered from 1; a centre colour of 0x80C0F8 prints as #80C0F8.
			System.out.println("  cell " + (i + 1) + ": " + (cell.getDrawable() == null ? "no image"
					: String.format("image, colour #%06X", Screens.centreColour(cell))));
		}
		View screen = activity.getWindow().getDecorView();
		// createBitmap needs the decor view to have a non-zero width and height by this point.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream fails if the target directory does not exist, because it creates no
		// folders.
		try(OutputStream out = new FileOutputStream("target/screen.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
	}
}
