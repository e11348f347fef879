/*
 * Wraps a decoded Bitmap with the format it was requested in; width and height come from the
 * bitmap. dispose recycles the bitmap, so the image can't be drawn afterwards.
 */
package com.elradex.framework.implementation;

import android.graphics.Bitmap;

import com.elradex.framework.Graphics.ImageFormat;
import com.elradex.framework.Image;

/**
 * Image over a Bitmap; dispose recycles the bitmap.
 */
public class AndroidImage implements Image {
	Bitmap bitmap;
	ImageFormat format;
	
	public AndroidImage(Bitmap bitmap, ImageFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public ImageFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}
}
