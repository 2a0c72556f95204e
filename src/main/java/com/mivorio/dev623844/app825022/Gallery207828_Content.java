/*
 * Shows a fixed set of bundled photos in a swipeable pager. Each page is a PhotoViewerFragment
 * built from three parallel string-array resources (files, titles, captions), indexed by page
 * position. One captionsShown flag, restored from saved state, is pushed into fragments when pages
 * scroll or are selected and when the captions menu item toggles it. The context and options menus
 * either share the current photo through a content-provider URI or set it as wallpaper. Wallpaper
 * requests first check the storage permission, then either stream the asset into WallpaperManager
 * or copy it to the public Pictures folder and offer an attach-data chooser for its MediaStore
 * entry.
 */
package com.mivorio.dev623844.app825022;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery207828_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
  /**
   * Static, so one FeatureFlags instance serves every instance of this activity;
   * shouldShowInterstitial passes it the "none" key.
   */
  private static MivorioActivity.FeatureFlags flags = new MivorioActivity.FeatureFlags();
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;
  int selectedIndex = -1;
	// Whether the activity should check for an "index_position" extra on the calling intent and set the corresponding item as the selected page
  private boolean useIndexExtra = true;
	/**
	 * Read once when the activity is constructed; it decides whether the wallpaper menu entries
	 * exist and whether setPhotoAsWallpaper does anything.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperDisabled();
	private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
	 * or by the receiver after its toast. The chooser route does not set it, so changes made by
	 * another app show no toast.
	 */
	private boolean wallpaperSetPending = false;
  /**
   * Only a starting value: onCreate and onRestoreInstanceState overwrite it from the
   * "CaptionState" saved-state key.
   */
  private boolean captionsShown = captionsEnabled;

	@Override
  protected final boolean isDetailActivity()
  {
  	return true;
  }
  
	@Override
  protected final boolean shouldShowInterstitial()
  {
		return Gallery207828_Content.flags.isEnabled(this, "none");
  }

	@Override
  public final String[] getClassNames()
  {
  	return getResources().getStringArray(R.array.activity_000_classes);
  }

	@Override
  protected final String getActivityName()
  {
		return "Photo";
  }

	@Override
  protected final String getActivityTitle()
  {
  	return getString(R.string.Gallery207828_activity_title);
  }

	@Override
	protected final void setLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final int getThemeOverride()
	{
		// Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
		// id from the superclass is returned unchanged.
		int overridePageThemeId = super.getThemeOverride();
		if(overridePageThemeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			overridePageThemeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if(overridePageThemeId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			overridePageThemeId = R.style.DetailOverrides_PinnedNoImage;
		}

		return overridePageThemeId;
	}

	private class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// ACTION_WALLPAPER_CHANGED also arrives for changes this activity did not start, so
			// the toast is shown only while a set from here is pending.
			if(wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps page position to the fragment last instantiated there. The references are weak, so
		 * the map does not keep alive fragments that the state adapter has released;
		 * onOptionsItemSelected reads it to update pages already in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Resources resources = Gallery207828_Content.this.getResources();
			PhotoViewerFragment result = null;
			if(resources != null)
			{
				String[] photoFiles = resources.getStringArray(R.array.Gallery207828_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery207828_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery207828_photo_captions);
				if((photoFiles != null)
						&& (photoTitles != null)
						&& (photoCaptions != null))
				{
					// Assumes the titles and captions arrays are at least as long as the files
					// array, because getCount uses only the files array's length. The caption
					// state is captured when the fragment is made; later changes reach it through
					// setFrameVisible.
					result = PhotoViewerFragment.newInstance("Gallery207828/gallery_825022_623844_207828/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
				}
			}
			return result;
		}

		@Override
		public int getCount()
		{
			return getResources().getStringArray(R.array.Gallery207828_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Only the reference is cleared, and the map entry stays, so later lookups for this
			// position get a reference whose get() returns null.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null)
			{
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass returns the fragment already attached for this position, or calls
			// getItem to build one; refreshPhotoFragment relies on this to reach the live page.
			Object result = super.instantiateItem(container, position);
			if(result != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				// Clears any earlier reference before storing the new one, so each position has at
				// most one reference holding a fragment.
				final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
				if(oldRef != null)
				{
					oldRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}
	}

	private void refreshPhotoFragment(int index, boolean showFrame, boolean animate)
	{
		// The bounds check lets callers pass position + 1 from the last page; for 5 photos, index
		// 5 is simply skipped.
		if((index >= 0) && (index < pagerAdapter.getCount()))
		{
			// Goes through instantiateItem rather than fragmentRefs, so a page that has no
			// fragment yet gets one created.
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if(fragment != null)
			{
				fragment.setFrameVisible(showFrame, animate);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Whenever the page position has changed, reset the frame status of the current and next pages to the current status
		refreshPhotoFragment(position, captionsShown, false);
		refreshPhotoFragment(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// The same page fragment instance is used again so reset its caption on/off status
		refreshPhotoFragment(position, captionsShown, false);
	}

	private String getPhotoAssetPath(int index)
	{
		// An empty string signals no asset; every caller tests for it before using the path.
		String result = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery207828_photo_files);
		if((index >= 0)
				&& (index < photoFiles.length)
				&& (photoFiles[index] != ""))
		{
			result = "Gallery207828/gallery_825022_623844_207828/" + photoFiles[index];
		}
		return result;
	}

	private void setPhotoAsWallpaper(int index)
	{
		if(wallpaperEnabled)
		{
			// Before Android 2.3, set the wallpaper directly unless the "Set As" option is supported
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
					&& (WallpaperSupport.isSupported() == false))
			{
				// Path taken before Android 2.3 when WallpaperSupport is not supported: the asset
				// stream is fed directly to WallpaperManager.
				String wallpaperPath = getPhotoAssetPath(index);
				if(wallpaperPath != "")
				{
					try
					{
						// Set before setStream so that the resulting wallpaper-changed broadcast
						// finds it true and shows the success toast.
						wallpaperSetPending = true;
						final AssetManager assets = getResources().getAssets();
						InputStream stream = assets.open(wallpaperPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							// Closed in finally, so the asset stream is released even when
							// setStream throws.
							stream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if(wallpaperEnabled)
			{
				String wallpaperPath = getPhotoAssetPath(index);
				if(wallpaperPath != "")
				{
					// Set the image as wallpaper using the standard "Set As" mechanism
					// Make a copy of the image file so it can be found as an Android image resource

	        Uri imgUri = copyPhotoToPictures(index, wallpaperEnabled);

					// Get the content URI for the image file
					Uri sharedUri = null;
					File imgFile = new File(imgUri.getPath());

	        String filePath = imgFile.getAbsolutePath();
	        // Looks for an existing MediaStore image row for this exact path, asking only for its
	        // _ID column.
	        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);
	        if (cursor != null && cursor.moveToFirst())
	        {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's content URI from its id; for id 42 this is
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        sharedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
	        }
	        else
	        {
	            // With no existing row, a new row holding only the DATA path is inserted, and only
	            // when the copy exists on disk. If the file is absent, sharedUri stays null and no
	            // chooser is shown.
	            if(imgFile.exists())
	            {
	                ContentValues values = new ContentValues();
		            values.put(MediaStore.Images.Media.DATA, filePath);
	                sharedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
	        }
	        if (cursor != null)
	        {
	            cursor.close();
	        }

					if(sharedUri != null)
					{
						// ACTION_ATTACH_DATA with an image type reaches apps that offer "set as"
						// actions. The grant flags let the chosen app open the content URI.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	    				intent.setDataAndType(sharedUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try
						{
							this.startActivity(chooser);
						}
						catch(ActivityNotFoundException e)
						{
							// No app handles the chooser: fall back to the wallpaper support helper or set the wallpaper directly
							if(WallpaperSupport.isAvailable(this))
							{
	              WallpaperSupport.launch(this);
							}
							else
							{
								try
								{
									if(wallpaperPath != "")
									{
										try
										{
											wallpaperSetPending = true;
											final AssetManager assets = getResources().getAssets();
											InputStream stream = assets.open(wallpaperPath);
											try
											{
												WallpaperManager.getInstance(this).setStream(stream);
											}
											finally
											{
												stream.close();
											}
										}
										catch (IOException ioException)
										{
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch(NullPointerException ignored) { }
							}
						}
					}
				}
			}
		}
	}
 
  /**
   * Set to 2 on every permission check; the direct request below also passes the literal 2, and
   * onRequestPermissionsResult matches that same value.
   */
  private int storagePermissionRequestCode;
  private void checkPermissionAndSetWallpaper()
  {
		storagePermissionRequestCode = 2;
	  // When permission is missing, the wallpaper is set later from onRequestPermissionsResult
	  // after a grant; when it is present, the current page is used at once.
	  if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
	    // Permission is not granted
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        String permissionRationale = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() { @Override public final void onClick(DialogInterface paramDialogInterface, int paramInt) { switch (paramInt) { case DialogInterface.BUTTON_NEGATIVE:
          break; case DialogInterface.BUTTON_POSITIVE:
            // The user accepted the explanation, request the permission.
            ActivityCompat.requestPermissions(Gallery207828_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
        }}};
        new android.support.v7.app.AlertDialog.Builder(Gallery207828_Content.this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
      }
      else
      {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
	    }
    }
	  else
    {
      // Permission already granted, proceed with action
      setPhotoAsWallpaper(pager.getCurrentItem());
    }
  }

	private Uri copyPhotoToPictures(int index, boolean wallpaper)
	{
    String filePath = getPhotoAssetPath(index);
    if(filePath != "")
    {
      Uri fileUri = Uri.parse(filePath);
      if(fileUri != null)
      {
        String fileName = fileUri.getLastPathSegment();
        // The extension is everything from the last dot; "photo.png" gives ".png".
        String newFileExtension = fileName.substring(fileName.lastIndexOf("."));
        String newFileName = fileName;
        if(wallpaper)
        {
          newFileName = "wallpaper";
          if(fileName != null && !"".equals(fileName))
          {
            newFileExtension = fileName.substring(fileName.lastIndexOf("."));
          }
          else
          {
            newFileName = "wallpaper";
            newFileExtension = ".jpg";
          }
        }
        else if(fileName == null || "".equals(fileName))
        {
          newFileName = "image";
          newFileExtension = ".jpg";
        }

        File dir;
        // From Android 2.2 the public Pictures directory comes from the platform; before that the
        // same folder is built by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "KawaIi Wallpaper");
        }
        else
        {
          dir = new File(Environment.getExternalStorageDirectory() + File.separator  + "Pictures" + File.separator + "KawaIi Wallpaper");
        }

        if(!dir.exists())
        {
          // mkdirs also creates any missing parent folders.
          dir.mkdirs();
        }

        String newFileUri = dir.getAbsolutePath();
        if(newFileUri != null)
        {
          // Picks a name that does not clash with an existing file, so earlier copies are never
          // overwritten.
          newFileUri = buildUniqueFileUri(newFileUri, newFileName, newFileExtension);
        }

        Uri uri = null;
        File newFile = null;
        if(newFileUri != null)
        {
          uri = Uri.parse(newFileUri);
          if(uri != null)
          {
            newFile = new File(uri.getPath());
          }
        }

        if(newFile != null)
        {
          try
          {
            // openFd works only on assets stored uncompressed in the package; a compressed asset
            // throws and ends up in the catch below, which shows the failure.
            copyAssetToFile(getResources().getAssets().openFd(filePath), newFile);

						// Scan the new file so that it becomes visible to other gallery apps
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri;
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            // On a copy failure the toast is shown but the URI is still returned, so
            // setPhotoAsWallpaper carries on with its MediaStore lookup.
            return uri;
          }
        }
        else
        {
          return uri;
        }
      }
    }
	  return null;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams. Both streams are closed in
	 * finally, and any IOException is logged and rethrown, so the caller sees the failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destination) throws IOException
	{
		InputStream source = null;
		OutputStream output = null;
		try
		{
			byte[] buffer = new byte[8192];
			source = new BufferedInputStream(assetFileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destination));
			// read returns -1 at end of stream, and only the bytes actually read are written, so a
			// short final chunk is not padded.
			for(int read; (read = source.read(buffer)) != -1;)
			{
				output.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(source != null)
				{
					source.close();
				}
				if(output != null)
				{
					output.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Tries the base name first, then appends 1, 2, … until no such file exists. If
	 * "wallpaper.jpg" and "wallpaper1.jpg" exist, it returns the URI of "wallpaper2.jpg". It only
	 * checks names and creates nothing.
	 */
	private static String buildUniqueFileUri(String dir, String fileText, String fileExtension)
	{
		String fileName = fileText + fileExtension;

		int postFix = 0;
		File file = new File(dir, fileName);
		while(file.exists())
		{
			postFix++;
			fileName = fileText + postFix + fileExtension;
			file = new File(dir, fileName);
		}

		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Returns a chooser around an ACTION_SEND intent whose stream is a content URI for the asset.
	 * Returns null when sharing is disabled or the index has no asset path.
	 */
	private Intent createShareIntent(int index)
	{
		Intent intent = null;
		if(shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			// The asset is shared through the FileAssetProvider content provider

			String shareFile = getPhotoAssetPath(index);
			if(shareFile != "")
			{
				// The asset path is appended after the FileAssetProvider authority, so the
				// provider receives the same path that getPhotoAssetPath produced.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app825022.provider.FileAssetProvider/" + shareFile));
			}
			else
			{
				intent = null;
			}
		}
		if(intent != null)
		{
			intent = Intent.createChooser(intent, getString(R.string.share_using));
		}
		return intent;
	}

	@Override
  public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
    initViews();
    // Restored before the adapter exists, so the first fragments are created with the saved
    // caption state; without saved state the default comes from captionsEnabled.
    captionsShown = savedInstanceState != null? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		// Must be assigned before the pager asks getItem for pages, because every fragment is
		// handed this loader.
		imageLoader = AsyncBitmapLoader.create(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver stays registered for the
		// activity's whole lifetime.
		registerReceiver(wallpaperReceiver, filter);
    pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // Add a 16dp margin between pages
    int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    pager.setPageMargin(pageMargin);
    pager.setAdapter(pagerAdapter);
    if(useIndexExtra)
    {
	    Bundle extras = getIntent().getExtras();
      // The "index_position" extra selects the starting photo; -1, or no extras at all, leaves the
      // pager on its first page.
      int indexPos = extras != null
			    ? extras.getInt("index_position", -1)
			    : -1;
      if(indexPos != -1)
      {
        pager.setCurrentItem(indexPos, false);
      }
  	}
    // Registered after the jump to the tapped photo: a page selected before the pager restores its
    // pages would be made twice when the activity is recreated.
    pager.setOnPageChangeListener(this);

	  // Same banner placement that loadContentAds shows again.
	  AdLoader.showBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}
    
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
		boolean result = true;
		int currentItem = pager.getCurrentItem();
		// A -1 current item sends every menu choice to the superclass.
		if(currentItem != -1)
		{
			switch (item.getGroupId())
			{
				// Group ids match those given to menu.add in onCreateContextMenu: 1 is wallpaper
				// and 3 is share. Group 2 is consumed without any action.
				case 1:
					// Always set as wallpaper
					if(wallpaperEnabled)
					{
						checkPermissionAndSetWallpaper();
					}
					break;
				case 2:
					break;
				case 3:
					// Share image
					if(shareEnabled)
					{
						Intent sharePhotoIntent = createShareIntent(currentItem);
						if(sharePhotoIntent != null)
						{
							startActivity(sharePhotoIntent);
						}
					}
					break;
				default:
					// Unknown groups return the superclass result directly, skipping the local
					// result variable.
					return super.onContextItemSelected(item);
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		return result;
	}

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled)
		{
			// Every context item uses item id 0, so onContextItemSelected tells them apart only by
			// group id.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
  }

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Inflates the photo viewer options menu.
	 *
	 * @param menu The options menu in which we add items.
	 * @return The result of the superclass implementation.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu resource file into the menu.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null)
		{
			// Captions are in the menu by default so remove them if not enabled
			if(captionsEnabled == false)
			{
				menu.removeItem(R.id.captions);
			}

			// Set as wallpaper items are in the menu by default so remove them if not enabled
			if(wallpaperEnabled == false)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if(shareEnabled)
		{
			// Added in code with the R.id.share id, so the share case in onOptionsItemSelected
			// handles it; it is kept on the action bar with an icon.
			MenuItem sharePhotoItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(sharePhotoItem != null)
			{
				sharePhotoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				sharePhotoItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Takes action whenever a menu item is selected.
	 *
	 * @param item The selected item.
	 * @return true if the item was handled here, otherwise the result of the superclass implementation.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		// The item ID can be checked here for any custom menu items.
		switch (item.getItemId())
		{
			case R.id.captions:
				// Turn captions on/off and refresh all page frames
				captionsShown = !captionsShown;

				// The current page animates its frame change, while the other pages switch without
				// animation.
				int currentItem = pager.getCurrentItem();
				refreshPhotoFragment(currentItem, captionsShown, true);

				PhotoViewerFragment fragment;
				// Uses the weak references instead of instantiateItem, so no fragment is created
				// for pages that are not in memory; those pick up captionsShown in getItem when
				// they are created.
				for(int i = 0; i < pagerAdapter.getCount(); i++)
				{
					// Only pages that currently have a fragment are updated
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					fragment = fragmentRef != null ? (PhotoViewerFragment)fragmentRef.get() : null;
					if((i != currentItem)
						&& (fragment != null))
					{
						fragment.setFrameVisible(captionsShown, false);
					}
				}
				break;

			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				break;

			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only request code 2, the wallpaper storage request, is handled here; every other code
		// goes to the superclass.
		if(requestCode != 2)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty grantResults array (an interrupted request) or a denial leaves the wallpaper
		// unchanged.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			setPhotoAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(outState != null)
		{
			// Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
			// back.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	/**
	 * Assigned in onCreate and handed to every PhotoViewerFragment built in getItem.
	 */
	private AsyncBitmapLoader imageLoader = null;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			// Set before the superclass restores the view state, with true as the default when the
			// key is absent.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

  @Override
  protected void onStart()
  {
		super.onStart();
	}

	@Override
  protected void onStop()
  {
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

  @Override
  public final void loadContentAds()
  {
    super.loadContentAds();
	  // Shows the banner again in the same container that onCreate uses.
	  AdLoader.showBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
  }
}
