/*
 * A road object sized from the screen width with the same one-fifteenth and 2.12 ratios Assets
 * uses for car images.
 */
package moja.hra;

import android.graphics.Point;

import com.elradex.framework.Image;

public class Car extends Objects{
	public int height2;
	public int height5_2;
	public int lane;

	public Car(int x, int y, Point screenSize, Image i){
		width = screenSize.x / 15;
		height = (int) Math.round(width * 2.12);
		// Twice the height and 2.25 times it with integer quarter; a 128-wide car is 271 tall,
		// giving 542 and 542 + 67 = 609.
		height2 = height * 2;
		height5_2 = height * 2 + height / 4;
		img = i;
		this.x = x;
		this.y = y; 
	}
	
	public int getHeight2(){
		return height2;
	}
}
