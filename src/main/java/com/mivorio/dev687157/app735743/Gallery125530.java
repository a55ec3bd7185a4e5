/*
 * Shows the photos named in a string-array resource as a RecyclerView grid of square thumbnails
 * read from assets, and opens a detail activity when one is tapped. A long press builds a context
 * menu whose group id picks the action: group 1 sets the photo as wallpaper once storage write
 * permission is held, and group 3 shares it through a content URI served by the asset provider.
 * Setting a wallpaper copies the asset into a public pictures folder, finds or inserts its
 * MediaStore row and offers an ATTACH_DATA chooser. If no app can take that request, it falls back
 * to a helper or to writing the asset straight to WallpaperManager. The wallpaperSetPending flag
 * links a direct write to the registered receiver, which shows a toast when the system reports the
 * change.
 */
package com.mivorio.dev687157.app735743;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery125530 extends MivorioActivity {

    PhotoAdapter adapter;
    /**
     * Static, so every instance of this screen shares one helper; only isLicensed uses it.
     */
    private static MivorioActivity.AdHelper appHelper = new MivorioActivity.AdHelper();
    private int selectedIndex = -1;
    /**
     * Read once when the instance is built; when false, neither the wallpaper menu entry nor any
     * wallpaper path runs.
     */
    private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
    private boolean shareEnabled = true;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the receiver
     * fires, so only a change started here produces the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * -1 means not yet resolved; onCreate fills it from AppConfig before initActivity.
     */
    int themeId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter
     * exists, so every view holder reads the final value.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;                       // 0 = linear, 1 = grid
    /**
     * Adapter position saved before the permission request, so the asynchronous result can set the
     * same photo.
     */
    private int pendingItemId;
    /**
     * Set to 2 before each request, matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    @Override
    protected final boolean isBannerEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery125530_activity_title);
    }


    @Override
    protected final boolean isLicensed() {
        return appHelper.check(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position given to menu.add, and the group id selects the
     * action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        // The position is stored in a field because the permission answer arrives
                        // later in a separate callback.
                        pendingItemId = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // If a rationale is due, a dialog explains it first; only its OK
                            // button issues the request, and Cancel closes it without asking.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener responseListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Prompt the user once explanation has been shown
                                                ActivityCompat.requestPermissions(Gallery125530.this,
                                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, responseListener)
                                        .setNegativeButton(android.R.string.cancel, responseListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission has already been granted
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    // Consumed even when wallpapers are disabled, so the superclass never sees
                    // group 1.
                    return true;

                case 2:
                    // Group 2 is consumed without doing anything.
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("image/jpeg");
                            // The asset path is appended to the provider authority. The provider
                            // strips the leading slash from the URI path, which yields the same
                            // asset name again.
                            String assetPath = getPhotoAssetPath(index);
                            if (assetPath != "") {
                                send.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.mivorio.dev687157.app735743.provider.FileAssetProvider/"
                                        + assetPath));
                                // With an empty asset path no chooser is built and nothing is
                                // started.
                                shareIntent = Intent.createChooser(send, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    break;
            }
        }
        // Items without a position, and groups other than 1, 2 and 3, go to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for the system broadcast sent after the wallpaper changes, so a direct write can
        // be confirmed.
        registerReceiver(wallpaperChangeReceiver, filter);


        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }
        initActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate display size and number of columns
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The column count is rounded up so the columns span the full width. Example: a
            // 1000x1920 display gives min(333, 640) = 333, 1000 / 333 = 3, and 3 < 3.003 bumps it
            // to 4 columns, so thumbnails are 1000 / 4 = 250 px. A 1080 width gives exactly 3
            // columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            // Padding decoration is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new PaddingItemDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad is requested whether or not the recycler was found.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; receiving after destruction would touch a dead
        // activity.
        unregisterReceiver(wallpaperChangeReceiver);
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
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    private Uri copyImageToPictures(int index, boolean isWallpaper) {
        Uri pictureUri = null;
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            // Parsed only to take the last path segment as the file name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension runs from the last dot, e.g. "sunset.jpg" gives ".jpg".
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "wallpaper";
                        fileType = ".jpg";
                    } else {
                        // A wallpaper copy keeps the extension but always uses the base name
                        // "wallpaper", so "sunset.jpg" becomes "wallpaper.jpg" before numbering.
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "image";
                        fileType = ".jpg";
                    }
                }
                File picturesDir;
                // API 8 and later use the public Pictures directory; older versions build the same
                // layout under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Dash Parr Wallpapers");
                } else {
                    String root = Environment.getExternalStorageDirectory().toString();
                    picturesDir = new File(root + File.separator + "Pictures" + File.separator + "Dash Parr Wallpapers");
                }
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String imageFile = picturesDir.getAbsolutePath();
                if (imageFile != null) {
                    // Picks a name that does not exist yet, so an earlier copy is never
                    // overwritten.
                    imageFile = uniqueFilePath(imageFile, fileName, fileType);
                }
                File imageFileObj = null;
                if (imageFile != null) {
                    pictureUri = Uri.parse(imageFile);
                    if (pictureUri != null) {
                        imageFileObj = new File(pictureUri.getPath());
                    }
                }
                if (imageFileObj != null) {
                    try {
                        // The asset must be openable as a file descriptor for this copy to work.
                        copyStream(getResources().getAssets().openFd(assetPath), imageFileObj);
                        // A media scanner broadcast lets the new file appear in gallery apps.
                        Intent save = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
                        sendBroadcast(save);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered; the user is told instead.
                        imageFileObj.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return pictureUri;
    }

    /**
     * Returns "" when the entry is empty. The index is an adapter position counted over the
     * thumbnail array but used here on the full-photo array, so both arrays must list the photos
     * in the same order, and this one must have at least as many entries.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery125530_photo_files);
        if (photoFiles[index] != "") {
            assetPath = "Gallery125530/gallery_735743_687157_125530/" + photoFiles[index];
        }
        return assetPath;
    }

    // Appends a counter to the file name until no file of that name exists
    private static String uniqueFilePath(String path, String fileName, String fileType) {
        String fileNameTemp = fileName + fileType;
        File file = new File(path, fileNameTemp);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileNameTemp = fileName + counter + fileType;
            file = new File(path, fileNameTemp);
        }
        return "file://" + path + File.separator + fileNameTemp;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. Both streams are closed in
     * finally, and any IOException is logged and rethrown so the caller can delete the partial
     * file.
     */
    private static void copyStream(AssetFileDescriptor afd, File out) throws IOException {

        InputStream in = null;
        OutputStream os = null;
        try {
            byte[] b = new byte[8192];
            int count;
            in = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));
            while ((count = in.read(b)) != -1) {
                os.write(b, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Runs on API 9 and later, or when the fallback reports chooser support. The photo is first
     * copied to shared storage, because apps handling ATTACH_DATA need a MediaStore content URI
     * rather than an asset.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (SetWallpaperFallback.isChooserSupported())) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoAssetPath(index);
                    if (assetPath != "") {
                        // The asset path is non-empty here, so copyImageToPictures returns a Uri
                        // rather than null.
                        Uri pictureUri = copyImageToPictures(index, wallpaperEnabled);
                        File pictureFile = new File(pictureUri.getPath());
                        Uri contentUri = null;
                        String filePath = pictureFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose DATA column matches the copied
                        // file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if ((cursor != null) && (cursor.moveToFirst())) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (pictureFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaper.setDataAndType(contentUri, "image/*");
                            wallpaper.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app read the MediaStore URI.
                            wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String title = getString(R.string.set_as_chooser_title);

                            Intent chooser = Intent.createChooser(wallpaper, title);
                            // NEW_TASK lets the chooser start as its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                // The chooser itself always resolves, so the request inside it is checked.
                                if (wallpaper.resolveActivity(getPackageManager()) == null) {
                                    throw new ActivityNotFoundException();
                                }
                                startActivity(chooser);
                            } catch (ActivityNotFoundException anfe) {
                                if (SetWallpaperFallback.isAvailable()) {
                                    SetWallpaperFallback.launch(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // The flag is set before the write so the change
                                                // broadcast, which follows a successful write, finds
                                                // it true. It is cleared on IOException so no
                                                // success toast appears.
                                                wallpaperSetPending = true;
                                                try (InputStream is = getResources().getAssets().open(assetPath)) {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older versions without chooser support skip the copy and write the asset
                // straight to the wallpaper.
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        wallpaperSetPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                    } catch (IOException ioe) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Shows the success toast only while a direct write is pending, and clears the flag so later
     * wallpaper changes made elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }


    /**
     * Fields are initialised when the adapter is built, from the activity's resources; the
     * thumbnail file array sets the item count.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private Context context;

        /**
         * This array names the thumbnails, while getPhotoAssetPath reads a separate array of full
         * photos at the same positions.
         */
        int photoArrayResId = R.array.Gallery125530_photo_index_files;

        Resources resources = getResources();

        String[] photoFiles = resources.getStringArray(photoArrayResId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(entryView);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoIndexViewHolder = (PhotoViewHolder) viewHolder;
            if ((photoIndexViewHolder != null) && (photoIndexViewHolder.thumbnail != null)) {
                // Thumbnails come from the same asset folder as the full photos.
                String thumb = "Gallery125530/gallery_735743_687157_125530/" + photoFiles[position];
                ImageViewTagCallback imageTask = new ImageViewTagCallback(photoIndexViewHolder.thumbnail, thumb);
                photoIndexViewHolder.thumbnail.setTag(thumb);
                BitmapDrawable image = imageLoader.loadDrawable(thumb, imageTask);
                if (image != null) {
                    photoIndexViewHolder.thumbnail.setImageDrawable(image);
                    photoIndexViewHolder.thumbnail.setTag(null);
                }
            }
        }


        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;


            /**
             * Taps are always handled. The context menu listener is attached only when wallpaper
             * or sharing is enabled. Each thumbnail is sized to the square side computed in
             * onCreate.
             */
            public PhotoViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }
            
            /**
             * Loads the detail activity class by name and passes the position as "index_position".
             * CLEAR_TOP reuses an instance already on the stack, and a missing class makes the tap
             * do nothing.
             */
            @Override
            public final void onClick(View v) {
                Class<?> clazz;
                int contentIndex = getAdapterPosition();
                try {
                    String className = "com.mivorio.dev687157.app735743.Gallery125530_Content";
                    clazz = Class.forName(className);
                    Intent intent = new Intent(Gallery125530.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", contentIndex);
                    IntentLauncher.launch(Gallery125530.this, intent);
                } catch (ClassNotFoundException cnf) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each entry, and groups 1 and 3 match the
                // cases in onContextItemSelected.
                int menuId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, menuId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, menuId, 0, R.string.photo_context_menu_share);
                }
            }


        }
    }
}
