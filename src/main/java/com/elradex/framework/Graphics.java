/*
 * Declares the drawing calls that screens make on the game's frame, the frame's size, and two ways
 * to load an image from the assets: at its own size, or scaled to a given width and height.
 */
package com.elradex.framework;

import android.graphics.Paint;

/**
 * Drawing onto the game's frame and loading images from the assets.
 */
public interface Graphics {
	public static enum ImageFormat {
		ARGB8888, ARGB4444
	}
	
	public Image newImage(String fileName, ImageFormat format);
	
	public Image newImage(String fileName, ImageFormat format, int width, int height);
	
	public void clearScreen(int color);
	
	public void drawRect(int x, int y, int width, int height, int color);
	
	public void drawARGB(int a, int r, int g, int b);
	
	public void drawString(String text, int x, int y, Paint paint);
	
	public void drawImage(Image image, int x, int y);
	
	public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
	
	public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight);
	
	public int getWidth();
	
	public int getHeight();
}
