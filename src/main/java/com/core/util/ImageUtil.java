/*
 * Downloads a picture from a URL and decodes it into an Android Bitmap, closing the stream either
 * way and turning an undecodable response into an IOException, so callers face a single kind of
 * failure.
 */
package com.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/** Fetches the url and decodes it; throws when the picture can't be had. */
	public static Bitmap loadBitmap(String url) throws IOException
	{
		InputStream in = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if(bitmap == null){
				throw new IOException("图片无法解码: " + url);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
