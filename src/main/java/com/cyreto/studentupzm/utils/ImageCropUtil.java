package com.cyreto.studentupzm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIActionSheetDialog;

import java.io.File;

/**
 * Picks a picture from the camera (result 3023) or the album (result 3020) and crops it (result
 * 3021, the cropped bitmap comes back as the "data" extra). The screen that asked gets the results
 * in onActivityResult; the files live in the app's cache folder.
 */
public class ImageCropUtil {

	private static final int REQUEST_ALBUM = 3020;
	private static final int REQUEST_CROP = 3021;
	private static final int REQUEST_CAMERA = 3023;

	private static ImageCropUtil instance;

	/** The camera or cropped picture that getRequestImageFile uploads. */
	public Bitmap cameraBitmap;

	private Context context;
	private File mCurrentPhotoFile;
	private RemoveImageViewCallback removeImageViewCallback;

	/** Told when the user deletes the picture of a slot. */
	public interface RemoveImageViewCallback {
		void removeImageUpdate();
	}

	private ImageCropUtil() {
	}

	/**
	 * The shared instance; context (the current screen) is the one that starts the crop.
	 */
	public static synchronized ImageCropUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCropUtil();
		}
		instance.context = context;
		return instance;
	}

	public void setRemoveImageViewCallback(RemoveImageViewCallback callback) {
		this.removeImageViewCallback = callback;
	}

	/** Asks for camera or album. */
	public void showPhotoGraphOrAlbum(Activity activity) {
		photoSheet(activity).show();
	}

	/** Asks for camera or album, or removes the picture already there. */
	public void showPhotoGraphOrAlbumOrDelete(Activity activity) {
		photoSheet(activity)
				.addSheetItem("删除", UIActionSheetDialog.SheetItemColor.Red,
						new UIActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								removeImageViewCallback.removeImageUpdate();
							}
						}).show();
	}

	private UIActionSheetDialog photoSheet(final Activity activity) {
		return new UIActionSheetDialog(activity).builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", UIActionSheetDialog.SheetItemColor.Blue,
						new UIActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								takePhoto(activity);
							}
						})
				.addSheetItem("从相册选择", UIActionSheetDialog.SheetItemColor.Blue,
						new UIActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								pickPhoto(activity);
							}
						});
	}

	private void takePhoto(Activity activity) {
		mCurrentPhotoFile = new File(cacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Opens the square crop of the picture at uri, from the screen given last to getInstance.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, REQUEST_CROP);
	}

	/** The file the camera writes to (a new name each time the camera is chosen). */
	public File getmCurrentPhotoFile() {
		return mCurrentPhotoFile;
	}

	/**
	 * A new cache file for the compressed copy of the picture at uri; the picture itself is not
	 * touched.
	 */
	public File uri2File(Uri uri) {
		String name = uri.getLastPathSegment();
		if (name == null) {
			name = "image";
		}
		return new File(cacheDir(), "upload_" + System.currentTimeMillis() + "_" + name.replaceAll("\\W", "") + ".jpg");
	}

	/**
	 * cameraBitmap written as PNG to a cache file, for the upload.
	 */
	public File getRequestImageFile() {
		File file = new File(cacheDir(), "head_" + System.currentTimeMillis() + ".png");
		BitmapUtil.save(cameraBitmap, file, Bitmap.CompressFormat.PNG, 100);
		return file;
	}

	private File cacheDir() {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
