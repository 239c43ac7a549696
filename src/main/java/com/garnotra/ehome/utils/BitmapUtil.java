/*
 * Image helpers for saving, shrinking, cropping and blurring bitmaps. comp and scal first decode
 * at the largest power-of-two sample size that leaves both sides at least 800 px. compressImage
 * then lowers JPEG quality until the data is about 100 KB or less. saveBitmap and scal write JPEG
 * files and return a path or a file. BoxBlurFilter uses blur passes that transpose the pixel
 * array, so one routine serves both directions.
 */
package com.garnotra.ehome.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.garnotra.ehome.EhomeApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理：压缩、缩放、圆形、模糊与保存
 */
public class BitmapUtil {

	/** 压缩后的最大边长（px） */
	private static final int MAX_SIDE = 800;
	/** 压缩后的最大体积（KB） */
	private static final int MAX_KB = 100;

	/**
	 * 保存到图片目录，文件名为当前毫秒数，返回完整路径；失败返回空串
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		// The name is the current millisecond count, so two saves in the same millisecond write
		// the same file.
		return saveBitmap(context, bitmap, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 以 name.jpg 保存到图片目录，返回完整路径；失败返回空串
	 */
	public static String saveBitmap(Context context, Bitmap bitmap, String name) {
		if (bitmap == null) {
			return "";
		}
		// Uses the app-specific external Pictures folder, or a Pictures folder under internal
		// files when that one is null.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		// Failure is the empty string, not null, so callers must check for "".
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Always writes JPEG at quality 90; an existing file with the same name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * 读入图片流：先按尺寸采样到最大边 800px，再降质量到约 100KB 以内
	 */
	public static Bitmap comp(InputStream is) {
		if (is == null) {
			return null;
		}
		byte[] data;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			// The whole stream is buffered because it is decoded twice, once for bounds and once
			// for pixels, and a stream can be read only once.
			while ((n = is.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			data = buf.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The caller's stream is closed here on every path.
				is.close();
			} catch (IOException ignored) {
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// For example, a 4000 x 3000 photo gets sample size 2 and decodes at 2000 x 1500.
		opts.inSampleSize = calculateInSampleSize(opts, MAX_SIDE, MAX_SIDE);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return compressImage(bitmap);
	}

	/**
	 * 质量压缩到 MAX_KB 以内（最低质量 10）
	 */
	private static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts at quality 100 and steps down by 10.
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// KB is an integer, so up to 100 KB plus 1023 bytes passes, and the loop also stops at
		// quality 10 even if the data is still larger. For example, 350 KB at 100, then 180 at 90,
		// then 95 at 80 stops at 80.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Re-decoded from the compressed bytes, so the returned bitmap carries the JPEG loss; if
		// that decode fails, the original is returned.
		Bitmap out = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return out == null ? image : out;
	}

	/**
	 * 把 path 处的图片压缩后写到缓存目录，返回新文件（用于上传）；读不出图片时返回原文件
	 */
	public static File scal(String path) {
		File src = new File(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Uses the same two-step decode as comp, reading from the file path.
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = calculateInSampleSize(opts, MAX_SIDE, MAX_SIDE);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = compressImage(BitmapFactory.decodeFile(path, opts));
		// If the file cannot be decoded as an image, the source file is returned unchanged.
		if (bitmap == null) {
			return src;
		}
		// Named "scal_" plus the source name in the cache folder, so a later call for a file with
		// the same name overwrites it.
		File out = new File(EhomeApplication.getContextNew().getCacheDir(), "scal_" + src.getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error, the original file is returned instead.
			return src;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * 圆形头像：以短边为直径居中裁成圆
	 */
	public static Bitmap toRound(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The square side is the shorter side; 300 x 200 gives size 200, left 50 and top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Starts fully transparent so pixels outside the circle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was already drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 方框模糊（水平、竖直各 3 遍，半径 5），用作头像背景
	 */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] inPixels = new int[width * height];
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		// Each blur call transposes its output. The first call blurs rows into columns of
		// outPixels, and the second blurs the other direction and transposes back into inPixels,
		// which holds the result after three rounds.
		for (int i = 0; i < 3; i++) {
			blur(inPixels, outPixels, width, height, 5);
			blur(outPixels, inPixels, height, width, 5);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
		return new BitmapDrawable(EhomeApplication.getContextNew().getResources(), bitmap);
	}

	/**
	 * 一遍水平方框模糊，结果转置写入 out，两遍即完成水平加竖直
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int widthMinus1 = width - 1;
		// The window is 2*radius + 1 pixels wide, so radius 5 averages 11.
		int tableSize = 2 * radius + 1;
		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// Builds the window for x = 0; clamping the index makes the edge pixel count for
			// positions outside the row.
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[inIndex + clamp(i, 0, width - 1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				// Writes each channel's window average, repacked as ARGB, into the transposed
				// position.
				out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16) | ((tg / tableSize) << 8) | (tb / tableSize);
				// Slides the window by adding the pixel entering on the right and dropping the one
				// leaving on the left, both clamped to the row.
				int i1 = x + radius + 1;
				if (i1 > widthMinus1) {
					i1 = widthMinus1;
				}
				int i2 = x - radius;
				if (i2 < 0) {
					i2 = 0;
				}
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				// The next x of this row goes to the next row of out, so pixel (x, y) lands at
				// out[x*height + y].
				outIndex += height;
			}
			inIndex += width;
		}
	}

	private static int clamp(int x, int a, int b) {
		// Limits x to the range [a, b].
		return (x < a) ? a : (x > b) ? b : x;
	}

	/**
	 * 门铃抓拍图：文件名以设备 bid 开头的 jpg/png 图片
	 */
	public static boolean checkIsImageFile(File file, String bid) {
		if (file == null || !file.isFile()) {
			return false;
		}
		// The extension is checked case-insensitively, but the bid prefix is checked
		// case-sensitively against the original name.
		String name = file.getName().toLowerCase();
		boolean isImage = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
		// A null bid accepts any image. With bid "B12", "B12_1.JPG" passes but "b12_1.jpg" does
		// not.
		return isImage && (bid == null || file.getName().startsWith(bid));
	}

	/**
	 * 按目标尺寸采样解码资源图片，省内存
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Non-positive target sizes skip sampling and keep sample size 1.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles while another halving would still leave both sides at least the target, so the
		// result is a power of two.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 缩放到 w x h
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		// A null bitmap or a non-positive target size returns the input unchanged.
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Width and height scale separately, so the aspect ratio changes unless w:h matches the
		// source; filtering smooths the result.
		matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
