package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image. AnimatedSprite(image, frameCount, rows, loops): frameCount frames of
 * equal size lie row by row in a grid of the given rows (explosion.png: 7 frames in 2 rows of 4),
 * and the animation runs loops times within the duration. render draws the frame that the time
 * since the sprite was made picks.
 */
public final class AnimatedSprite {
	private Image image;
	private int frameCount;
	private int columns;
	private int loops;
	private int frameWidth;
	private int frameHeight;
	private int duration = 1000;
	private long startTime;

	public AnimatedSprite(Image image, int frameCount, int rows, int loops) {
		this.image = image;
		this.frameCount = frameCount;
		this.loops = loops;
		columns = (frameCount + rows - 1) / rows;
		frameWidth = image.getWidth() / columns;
		frameHeight = image.getHeight() / rows;
		startTime = System.currentTimeMillis();
	}

	/** The time, in ms, that all loops of the animation take together. */
	public final void setDuration(int ms) {
		duration = ms;
	}

	public final void render(Graphics g, int x, int y, int anchor) {
		long elapsed = System.currentTimeMillis() - startTime;
		int frame = frameCount - 1;
		if (elapsed < duration) {
			frame = (int) (elapsed * frameCount * loops / duration) % frameCount;
		}
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth,
				frameHeight, 0, x, y, anchor);
	}
}
