/*
 * Describes a loaded bitmap by pixel size and format, with dispose to release it.
 */
package com.elradex.framework;

public interface Image {
	public int getWidth();
	
	public int getHeight();
	
	public Graphics.ImageFormat getFormat();
	
	public void dispose();
}
