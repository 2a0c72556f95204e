/*
 * Shows the bundled photos listed in a string-array resource as a scrolling grid. Tapping a photo
 * opens a detail activity, and a long press offers two actions: set the photo as wallpaper, or
 * share it. onCreate sizes the columns from the display and hands them to PhotoAdapter, whose view
 * holders send taps to onPhotoClick and build the context menu. onContextItemSelected dispatches
 * the menu on group id and reads the adapter position from the item id, which is also the index
 * passed to getPhotoPath, so the thumbnail array and the photo-file array are read in parallel.
 * The wallpaper path first gets write-storage permission, either directly or through
 * onRequestPermissionsResult, then runs setAsWallpaper. The wallpaperPending flag is shared
 * between the direct WallpaperManager writes and WallpaperSetReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that the adapter's view holders can call back into onPhotoClick
 * without holding a reference to the activity type.
 */
public class Gallery207828 extends MivorioActivity implements ItemClickListener {

    /**
     * Static so that the static nested PhotoViewHolder, which has no outer instance, can read it
     * when deciding whether to add the share menu entry.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is initialised. It gates the wallpaper menu entry, the
     * context-menu listener and the whole of setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperDisabled();
    /**
     * Consulted only by shouldShowInterstitial in this class.
     */
    private static MivorioActivity.FeatureFlags flags = new MivorioActivity.FeatureFlags();

    PhotoAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * The value -1 marks the category as not yet resolved; onCreate fills it in once.
     */
    int categoryId = -1;

    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared when that write throws.
     * Otherwise WallpaperSetReceiver clears it after showing its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final, so the same receiver object is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Stored in a field so that the rationale dialog's listener, which runs later, requests
     * permission with the same code that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so that a
     * granted result can resume setAsWallpaper for the same photo.
     */
    private int selectedPosition;

    /**
     * Computed in onCreate. It serves both as the grid column width and as the square thumbnail
     * size passed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Value 1 selects a GridLayoutManager with item padding; 0 or any other value falls back to a
     * LinearLayoutManager.
     */
    private int layoutType = 1;


