/*
 * Every draw call paints on one Canvas bound to the frame buffer bitmap. That frame buffer is what
 * the render view scales onto the screen, so getWidth and getHeight give the frame buffer's size,
 * not the view's. Images are decoded from assets in the requested pixel format. The paint and the
 * two rectangles are reset and reused on each call rather than allocated per draw.
 */
package com.elradex.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elradex.framework.Graphics;
import com.elradex.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws onto the frame buffer that AndroidFastRenderView shows; images come from the assets.
 */
public class AndroidGraphics implements Graphics {
	AssetManager assets;
	Bitmap frameBuffer;
	Canvas canvas;
	Paint paint = new Paint();
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Image newImage(String fileName, ImageFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Any format other than ARGB4444 decodes as ARGB_8888.
		options.inPreferredConfig = format == ImageFormat.ARGB4444 ? Config.ARGB_4444 : Config.ARGB_8888;
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// decodeStream returns null rather than throwing when the bytes are not an image, so
			// that case is turned into the same failure as an unreadable file.
			if (bitmap == null) throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
			return new AndroidImage(bitmap, format);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
	}

	@Override
	public Image newImage(String fileName, ImageFormat format, int width, int height) {
		// The cast holds because the two-argument newImage returns an AndroidImage on every path
		// that returns.
		AndroidImage image = (AndroidImage) newImage(fileName, format);
		Bitmap scaled = Bitmap.createScaledBitmap(image.bitmap, width, height, true);
		// createScaledBitmap may return the same bitmap when the size already matches; recycling
		// it then would spoil the returned image, so the original is disposed only when a new
		// bitmap was made.
		if (scaled != image.bitmap) image.dispose();
		return new AndroidImage(scaled, format);
	}

	@Override
	public void clearScreen(int color) {
		canvas.drawColor(color);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Canvas takes right and bottom edges, so the size is added to the corner: x 10 with width
		// 5 fills up to edge 15.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawARGB(int a, int r, int g, int b) {
		canvas.drawARGB(a, r, g, b);
	}

	@Override
	public void drawString(String text, int x, int y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		// With a null paint the bitmap is drawn at its own size, with its top left at x, y.
		canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
	}

	@Override
	public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		// An unscaled copy of a region: the destination size is the source size.
		drawScaledImage(image, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight);
	}

	@Override
	public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dstRect.set(x, y, x + width, y + height);
		canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}
}
