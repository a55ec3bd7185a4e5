/*
 * Shows a gallery's photos in a swipeable pager and lets the user share the current photo or set
 * it as wallpaper. Each page is a PhotoViewerFragment built from three parallel string-array
 * resources: asset file names, titles and captions. One captionsVisible flag is pushed to pages as
 * they scroll or are selected, is flipped from the options menu, and survives recreation under the
 * "CaptionState" key. Setting a wallpaper starts in requestStorageThenSet, which may defer to
 * onRequestPermissionsResult, and ends in setAsWallpaper. That method either streams the asset to
 * WallpaperManager or copies it to public storage and hands it to an "attach data" chooser.
 * wallpaperPending connects a direct set to the success toast shown by the wallpaper-changed
 * receiver.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery125530_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so it is shared by every instance of this screen; only isAdEnabled reads it.
	 */
	private static MivorioActivity.AdHelper settingsHelper = new MivorioActivity.AdHelper();

	/**
	 * Shows the success toast only when a direct set from this screen armed wallpaperPending.
	 * Clearing the flag keeps later wallpaper changes made elsewhere silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Assigned in onCreate; the menu, context-menu and permission callbacks all read its current
	 * item.
	 */
	PhotoViewPager photoPager;

	PhotoPagerAdapter pagerAdapter;

	int selectedIndex = -1;

	// Specifies whether index passed in intent should be used to set initial page
	private boolean useIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; it gates both menus and every wallpaper path.
	 */
	private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
	private boolean shareEnabled = true;
	/**
	 * Caption state used when there is no saved state. When false, the options menu also drops its
	 * captions toggle.
	 */
	private boolean captionsDefault = true;

	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before WallpaperManager.setStream; cleared on IOException or by
	 * WallpaperSetReceiver.
	 */
	private boolean wallpaperPending = false;

	private boolean captionsVisible = captionsDefault;

	private ImageLoader imageLoader = null;

	/**
	 * Set to 2 by requestStorageThenSet; this must match the case 2 branch in
	 * onRequestPermissionsResult.
	 */
	private int storagePermissionRequestCode;

	private Uri copyAssetToPictures(int index, boolean forWallpaper) {
		Uri photoUri = null;
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {
			photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String photoFileName = photoUri.getLastPathSegment();
				// The extension keeps its dot: for example, "sunset.png" gives ".png".
				String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
				// For a wallpaper the base name is replaced but the source extension is kept.
				// "sunset.png" becomes wallpaper.png, or wallpaper1.png if that file already
				// exists.
				if (forWallpaper) {
					if (photoFileName == null || "".equals(photoFileName)) {
						photoFileName = "wallpaper";
						photoFileExt = ".jpg";
					}
					else {
						photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
						photoFileName = "wallpaper";
					}
				}
				else {
					if (photoFileName == null || "".equals(photoFileName)) {
						photoFileName = "image";
						photoFileExt = ".jpg";
					}
				}
				File outFile = null;
				String outFileUri = null;
				File photoDir;
				// getExternalStoragePublicDirectory needs API 8, so older releases build the same
				// Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dash Parr Wallpapers");
				}
				else {
					photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dash Parr Wallpapers");
				}
				// The mkdirs result is ignored. If the folder is missing, FileOutputStream throws
				// and the catch below reports it.
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				String outFilePath = photoDir.getAbsolutePath();
				if (outFilePath != null) {
					outFileUri = uniqueFileUri(outFilePath, photoFileName, photoFileExt);
				}
				// From here on, photoUri points at the new copy rather than at the asset path.
				if (outFileUri != null) {
					photoUri = Uri.parse(outFileUri);
					if (photoUri != null) {
						outFile = new File(photoUri.getPath());
					}
				}
				else {
					photoUri = null;
				}
				// outFile is non-null only when a free target name was found.
				if (outFile != null) {
					try {
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(assetDescriptor, outFile);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri)); // force android to detect the new file
					}
					catch (IOException e) {
						e.printStackTrace();
						// A partial copy is not offered; the user is told instead.
						outFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return photoUri;
	}

	private static String uniqueFileUri(String directory, String fileName, String ext) {
		String result = fileName + ext;
		File file = new File(directory, result);
		int suffix = 0;
		while (file.exists()) {
			suffix++;
			result = fileName + suffix + ext;
			file = new File(directory, result);
		}
		return "file://" + directory + File.separator + result;
	}

	/**
	 * Skips positions outside 0..count-1, such as position+1 on the last page. instantiateItem
	 * returns the fragment already attached at that position or creates one through getItem,
	 * refreshing fragmentRefs either way.
	 */
	private void applyFragmentState(int itemPosition, boolean showCaptions, boolean animate) {
		if (itemPosition >= 0 && itemPosition < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, itemPosition);
			if (fragment != null) {
				fragment.showCaptions(showCaptions, animate);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes the input before the output. Any
	 * IOException is logged and rethrown so copyAssetToPictures can delete the partial file and
	 * show the failure toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException  {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(dest));
			while (true) {
				int read = inputStream.read(buffer);
				if (read == -1) {
					break;
				}
				outputStream.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns null when sharing is off or the index has no asset path. Otherwise it wraps an
	 * image/jpeg ACTION_SEND in a chooser, with a content URI formed from the provider authority
	 * followed by the asset-relative path.
	 */
	private Intent createShareIntent(int index) {
		Intent result = null;
		if (shareEnabled) {
			Intent intent = null;
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					// Use FileAssetProvider so other apps can access the specified asset
					Uri shared_uri = Uri.parse("content://com.mivorio.dev687157.app735743.provider.FileAssetProvider/" + photoPath);
					intent.putExtra(Intent.EXTRA_STREAM, shared_uri);
				}
				else {
					intent = null;
				}
			}
			if (intent != null) {
				result = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return result;
	}

	/**
	 * Builds the asset-relative path by prefixing the gallery folder to entry index of the
	 * photo-files array. Returns "" for an index out of range.
	 */
	private String getPhotoPath(int index) {
		String result = "";
		Resources res = getResources();
		String[] files = res.getStringArray(R.array.Gallery125530_photo_files);
		if (index >= 0 && index < files.length && files[index] != "") {
			result = "Gallery125530/gallery_735743_687157_125530/" + files[index];
		}
		return result;
	}

	/**
	 * Takes one of two routes. Below API 9, when the fallback has no chooser support, the asset is
	 * streamed straight into WallpaperManager. Otherwise the photo is copied to Pictures, found in
	 * or added to the media store, and offered through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !SetWallpaperFallback.isChooserSupported()) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try {
						// Armed before setStream so the wallpaper-changed broadcast that follows a
						// success triggers the toast.
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper , Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(index);
					if (photoPath != "") {
						// wallpaperEnabled is true on this branch, so the copy is named
						// "wallpaper" plus the source extension.
						Uri imagePath = copyAssetToPictures(index, wallpaperEnabled);
						File image = new File(imagePath.getPath());
						Uri internalUri = null;
						String localPath = image.getAbsolutePath();
						// Look up the saved image in the media store, adding it if missing
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { localPath }, null);
						if (c != null && c.moveToFirst()) {
							int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
							internalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (image.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, localPath);
							internalUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) {
							c.close();
						}
						// Without a media-store URI no chooser is offered and nothing more
						// happens.
						if (internalUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(internalUri, "image/*");

							intent.putExtra("mimeType", "image/*");
							// The read and write grants let the picked app open the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent wallpaperChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								// The chooser itself always resolves, so the request inside it is checked.
								if (intent.resolveActivity(getPackageManager()) == null) {
									throw new ActivityNotFoundException();
								}
								startActivity(wallpaperChooser);
							}
							catch (ActivityNotFoundException e) {
								// When no app accepts the request, SetWallpaperFallback is tried
								// first. Only if it is unavailable is the asset streamed directly,
								// as on the pre-API 9 route.
								if (SetWallpaperFallback.isAvailable()) {
									SetWallpaperFallback.launch(this);
								}
								else {
									try {
										if (photoPath != "") {
											try {
												wallpaperPending = true;
												try (InputStream is = getResources().getAssets().open(photoPath)) {
													WallpaperManager.getInstance(Gallery125530_Content.this).setStream(is);
												}
											}
											catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(Gallery125530_Content.this, R.string.failed_to_set_wallpaper , Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e2) { }
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is already held, it sets the current page as wallpaper at once.
	 * Otherwise the set resumes only through onRequestPermissionsResult with code 2 after a grant.
	 * Cancelling the rationale dialog ends the flow.
	 */
	private void requestStorageThenSet() {
		storagePermissionRequestCode = 2;

		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED) {
			// granted permission, run method
			setAsWallpaper(photoPager.getCurrentItem());
		}
		else {
			// request permission
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// user has denied permission, should show rationale first, get user approval first
				String rationale = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// One listener serves both dialog buttons; only the positive button
						// requests the permission.
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery125530_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								// just don't run the method
								break;
						}
					}
				};

				new AlertDialog.Builder(this)
						.setMessage(rationale)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create().show();

			}
			else {
				// no rationale needed, request the permission directly
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// not needed
	}

	/**
	 * During a swipe, the page at position and the page to its right can both be on screen, so
	 * both get the current caption state without animation.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyFragmentState(position, captionsVisible, false);
		applyFragmentState(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		photoPager.cachedPage = null;
		applyFragmentState(position, captionsVisible, false);
	}

	@Override
	protected final boolean isCaptionsToggleAllowed() {
		return true;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	protected final String getActionBarTitle() {
		return getString(R.string.Gallery125530_activity_title);
	}

	@Override
	protected final boolean isAdEnabled() {
		return settingsHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps the two unpinned detail themes for their pinned counterparts and leaves any other
	 * theme unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int themeId = super.getThemeResId();
		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
			themeId = R.style.DetailOverrides_PinnedNoImage;
		}
		return themeId;
	}

	/**
	 * Keeps weak references to live fragments by position so the captions toggle can reach
	 * off-screen pages without keeping them in memory. destroyItem clears a reference but leaves
	 * its map key in place.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery125530_photo_files).length;
		}

		/**
		 * Reads the three arrays at the same position; the titles array feeds photoCaption and the
		 * captions array feeds photoDescription. Both arrays must be at least as long as the files
		 * array, or indexing here throws.
		 */
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				String[] assetPaths = res.getStringArray(R.array.Gallery125530_photo_files);
				String[] captions = res.getStringArray(R.array.Gallery125530_photo_titles);
				String[] descriptions = res.getStringArray(R.array.Gallery125530_photo_captions);
				if (assetPaths != null && captions != null && descriptions != null) {
					String assetPath = "Gallery125530/gallery_735743_687157_125530/" + assetPaths[position];
					String photoCaption = captions[position];
					String photoDescription = descriptions[position];
					// New pages take the caption state current at creation, so rebuilt pages match
					// the toggle.
					fragment = PhotoViewerFragment.newInstance(assetPath, photoCaption, photoDescription, captionsVisible, imageLoader);
				}
			}
			return fragment;
		}

		/**
		 * Replaces any older reference at this position so the map tracks the fragment now
		 * attached there.
		 */
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference(fragment));
			}
			return object;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
	 * without action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int index = photoPager.getCurrentItem();
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1: // Wallpaper
					if (wallpaperEnabled) {
						requestStorageThenSet();
					}
					break;
				case 2:
					break;
				case 3: // Share
					if (shareEnabled) {
						Intent share = createShareIntent(index);
						if (share != null) {
							startActivity(share);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Caption state and imageLoader are set before the adapter is created so the first
		// fragments from getItem receive them.
		initContent();

		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsDefault;
		}

		imageLoader = ImageLoader.getInstance(this);

		// Register a broadcast receiver to listen for changes to wallpaper
		IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperSetReceiver, wallpaperSetFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		photoPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels; at a density of 2.0 this gives 32 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		photoPager.setPageMargin(pageMargin);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setOnPageChangeListener(this);
		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null) {
				// -1 means no start page was requested, so the pager stays on page 0.
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				// false jumps straight to the page without a scroll animation.
				photoPager.setCurrentItem(index, false);
			}
		}

		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Item id 0 is shared; onContextItemSelected tells the items apart only by group id.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// The share item is added in code with the R.id.share id that onOptionsItemSelected
			// matches.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null){
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperSetReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			// Share current photo
			case R.id.share:
				startActivity(createShareIntent(photoPager.getCurrentItem()));
				break;

			// Set image as wallpaper
			case R.id.set_as_wallpaper:
				requestStorageThenSet();
				break;

			case R.id.captions:
				// Only the current page animates. Other pages still held through fragmentRefs
				// switch instantly. References whose fragments were collected yield null and are
				// skipped; those pages pick up the flag when getItem or onPageScrolled reaches
				// them.
				captionsVisible = !captionsVisible;
				int primaryIndex = photoPager.getCurrentItem();
				applyFragmentState(primaryIndex, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment fragment = (PhotoViewerFragment) ((fragmentRef != null) ? fragmentRef.get() : null);
					if (i != primaryIndex && fragment != null) {
						fragment.showCaptions(captionsVisible, false);
					}
				}
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 2:  // from requestStorageThenSet; permission to save files in Pictures
			{
				// Only one permission is requested, so only the first result is checked. An empty
				// result, as from an interrupted request, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(photoPager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Defaults to shown when the key is missing, the same as in onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
