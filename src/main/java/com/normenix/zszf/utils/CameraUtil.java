package com.normenix.zszf.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述：调用系统照相机或者图片库，头像截取程序
 *
 */
public class CameraUtil {
	public static final int ACTION_IMAGE_CAPTURE = 8;// 拍照
	public static final int ACTION_PICK = 9;// 系统图片库

	/**
	 * Set once the current target has been scaled, so repeated calls for the same result do not
	 * scale again.
	 */
	private boolean zoom = false;

	private File sourceFile;//原文件
	private File targetfile;

	private Activity context;

	private int actionImageCapture;
	private int actionPick;

	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public CameraUtil(Activity activity) {
		this.context = activity;
		// Every capture writes to this one fixed temp file, so each new photo overwrites the
		// previous one.
		this.sourceFile = SdCardUtil.getTempimage(activity, "source_file_tmp.png");
	}

	/**
	 * 打开系统照相机
	 */
	public void openCamera() {
		openCamera(ACTION_IMAGE_CAPTURE);
	}

	/**
	 * 打开系统照相机
	 * @param requestCode
	 */
	public void openCamera(int requestCode) {
		actionImageCapture = requestCode;
		// Each request gets its own timestamp-named target, e.g. "1700000000000.png", so
		// successive results do not overwrite each other.
		targetfile = SdCardUtil.getTempimage(context, System.currentTimeMillis() + ".png");
		try {
			if (!targetfile.exists()) {
				targetfile.createNewFile();
			}
		} catch (IOException e) {
		}
		this.zoom = false;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoURI = null;
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {// android 7低版本以前
			photoURI = Uri.fromFile(sourceFile);
		}else {
            photoURI = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), sourceFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		// The camera is started only if some app can handle the intent; otherwise nothing happens
		// and no result arrives.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 打开系统图片库
	 */
	public void openPicturePack() {
		openPicturePack(ACTION_PICK);
	}

	/**
	 * 打开系统图片
	 * @param requestCode
	 */
	public void openPicturePack(int requestCode) {
		actionPick = requestCode;
		targetfile = SdCardUtil.getTempimage(context, System.currentTimeMillis() + ".png");
		try {
			if (!targetfile.exists()) {
				targetfile.createNewFile();
			}
		} catch (IOException e) {
		}
		this.zoom = false;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取照相后的图片文件
	 * @param requestCode
	 * @param data
	 * @return
	 */
	public File getImagefile(int requestCode,final Intent data,boolean usewatermark) {
		// A camera result is scaled from the source into the target once, and then the source is
		// deleted.
		if (actionImageCapture == requestCode && !this.zoom) {
			ImageUtil.scaleImage(sourceFile, targetfile,usewatermark);
			this.zoom = true;
			sourceFile.delete();
		}
		// For a pick result, data must be non-null and carry the picked image's URI.
		if (actionPick == requestCode ) {
			Uri selectedImage = data.getData();// 设备系统图片开发平台的URI Uri
			// content://media/extenral/images/media/8
			String[] filePath = { MediaStore.Images.Media.DATA };
			// The content URI is turned into a file path through the DATA column, because
			// scaleImage works on a File. A provider without that path leaves the target as it is.
			String picturePath = picturePath(selectedImage, filePath);
			if (picturePath != null) {
				// Only the owner's read permission is made sure of; nobody else's is widened.
				Util.chmod("u+r", picturePath);
				if (!this.zoom) {
					ImageUtil.scaleImage(new File(picturePath), targetfile,usewatermark);
					this.zoom = true;
				}
			}
		}
		return targetfile;
	}
	
	/**
	 * 获取照相后的图片对象
	 * @param requestCode
	 * @param data
	 * @return
	 */
	public Bitmap getScaleImage(int requestCode,final Intent data,boolean usewatermark) {
		if (actionImageCapture == requestCode && !this.zoom) {
			ImageUtil.scaleImage(sourceFile, targetfile,usewatermark);
			this.zoom = true;
			sourceFile.delete();
		}
		// A null data skips the pick branch, and the bitmap is decoded from whatever the target
		// currently holds.
		if (actionPick == requestCode && data!=null) {
			Uri selectedImage = data.getData();// 设备系统图片开发平台的URI Uri
			// content://media/extenral/images/media/8
			String[] filePath = { MediaStore.Images.Media.DATA };
			String picturePath = picturePath(selectedImage, filePath);
			
			if (picturePath != null && !this.zoom) {
				ImageUtil.scaleImage(new File(picturePath), targetfile,usewatermark);
				this.zoom = true;
			}
		}
		return ImageUtil.getBitmapFromImageFile(targetfile);
	}

	/**
	 * The picked item's file path from its first row, or null when the provider gives no row or
	 * no such column. The cursor is always closed.
	 */
	private String picturePath(Uri selectedImage, String[] filePath) {
		Cursor c = context.getContentResolver().query(selectedImage, filePath, null, null, null);
		String picturePath = null;
		if (c != null) {
			int columnIndex = c.getColumnIndex(filePath[0]);
			if (c.moveToFirst() && columnIndex >= 0) {
				picturePath = c.getString(columnIndex);
			}
			c.close();
		}
		return picturePath;
	}




}
