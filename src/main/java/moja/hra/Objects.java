package moja.hra;

import com.elradex.framework.Image;

/**
 * A thing on the road with its position, size and image; a null image marks a free slot. Trees
 * collide only with their active area, which moves with y.
 */
public class Objects {
	public float x, y;
	public int width, height;
	public Image img;
	/** Cars: true in lanes 2 and 3. Trees: true on the right roadside. */
	public boolean direction;
	public ObjType type;
	public float activeX, activeY;
	public int activeWidth, activeHeight;
	/** A quarter of the width and minus half the height, where a tree's active area starts. */
	public int width_4, m_height_2;

	public enum ObjType {
		COIN, OIL
	}

	public Objects() {
	}

	public Objects(float x, float y, int width, int height, Image img) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.img = img;
		width_4 = width / 4;
		m_height_2 = -height / 2;
	}

	public Image getImage() {
		return img;
	}

	public void setImage(Image img) {
		this.img = img;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
