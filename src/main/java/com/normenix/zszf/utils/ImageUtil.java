/*
 * Decodes, downsizes, watermarks, greys and serialises Android bitmaps. scaleImage reads only the
 * image bounds first, picks a sample size that brings the longer side near 800 pixels, decodes at
 * that size, can stamp the current time on it, and writes the result as JPEG. The other helpers
 * convert between bitmaps, byte arrays and lists of numbers.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class ImageUtil {

	private static String TAG = "ImageUtil";

	public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,null);
        // The stream is closed after decoding; a failure to close it is ignored.
        try {
			is.close();
		} catch (IOException e) {}
        return bitmap;
    }

	public static Bitmap getBitmapFromImageFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static Bitmap scaleImage(File in, File out) {
		return scaleImage(in,out,false);
	}

	public static Bitmap scaleImage(File in, File out, boolean watermark) {
		int maxScaleLength = 800; // 最大边界
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
		// null, so no pixels are loaded yet.
		opt.inJustDecodeBounds = true;
		String filePath = in.getAbsolutePath();
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
		// 原图长高度
		int ow,oh;
		// 原图最大边界
		int max;
		ow = opt.outWidth;
		oh = opt.outHeight;
		// max is the longer side. The sample size is max/800 in integer division, or 1 when that
		// is 0. A 3000x2000 photo gives 3, which Android rounds down to 2 for about 1500x1000. A
		// 700-pixel image stays full size.
		if(ow < oh) {
			max = oh;
		}else {
			max = ow;
		}
		// 原图大于最大边时计算实际缩放比率
		opt.inSampleSize = max/maxScaleLength == 0 ? 1: max/maxScaleLength;
		opt.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filePath, opt);
		Bitmap newb = bitmap;
		if(watermark) {
			// 空白图片，
			newb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// 照片画板，照片+水印
			Canvas canvas = new Canvas(newb);
			// 添加到画板上，从 0,0开始
			canvas.drawBitmap(bitmap, 0,0, null);
			// The grey band spans y 20 to 85 and sits 10 pixels in from each side. The bold white
			// 20 px time text has its baseline at y 40, starting at x 30.
			int markTop = 40;
			// 水印画刷
			Paint b_paint = new Paint();
			// 写入水印背景色
			b_paint.setColor(Color.GRAY);
			b_paint.setAlpha(80);
			int top = markTop - 20;
			canvas.drawRect(10, top,bitmap.getWidth() - 10,top + 65, b_paint);
			// 水印文字画刷
			Paint paint = new Paint();
			// 写入水印字体大小
			paint.setTextSize(20);
			Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			paint.setTypeface(font);
			// 设置颜色
			paint.setColor(Color.WHITE);
			// 写入内容，当前为时间
			canvas.drawText(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"), 30, markTop, paint);
			canvas.save();
			canvas.restore();
		}
		// The stream is closed on every path. Written as JPEG at quality 100. A write failure is
		// only logged, and the bitmap is still returned.
		try (FileOutputStream fos = new FileOutputStream(out)) {
			// newb is the stamped copy when watermark is true, else the downsized decode, and it
			// is also the returned bitmap.
			newb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return newb;
	}

	public static Bitmap grey(Bitmap bitmap) {
		// Draws the source through a zero-saturation colour matrix into a new ARGB_4444 bitmap of
		// the same size; the source is not changed.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap faceIconGreyBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(faceIconGreyBitmap);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
				colorMatrix);
		paint.setColorFilter(colorMatrixFilter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return faceIconGreyBitmap;
	}

	public static byte[] getBytesFromBitmap(Bitmap bitmap) {
		byte[] rtn = null;
		if(bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 has no effect here; a null bitmap gives null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			rtn = bos.toByteArray();
		}
		return rtn;
	}

	public static Bitmap transToBitmap(List list) {
		Bitmap bitmap = null;
		if(list != null) {
			byte[] imgData = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// byteValue keeps only the low 8 bits, so 255 becomes the byte -1 and unsigned
				// values keep their bit pattern. The result is null for a null list or for data
				// BitmapFactory cannot decode.
				imgData[i] = NumberUtil.toInteger(list.get(i)).byteValue();
			}
			bitmap = BitmapFactory.decodeByteArray(imgData, 0, list.size());
		}
		return bitmap;
	}

	public static Bitmap transToPNGBitmap(List list) {
		Bitmap bitmap = null;
		if(list != null) {
			byte[] imgData = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// Same conversion and decode as transToBitmap; the decoded bitmap is what is
				// returned.
				imgData[i] = NumberUtil.toInteger(list.get(i)).byteValue();
			}
			bitmap = BitmapFactory.decodeByteArray(imgData, 0, list.size());
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			}
		}
		return bitmap;
	}
}
