/*
 * Drives the photo viewer under Robolectric. openThirdPhoto launches the grid, clicks its third
 * thumbnail and starts the recorded intent by hand. Each test then reads the pager's live child
 * views: currentPage finds the page under the scroll offset, and frames collects every held page's
 * frame. The helpers are static so WallpaperShareTest can reuse openThirdPhoto.
 */
package com.mivorio.dev623844.app825022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest
{
	/** Starts the app, taps the grid's third thumbnail and starts the activity that the tap asked for. */
	static ActivityController<? extends Activity> openThirdPhoto() throws Exception
	{
		Activity grid = Screens.launch().get();
		((View) Screens.images(grid.findViewById(R.id.recycler)).get(2).getParent()).performClick();
		// Robolectric only records the intent that the click asks for and launches nothing, so the
		// intent is taken here and started through Screens.start.
		Intent started = shadowOf(grid).getNextStartedActivity();
		return Screens.start(started);
	}

	static View currentPage(Activity viewer)
	{
		PhotoViewPager pager = viewer.findViewById(R.id.pager);
		for(int i = 0; i < pager.getChildCount(); i++)
		{
			View page = pager.getChildAt(i);
			// A page is current when its left edge equals the scroll offset. With pages 480 wide,
			// the page laid out at 960 matches when scrollX is 960, and no page matches while the
			// pager sits mid-scroll.
			if(page.getLeft() == pager.getScrollX())
			{
				return page;
			}
		}
		throw new AssertionError("no page at the pager's scroll position");
	}

	static String text(View page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static List<View> frames(Activity viewer)
	{
		PhotoViewPager pager = viewer.findViewById(R.id.pager);
		List<View> frames = new ArrayList<>();
		for(int i = 0; i < pager.getChildCount(); i++)
		{
			// This holds one frame per child the pager has created, not one per photo, so pages
			// the pager has not built are left out.
			frames.add(pager.getChildAt(i).findViewById(R.id.frame));
		}
		return frames;
	}

	@Test
	public void tappingAThumbnailOpensTheViewerOnThatPhoto() throws Exception
	{
		Activity viewer = openThirdPhoto().get();
		assertEquals(Gallery207828_Content.class, viewer.getClass());
		View page = currentPage(viewer);
		assertEquals("Blue", text(page, R.id.title));
		assertEquals("A blue placeholder photo", text(page, R.id.caption));
		assertEquals(View.VISIBLE, page.findViewById(R.id.frame).getVisibility());
		assertEquals(GalleryTest.assetColour(viewer, 2), Screens.centreColour(page.findViewById(R.id.photo)));
	}

	@Test
	public void aSwipeShowsTheNextPhoto() throws Exception
	{
		Activity viewer = openThirdPhoto().get();
		PhotoViewPager pager = viewer.findViewById(R.id.pager);
		long down = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// The finger moves right to left, from 90% to 10% of the width, which pages forward. The
		// events are 10 ms apart, and the up event comes at 40 ms.
		float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.7f, pager.getWidth() * 0.4f, pager.getWidth() * 0.1f};
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
		for(int i = 1; i < xs.length; i++)
		{
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, xs[3], y, 0));
		Screens.settle(viewer);
		// No frames are drawn here: let the scroll's time pass, then let the pager take its end position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		// The viewer opened on index 2, so one forward swipe must land on index 3.
		assertEquals(3, pager.getCurrentItem());
		assertEquals("Amber", text(currentPage(viewer), R.id.title));
	}

	@Test
	public void captionsItemHidesAndShowsTheFramesAndTheStateSurvivesRecreation() throws Exception
	{
		ActivityController<? extends Activity> controller = openThirdPhoto();
		Activity viewer = controller.get();
		// At least two pages are needed so the check also covers a page beside the current one.
		assertTrue(frames(viewer).size() > 1);
		shadowOf(viewer).clickMenuItem(R.id.captions);
		for(View frame : frames(viewer))
		{
			assertEquals(View.GONE, frame.getVisibility());
		}
		// Recreation rebuilds the activity and its pages, so a GONE frame afterwards shows that
		// the hidden state was carried across.
		controller.recreate();
		viewer = controller.get();
		Screens.settle(viewer);
		assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.frame).getVisibility());
		// A second toggle must show every frame again, including frames built after recreation.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		for(View frame : frames(viewer))
		{
			assertEquals(View.VISIBLE, frame.getVisibility());
		}
	}

	@Test
	public void longPressingThePhotoOpensTheContextMenu() throws Exception
	{
		Activity viewer = openThirdPhoto().get();
		// performLongClick returns true only when a listener handles it. The menu then appears as
		// the latest dialog, and its adapter yields MenuItems.
		assertTrue(currentPage(viewer).findViewById(R.id.photo).performLongClick());
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for(int i = 0; i < items.getCount(); i++)
		{
			titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
		}
		assertEquals(Arrays.asList("Set as wallpaper", "Share"), titles);
	}
}
