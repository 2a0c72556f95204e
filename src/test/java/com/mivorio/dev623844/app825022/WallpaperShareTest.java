/*
 * Checks the wallpaper and share actions from both the grid and the viewer, with most tests
 * running one pass for each. open picks the screen, and choose triggers the action through the
 * grid's long-press dialog or the viewer's options menu. chosen and assertOffered then inspect the
 * chooser intent that the action started. Permission state, the toast log and the wallpaper
 * persist from one pass to the next within a test, so passes deny, reset or clear them first.
 */
package com.mivorio.dev623844.app825022;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Set as wallpaper and Share, each for the grid's third photo and for the viewer's. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest
{
	static final String WALLPAPER = "Set as wallpaper";
	static final String SHARE = "Share";

	static Activity open(boolean viewer) throws Exception
	{
		return viewer ? ViewerTest.openThirdPhoto().get() : Screens.launch().get();
	}

	/** The grid: the third cell's long-press menu. The viewer: its options menu. */
	static void choose(Activity activity, String action)
	{
		// The viewer is recognised by its class, and any other activity is treated as the grid.
		if(activity instanceof Gallery207828_Content)
		{
			shadowOf(activity).clickMenuItem(action.equals(SHARE) ? R.id.share : R.id.set_as_wallpaper);
			return;
		}
		((View) Screens.images(activity.findViewById(R.id.recycler)).get(2).getParent()).performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for(int i = 0; i < items.getCount(); i++)
		{
			if(((MenuItem) items.getItemAtPosition(i)).getTitle().toString().equals(action))
			{
				// A null view is passed, so the list's click listener gets only position i and id
				// 0.
				items.performItemClick(null, i, 0);
			}
		}
		// This runs the work that the click posted to the main looper, so any files, dialogs or
		// intents it makes exist before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] photoBytes(Activity activity) throws Exception
	{
		// photo_03.jpg is the asset that both screens must use for index 2, the third photo.
		try(InputStream in = activity.getAssets().open(GalleryTest.DIR + "photo_03.jpg"))
		{
			return in.readAllBytes();
		}
	}

	/** The intent inside the chooser that the activity started last. */
	static Intent chosen(Activity activity)
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static void assertOffered(Activity activity) throws Exception
	{
		Intent attach = chosen(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		Uri row = attach.getData();
		// Only the URI up to its last slash is compared. The action must offer some row of the
		// external images table, and the row's id is not checked.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), row.toString().substring(0, row.toString().lastIndexOf('/')));
	}

	@Test
	public void withPermissionTheCopyIsOfferedToTheSetAsChooser() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KawaIi Wallpaper");
		// The copies persist between passes. The grid's save writes wallpaper.jpg, and the
		// viewer's save, finding that name taken, must write wallpaper1.jpg.
		String[] copies = {"wallpaper.jpg", "wallpaper1.jpg"};
		for(int i = 0; i < 2; i++)
		{
			Activity activity = open(i == 1);
			choose(activity, WALLPAPER);
			assertArrayEquals(photoBytes(activity), Files.readAllBytes(new File(dir, copies[i]).toPath()));
			assertOffered(activity);
		}
	}

	@Test
	public void withoutPermissionItIsAskedForAndTheWallpaperSetOnceGranted() throws Exception
	{
		for(boolean viewer : new boolean[] {false, true})
		{
			// The permission is denied again on each pass because the previous pass granted it.
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
			// The grid's request comes after the rationale dialog, the viewer's at once.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, !viewer);
			Activity activity = open(viewer);
			choose(activity, WALLPAPER);
			ShadowActivity shadow = shadowOf(activity);
			if(!viewer)
			{
				// While the rationale dialog is showing, nothing may have been requested yet.
				assertNull(shadow.getLastRequestedPermission());
				((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
						.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
			assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
			// The request is all that started: no chooser before the grant.
			assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
			// This delivers a granted result the way the system's callback would, and the chooser
			// must be offered after it.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
					new int[] {PackageManager.PERMISSION_GRANTED});
			assertOffered(activity);
		}
	}

	@Test
	public void withNoChooserTheWallpaperIsSetFromThePhotoAndItsChangeToasted() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// Robolectric now refuses to start an activity that no registered activity handles. No
		// handler is registered here, so the action must fall back to setting the wallpaper
		// itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for(boolean viewer : new boolean[] {false, true})
		{
			Activity activity = open(viewer);
			ShadowToast.reset();
			// A change broadcast sent before any set must not toast, so the later toast can only
			// come from the app's own change.
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("a change the app did not make", 0, ShadowToast.shownToastCount());

			choose(activity, WALLPAPER);
			WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
			assertEquals(GalleryTest.assetColour(activity, 2),
					Screens.centreColour(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM)));
			activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
			// The wallpaper is cleared so the viewer's pass does not start from the grid's
			// wallpaper.
			wallpaper.clear();
		}
	}

	@Test
	public void shareOffersAStreamThatGivesThePhotosBytes() throws Exception
	{
		for(boolean viewer : new boolean[] {false, true})
		{
			Activity activity = open(viewer);
			choose(activity, SHARE);
			Intent send = chosen(activity);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// Reading the shared URI through the content resolver must give exactly the asset's
			// bytes.
			try(InputStream in = activity.getContentResolver().openInputStream(stream))
			{
				assertArrayEquals(photoBytes(activity), in.readAllBytes());
			}
		}
	}
}
