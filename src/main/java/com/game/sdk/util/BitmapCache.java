/*
 * Loads images by URL through three tiers: a static in-memory map of soft references, a PNG file
 * on external storage named by a digest of the URL, and a stream from CacheHolder, with a named
 * default drawable when no stream is available. Both loadBitmap and loadBitmapAsync check the
 * tiers in that order. After fetching, they fill the memory map and write the file so that the
 * next call hits an earlier tier. The async variant returns null on a miss and hands the decoded
 * image to a BitmapCallback later, while the sync variant blocks its caller and decodes at full
 * size. calculateInSampleSize and computeSampleSize pick the downscale factor that the async
 * decode uses.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	/**
	 * Shared by all callers and both load paths; the values are SoftReferences, so the VM may
	 * clear a bitmap under memory pressure, which is why every lookup also checks for a null
	 * referent and falls through to disk.
	 */
	private static HashMap<String, SoftReference> cache = new HashMap<String, SoftReference>(
			20);

	/**
	 * Returns a bitmap at once when memory or disk has it, and no callback fires in that case;
	 * otherwise it returns null, and the callback later receives the fetched image on the main
	 * thread, but only if decoding produced one.
	 */
	public static Bitmap loadBitmapAsync(final String url, final Context context,
			final BitmapCallback callback) {
		Bitmap bitmap = null;
		if (cache.containsKey(url)) {
			SoftReference sr = cache.get(url);
			bitmap = (Bitmap) sr.get();

			if (null != bitmap) {
				return bitmap;
			}
		}

		bitmap = loadBitmapFromExternal(url, context);

		if (null == bitmap) {
			new AsyncTask<String, Integer, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... params) {
					return loadInBackground(params);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					deliverResult(result);
				}

				protected Bitmap loadInBackground(String... params) {
					InputStream inStream = null;
					try {
						// A CacheHolder failure reported as IllegalStateException is handled like
						// a missing stream, so the default drawable is decoded instead.
						inStream = CacheHolder.getInstance(context).openStream(
								url);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					Bitmap result;
					if (null != inStream) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 stores two bytes per pixel instead of four, which halves the
						// memory these decoded images take.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						// Bounds first, then the marked stream is read again for the sampled decode.
						inStream = new BufferedInputStream(inStream);
						// The mark limit is unbounded so the buffer keeps every byte the bounds
						// pass consumes, and reset cannot fail for exceeding the limit.
						inStream.mark(Integer.MAX_VALUE);
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(inStream, null, options);
						// Caps the decode near 128*128 = 16384 pixels with no minimum side; a
						// 1024x768 source gives a factor of 8 and decodes to 128x96.
						options.inSampleSize = calculateInSampleSize(options,
								-1, 128 * 128);
						options.inJustDecodeBounds = false;
						try {
							inStream.reset();
						} catch (IOException e) {
							e.printStackTrace();
						}
						result = BitmapFactory.decodeStream(inStream, null,
								options);
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						result = BitmapFactory.decodeResource(
								context.getResources(),
								MResource.getIdByName(context,
										"drawable", "ttw_defalut_name"));
					}
					return result;
				}

				// Runs from onPostExecute, so the callback, the map update and the PNG write all
				// happen on the main thread, in that order.
				protected void deliverResult(Bitmap result) {
					super.onPostExecute(result);
					if (null != result) {
						callback.onLoaded(result);
						cache.put(url, new SoftReference(result));
						saveBitmapToExternal(url, result, context);
					}
				}
			}.execute(new String[0]);
		}

		return bitmap;
	}

	/**
	 * Turns the raw factor into the one applied: up to 8 it rounds up to a power of two (3 becomes
	 * 4, 7 becomes 8), and above 8 it rounds up to a multiple of 8 (13 becomes 16). The options
	 * must already hold outWidth and outHeight from a bounds-only decode.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels, and
	 * upperBound is the largest that keeps both sides at least minSideLength; -1 disables a limit,
	 * and 128 is used as upperBound when minSideLength is -1. With only a pixel cap the result is
	 * lowerBound: 1024x768 under 16384 gives ceil(sqrt(48)) = 7.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(
				Math.sqrt(w * h / maxNumOfPixels)); 

		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w
				/ minSideLength), Math.floor(h / minSideLength)); 
		
		int size;
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			size= lowerBound;
		}else if(maxNumOfPixels == -1 && minSideLength == -1){
			size= 1;
		}else if(minSideLength == -1){
			size= lowerBound;
		}else {
			size= upperBound;
		} 
		return size;
	}

	/**
	 * Fetches and decodes on the calling thread; unlike the async path, it stores and saves
	 * whatever it ends up with, including the default drawable.
	 */
	public static Bitmap loadBitmap(String url, Context context) {
		Bitmap bitmap = null;
		InputStream in = null;
		if (cache.containsKey(url)) {
			SoftReference sr = cache.get(url);
			bitmap = (Bitmap) sr.get();

			if (null != bitmap) {
				return bitmap;
			}
		}

		bitmap = loadBitmapFromExternal(url, context);

		if (null == bitmap) {
			in = CacheHolder.getInstance(context).openStream(url);
			if (null != in) {
				bitmap = BitmapFactory.decodeStream(in);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				bitmap = BitmapFactory
						.decodeResource(context.getResources(),
								MResource.getIdByName(context, "drawable",
										"ttw_defalut_name"));
			}
			cache.put(url, new SoftReference(bitmap));
			saveBitmapToExternal(url, bitmap, context);
		}

		return bitmap;
	}

	/**
	 * Returns null for an empty URL, for storage that is not mounted, or when no file exists at
	 * the digest path.
	 */
	public static Bitmap loadBitmapFromExternal(String url,
			Context context) {
		String path;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			// Must build the same path as saveBitmapToExternal, or saved files will never be
			// found.
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + context.getPackageName() + File.separator
					+ "image" + File.separator + DigestUtil.digest(url);
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)
					&& new File(path).exists()) {
				// 判断存储卡是否存在并且可用的情况
				bitmap = BitmapFactory.decodeFile(path);
			}
		}
		return bitmap;
	}

	/**
	 * Skips empty URLs, null bitmaps and storage that is not mounted, and creates the image
	 * directory on first use; write errors are printed and swallowed.
	 */
	public static void saveBitmapToExternal(String url, Bitmap bitmap,
			Context context) {
		if (!TextUtils.isEmpty(url) && null != bitmap) {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + context.getPackageName() + File.separator
					+ "image" + File.separator + DigestUtil.digest(url);

			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {

				File file = new File(path);
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Receives images fetched by loadBitmapAsync; it is not called for results that method returns
	 * directly.
	 */
	public interface BitmapCallback {
		public void onLoaded(Bitmap bitmap);
	}
}