    private Uri copyAssetToPictures(int assetToCopy, boolean wallpaper) {
        Uri newfile = null;
        Uri source = null;
        String assetToCopyName = getPhotoPath(assetToCopy);

        // An empty path from getPhotoPath leaves source null, and the method then returns null
        // without touching storage.
        if(assetToCopyName != "") {
            source = Uri.parse(assetToCopyName);
        }

        if(source != null) {
            String filename = source.getLastPathSegment();
            String prefix = filename;
            // The extension keeps its dot: for "cat.png", lastIndexOf finds the dot and the result
            // is ".png".
            String extension = filename.substring(filename.lastIndexOf("."));

            if(wallpaper) {
                // Wallpaper copies are named after the fixed prefix, so repeated wallpaper choices
                // give "wallpaper.png", then "wallpaper1.png", and so on, through uniqueFilePath.
                prefix = "wallpaper";

                if(filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                } else {
                    extension = ".jpg";
                }
            } else {
                if(filename == null || "".equals(filename)) {
                    prefix = "image";
                    extension = ".jpg";
                }
            }

            Uri targetFileUri = null;
            File targetDirFile;
            String targetDir;
            // On API 8 and above the platform's public Pictures directory is used. Older builds
            // assemble the same Pictures path by hand under the external storage root. Both
            // branches append the same subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                targetDirFile = new File(dir, File.separator + "KawaIi Wallpaper");
            } else {
                File dir = Environment.getExternalStorageDirectory();
                targetDirFile = new File(dir + File.separator + "Pictures" + File.separator + "KawaIi Wallpaper");
            }

            // The result of mkdirs is not acted on here. If the folder cannot be created, the
            // FileOutputStream in copyAsset fails and the IOException branch below shows the
            // toast.
            if (!targetDirFile.exists()) {
                targetDirFile.mkdirs();
            }

            targetDir = targetDirFile.getAbsolutePath();
            if (targetDir != null) {

                String moveTo = uniqueFilePath(targetDir, prefix, extension);
                if (moveTo != null) {
                    targetFileUri = Uri.parse(moveTo);
                    newfile = targetFileUri;

                    File targetFile = null;
                    if(targetFileUri != null) {
                        targetFile = new File(targetFileUri.getPath());
                    }

                    if(targetFile != null) {
                        try {
                            // openFd needs the asset stored uncompressed in the package. Otherwise
                            // it throws an IOException, which is logged and shown here.
                            copyAsset(getResources().getAssets().openFd(assetToCopyName), targetFile);
                            // The scan request is a broadcast and completes asynchronously, which
                            // is why setAsWallpaper also inserts a MediaStore row itself when its
                            // query finds nothing.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        return newfile;
    }

    private static String uniqueFilePath(String dir, String name, String ext) {
        String theName = name;

        File file = new File(dir, theName + ext);
        int num = 0;
        while(file.exists()) {
            theName = name + (++num);
            file = new File(dir, theName + ext);
        }
        return "file://" + dir + File.separator + theName + ext;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Any IOException is logged
     * and rethrown. The input is closed before the output, and closing the buffered output flushes
     * its last bytes, so a failure while closing also propagates to the caller.
     */
    private static void copyAsset(AssetFileDescriptor sourceFileDescriptor, File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(sourceFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException iocl) {
                iocl.printStackTrace();
                throw iocl;
            }
        }
    }

    /**
     * The index must lie within the photo-file array, or array access throws. An empty array entry
     * yields an empty string, which every caller checks before opening the asset.
     */
    private String getPhotoPath(int index) {
        String targetPath = "";
        final Resources res = getResources();

        String[] photoIndexFiles = res.getStringArray(R.array.Gallery207828_photo_files);

        if(photoIndexFiles[index] != "") {
            // The path is relative to the assets root, which is the form expected by
            // AssetManager.open and openFd.
            targetPath = "Gallery207828/gallery_825022_623844_207828" + "/" + photoIndexFiles[index];
        }

        return targetPath;
    }

    /**
     * Set the image at the specified offset to be set as the wallpaper.
     * If the device API level is below 9 and WallpaperSupport is not supported, the image is set
     *    as the wallpaper directly.
     * Otherwise the image is copied to the Pictures folder and handed to the "Set as" chooser.
     * If no activity can handle the chooser, WallpaperSupport is launched when installed,
     *    else the image is set as the wallpaper directly.
     * @param offset the offset in the gallery of the image to set as the wallpaper
     */
    private void setAsWallpaper(int offset) {
        // When wallpaper is disabled, the whole method does nothing.
        if(wallpaperEnabled) {
            boolean legacyWallpaperMethod = false;
            // The legacy direct-set branch is reached only below Gingerbread when
            // WallpaperSupport.isSupported() is false. In the other branch, wallpaperEnabled is
            // already true at this point, so the negation yields false and the chooser path below
            // runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSupported()) {
                legacyWallpaperMethod = !wallpaperEnabled;
            } else {
                legacyWallpaperMethod = true;
            }


            if (legacyWallpaperMethod) {
                String wallpaperAssetName = getPhotoPath(offset);
                if (wallpaperAssetName != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // raised by the write finds the flag set and shows the success toast.
                        wallpaperPending = true;

                        InputStream inputStream = getResources().getAssets().open(wallpaperAssetName);
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            if(wallpaperEnabled) {
                String assetToCopyName = getPhotoPath(offset);
                if (assetToCopyName != "") {
                    // The copy gets the "wallpaper" prefix, and its absolute path then becomes the
                    // key for the MediaStore lookup.
                    Uri newfile = copyAssetToPictures(offset, wallpaperEnabled);
                    File targetFile = new File(newfile.getPath());
                    String targetFileAbsolute = targetFile.getAbsolutePath();

                    Uri imageUri = null;
                    String[] metaFileQueryArgs = new String[1];
                    metaFileQueryArgs[0] = targetFileAbsolute;

                    String[] columns = {MediaStore.Images.Media._ID};

                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path. When one is found, its _ID is appended to the images content
                    // Uri; for example, id 42 gives the images media Uri ending in "/42".
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            columns,
                            MediaStore.Images.Media.DATA + "=? ",
                            metaFileQueryArgs,
                            null
                    );
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                        Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        if(contentUri != null) {
                            imageUri = contentUri;
                        }
                    } else if(targetFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, targetFileAbsolute);

                        Uri contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        if(contentUri != null) {
                            imageUri = contentUri;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if(imageUri != null) {
                        // ACTION_ATTACH_DATA is the platform's "Set as" action. The read and write
                        // grants let the chosen app open the content Uri. The "mimeType" extra
                        // repeats the type for receivers that read it from the extras.
                        Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setIntent.setDataAndType(imageUri, "image/*");
                        setIntent.putExtra("mimeType", "image/*");

                        setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent relayIntent =  Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added on the chooser, so the picker and the chosen app start
                        // as a new task.
                        relayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(relayIntent);
                        } catch(ActivityNotFoundException actioe) {
                            // This branch runs only when nothing can handle the chooser. It
                            // prefers WallpaperSupport when isAvailable reports true, and
                            // otherwise writes the asset straight through WallpaperManager, as the
                            // legacy branch does.
                            if (WallpaperSupport.isAvailable(this)) {
                                WallpaperSupport.launch(this);
                            } else {
                                try {
                                    if (assetToCopyName != "") {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(assetToCopyName);
                                        try {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    }
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        Intent intent = null;
        try {
            Class clazz = Class.forName("com.mivorio.dev623844.app825022.Gallery207828_Content");
            intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cnfe) {
            // activity class not found
        }
    }

    /**
     * Return whether or not the Extra Menu Option is currently enabled
     *
     * @return the status of the extra menu option
     */
    @Override
    protected boolean isExtraMenuEnabled() {
        return false;
    }

    /**
     * return an array of strings that represent the class names of the activities in the app
     *
     * @return an array of strings of class names, one for each activity in the app
     */
    @Override
    public String[] getClassNames() {
        // Reads the list of class names from a resource array rather than hard-coding it.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityName() {
        return "Photo Index";
    }

    /**
     * Return the title of the activity
     *
     * @return the Title of the Activity
     */
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery207828_activity_title);
    }

    /**
     * Indicate whether or not an interstitial should be shown for this activity
     *
     * @return true if an interstitial should be shown, false otherwise
     */
    @Override
    protected boolean shouldShowInterstitial() {
        // The interstitial decision is delegated entirely to the feature flags, using the key
        // "none".
        return flags.isEnabled(this, "none");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void loadContentAds() {
        super.loadContentAds();

        // start Ad Loading
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // onCreate requests a banner for the same layout and placement with the same call.
        AdLoader.showBannerAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position that onCreateContextMenu set.
        // RecyclerView.NO_POSITION (-1) means the holder had no position, and such items are
        // passed to the superclass.
        final int selectedOffset = item.getItemId();
        if(selectedOffset == -1) {
            return super.onContextItemSelected(item);
        }
        // The group ids match those in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
        // is consumed without any action.
        switch(item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = selectedOffset;

                    // Permission to write external storage is needed because copyAssetToPictures
                    // writes into public storage. When it is already granted, the wallpaper is set
                    // at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the platform asks for a rationale, a dialog explains the request
                        // first. Only the OK button goes on to request the permission; Cancel
                        // leaves nothing pending.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery207828.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // This uses the literal code 2, the same value stored in
                            // permissionRequestCode a few lines above, so both request paths reach
                            // the same case in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        // The menu event is consumed here, and the wallpaper step resumes in
                        // onRequestPermissionsResult once the user answers.
                        return true;
                    } else {
                        setAsWallpaper(selectedOffset);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if(shareEnabled) {
                    Intent relayIntent = null;
                    if(shareEnabled) {
                        Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
                        shareImageIntent.setType("image/jpeg");

                        String photo = getPhotoPath(selectedOffset);
                        if (photo != "") {
                            // Builds a content Uri under the app's asset provider authority by
                            // appending the asset path. For a photo entry "a.jpg", the Uri ends in
                            // the gallery folder followed by "/a.jpg". The MIME type stays
                            // image/jpeg whatever the extension is.
                            String shareUri = "content://com.mivorio.dev623844.app825022.provider.FileAssetProvider" + "/" + photo;
                            shareImageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));
                            relayIntent = Intent.createChooser(shareImageIntent, getString(R.string.share_using));
                        }
                    }
                    if(relayIntent != null) {
                        startActivity(relayIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must stay paired with the unregister call in onDestroy; registering the receiver
        // anywhere else would break that one-to-one pairing.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The resolver runs only while categoryId still holds its -1 sentinel.
        if(categoryId == -1) {
            categoryId = CategoryResolver.resolve(this);
        }

        initViews();

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();

            int columnsPerShortSide = 3;
            // The column width is a third of the shorter screen side. Portrait 1080x1920 gives
            // min(360, 640) = 360, which yields 3 columns of 360. Landscape 1920x1080 also gives
            // 360; 1920/360 is 5.33, so the span rounds up to 6.
            columnWidth = Math.min((display.getWidth() / columnsPerShortSide), (display.getHeight() / columnsPerShortSide));

            spanCount = display.getWidth() / columnWidth;
            if(spanCount < (display.getWidth() / (double) columnWidth)) {
                spanCount++;
            }

            // Recomputing the width spreads the whole display width over the span. In the
            // landscape example, 1920/6 gives 320 px columns.
            columnWidth = display.getWidth() / spanCount;

            // setHasFixedSize is used here because the grid's size does not depend on how many
            // items the adapter holds.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, columnWidth, this);

            if(layoutType == 1){
                // The padding decoration is added only for the grid layout; the linear fallback
                // gets none.
                recyclerView.addItemDecoration(new PaddingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // start Ad Loading
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.showBannerAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                // Any other request code is passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. A toast appears only while a
     * direct write is pending, and the flag is then cleared, so each direct set produces at most
     * one toast. The chooser path never sets the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Reads the thumbnail file list once, in the constructor. getItemCount is that array's length,
     * so positions run from 0 to length minus 1. Static, so the adapter keeps no reference to the
     * activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoFilesArrayId = -1;
        Resources resources;

        private final LayoutInflater inflater;
        private AsyncBitmapLoader imageLoader = null;
        private ItemClickListener clickListener;
        String[] photoIndexFiles;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = AsyncBitmapLoader.create(context);

            photoFilesArrayId = R.array.Gallery207828_photo_index_files;

            resources = context.getResources();
            photoIndexFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if(holder != null && holder.thumbnail != null) {
                // The asset path serves both as the loader key and as the view's tag.
                String filename = "Gallery207828/gallery_825022_623844_207828" + "/" + photoIndexFiles[position];
                BitmapDrawable cachedDrawable = null;

                TagCheckingImageCallback callback = new TagCheckingImageCallback(holder.thumbnail, filename);

                // The tag is set before the load starts, and the callback receives the same view
                // and path. When a recycled holder is rebound, it gets the tag of its new path.
                holder.thumbnail.setTag(filename);

                cachedDrawable = imageLoader.load(filename, callback);

                // A non-null return is a drawable that is available right away. It is shown
                // directly, and the tag is then cleared.
                if(cachedDrawable != null) {
                    holder.thumbnail.setImageDrawable(cachedDrawable);

                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoIndexFiles.length;
        }

        /**
         * Static, like the adapter, so it reads only the static flags of the outer class and
         * reaches the activity solely through the listener it was given.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu listener is attached only when at least one menu action is
                // enabled.
                if(wallpaperEnabled || shareEnabled){
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Makes each thumbnail a square whose edge is the column width computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if(listener != null){
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            /**
             * Each entry's group id selects the action, and its item id carries the adapter
             * position, which onContextItemSelected reads back as the photo index.
             */
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int selectedOffset = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(wallpaperEnabled)
                menu.add(1, selectedOffset, 0, R.string.photo_context_menu_wallpaper);
                if(shareEnabled)
                    menu.add(3, selectedOffset, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
