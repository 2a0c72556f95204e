/*
 * Robolectric tests of the list divider decoration, the menu icon tinter, the interstitial
 * helper's timing of the caller's action and its audio broadcast receiver. list builds a 200 by
 * 200 RecyclerView holding four 40-pixel items and the divider, laid out so that the child views
 * exist. offsets and draw then read the decoration's insets and the pixels it paints.
 */
package com.mivorio.dev623844.app825022;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public parts that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest
{
	static RecyclerView list(RecyclerView.LayoutManager layoutManager)
	{
		Context context = RuntimeEnvironment.getApplication();
		RecyclerView view = new RecyclerView(context);
		view.setLayoutManager(layoutManager);
		// Items have no background and bind nothing, so any non-white pixel comes from the
		// divider.
		view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>()
		{
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
			{
				View item = new View(parent.getContext());
				item.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
				return new RecyclerView.ViewHolder(item) {};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
			{
			}

			@Override
			public int getItemCount()
			{
				return 4;
			}
		});
		view.addItemDecoration(new ListDividerDecoration(context));
		// Measuring and laying out by hand creates the child views, which both
		// calculateItemDecorationsForChild and draw need.
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		return view;
	}

	static Rect offsets(RecyclerView view, int child)
	{
		Rect offsets = new Rect();
		// Fills the rect with the insets as left, top, right and bottom.
		view.getLayoutManager().calculateItemDecorationsForChild(view.getChildAt(child), offsets);
		return offsets;
	}

	static Bitmap draw(RecyclerView view)
	{
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// A white background, so the divider shows up as any pixel that is not white.
		picture.eraseColor(Color.WHITE);
		view.draw(new Canvas(picture));
		return picture;
	}

	@Test
	public void dividerOffsetsFollowTheLayoutManager()
	{
		Context context = RuntimeEnvironment.getApplication();
		// One pixel to the right of each item and one below it.
		Rect divider = new Rect(0, 0, 1, 1);
		RecyclerView.LayoutManager[] everyItemBelowAndRight = {new LinearLayoutManager(context),
				new GridLayoutManager(context, 2), new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)};
		for(RecyclerView.LayoutManager layoutManager : everyItemBelowAndRight)
		{
			RecyclerView view = list(layoutManager);
			for(int i = 0; i < view.getChildCount(); i++)
			{
				assertEquals(layoutManager.getClass().getSimpleName(), divider, offsets(view, i));
			}
		}
		// A reversed list puts the divider above each item instead of below it.
		assertEquals(new Rect(0, 1, 1, 0), offsets(list(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)), 0));
		// Items in a horizontal row also get the one-pixel inset on the right and below.
		RecyclerView row = list(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		assertEquals(divider, offsets(row, 0));
		// The row's last item has nothing to its right.
		assertEquals(new Rect(0, 0, 0, 1), offsets(row, row.getChildCount() - 1));
	}

	@Test
	public void dividersAreDrawnBelowItemsAndBetweenColumns()
	{
		Context context = RuntimeEnvironment.getApplication();
		RecyclerView list = list(new LinearLayoutManager(context));
		Bitmap picture = draw(list);
		View first = list.getChildAt(0);
		// The row just below the first item is divider, while 20 pixels into the item is still
		// background.
		assertNotEquals(Color.WHITE, picture.getPixel(10, first.getBottom()));
		assertEquals(Color.WHITE, picture.getPixel(10, first.getTop() + 20));

		RecyclerView grid = list(new GridLayoutManager(context, 2));
		picture = draw(grid);
		View left = grid.getChildAt(0);
		View right = grid.getChildAt(1);
		// The column between the two grid cells and the row below the right cell are both divider.
		assertNotEquals(Color.WHITE, picture.getPixel(left.getRight(), left.getTop() + 20));
		assertNotEquals(Color.WHITE, picture.getPixel(right.getLeft() + 20, right.getBottom()));
		// Nothing after the last column.
		assertEquals(Color.WHITE, picture.getPixel(right.getRight(), right.getTop() + 20));
	}

	@Test
	public void dividerRefusesAnotherLayoutManager()
	{
		Context context = RuntimeEnvironment.getApplication();
		RecyclerView view = new RecyclerView(context);
		// A layout manager that is none of the linear, grid or staggered kinds.
		view.setLayoutManager(new RecyclerView.LayoutManager()
		{
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams()
			{
				return new RecyclerView.LayoutParams(40, 40);
			}
		});
		View item = new View(context);
		item.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
		// getItemOffsets throws for this unknown layout manager.
		assertThrows(UnsupportedOperationException.class,
				() -> new ListDividerDecoration(context).getItemOffsets(new Rect(), item, view, new RecyclerView.State()));
	}

	@Test
	public void menuIconIsTintedAndAnItemWithoutOneLeftAlone()
	{
		Context context = RuntimeEnvironment.getApplication();
		Menu menu = new PopupMenu(context, new View(context)).getMenu();
		MenuItem share = menu.add("Share").setIcon(R.drawable.ic_share_black_24dp);
		MenuItem captions = menu.add("Captions");
		MenuIconTinter.tintMenuIcon(share, Color.GREEN);
		// An item with no icon, and a null item, must both be passed over without throwing.
		MenuIconTinter.tintMenuIcon(captions, Color.GREEN);
		MenuIconTinter.tintMenuIcon(null, Color.GREEN);
		assertNull(captions.getIcon());
		Drawable icon = share.getIcon();
		Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, 24, 24);
		icon.draw(new Canvas(picture));
		// The centre of the tinted icon comes out as exactly the tint colour.
		assertEquals(Color.GREEN, picture.getPixel(12, 12));
	}

	/** An ad whose load state and availability the test sets. */
	static final class Interstitial extends InterstitialHelperBase
	{
		final int state;
		final boolean available;

		Interstitial(int state, boolean available)
		{
			this.state = state;
			this.available = available;
		}

		/**
		 * Availability drives both isAdAvailable and isLoaded; isLoading is always false and
		 * canShowIn always true, so the test steers showAd through the two fields alone.
		 */
		@Override protected int getLoadState() { return state; }
		@Override protected boolean isAdAvailable() { return available; }
		@Override protected boolean isLoaded() { return available; }
		@Override protected boolean isLoading() { return false; }
		@Override protected boolean canShowIn(Activity activity) { return true; }
		@Override protected void loadAd() { }
	}

	@Test
	public void interstitialRunsTheActionOnceAtThePointItsLoadStateSelects()
	{
		// Load state, ad available, then the runs counted after showAd, and after finishShown or
		// finishFailed in its place.
		int[][] cases = {
				{LoadState.UNAVAILABLE, 0, 1, 1, 1},
				{LoadState.RUN_BEFORE_SHOW, 1, 1, 1, 1},
				{LoadState.RUN_AFTER_SHOW, 1, 1, 1, 1},
				{LoadState.RUN_ON_SHOWN, 1, 0, 1, 0},
				{LoadState.RUN_ON_SHOWN_OR_FAILED, 1, 0, 1, 1}};
		// Reading the RUN_ON_SHOWN row: showAd returns true but runs nothing; finishShown then
		// runs the action once, and finishFailed never runs it. UNAVAILABLE runs the action at
		// once, and showAd returns false.
		for(int[] expected : cases)
		{
			for(boolean shown : new boolean[] {true, false})
			{
				// An array, so the lambda can count into it.
				final int[] runs = {0};
				Interstitial ad = new Interstitial(expected[0], expected[1] == 1);
				String name = "state " + expected[0] + (shown ? " shown" : " failed");
				// showAd's result must equal whether the ad is available.
				assertEquals(name, expected[1] == 1, ad.showAd(() -> runs[0]++));
				assertEquals(name, expected[2], runs[0]);
				// Finishing twice checks that the action never runs a second time.
				for(int twice = 0; twice < 2; twice++)
				{
					if(shown)
					{
						ad.finishShown();
					}
					else
					{
						ad.finishFailed();
					}
					assertEquals(name, expected[shown ? 3 : 4], runs[0]);
				}
			}
		}
	}

	@Test
	public void audioReceiverStoresTheItemOfTheAwaitedPauseUntilUnregistered()
	{
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The receiver and its state are static fields, so the test sets them by hand.
		InterstitialHelperBase.localBroadcastManager = broadcasts;
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		broadcasts.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		Intent paused = new Intent("").putExtra("", "Paused");

		InterstitialHelperBase.awaitingPause = true;
		// A playing state leaves the awaited pause still pending.
		broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.awaitingPause);

		InterstitialHelperBase.pendingAudioItem = new AudioItem();
		// The awaited pause clears the flag and stores the broadcast's item in pendingAudioItem,
		// replacing the item set just before.
		broadcasts.sendBroadcastSync(paused);
		assertFalse(InterstitialHelperBase.awaitingPause);
		// The one hidden extra name holds the state, so the broadcast's item is none.
		assertNull(InterstitialHelperBase.pendingAudioItem);

		AudioItem stored = new AudioItem();
		InterstitialHelperBase.pendingAudioItem = stored;
		// No pause is awaited now, so this broadcast must leave the stored item as it is.
		broadcasts.sendBroadcastSync(paused);
		assertEquals("only the awaited pause is stored", stored, InterstitialHelperBase.pendingAudioItem);

		// After unregistering, the static receiver is null and a pause no longer clears the flag.
		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.awaitingPause = true;
		broadcasts.sendBroadcastSync(paused);
		assertTrue(InterstitialHelperBase.awaitingPause);
	}
}
