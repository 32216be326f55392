/*
 * A one-image game object drawn through its own LayerManager, with position and velocity held in
 * fields of Sprite2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet extends Sprite2 {
	private ImageLoader loader;
	private Image image;
	private Sprite sprite;
	private LayerManager layers;

	public Bullet() {
		loader = new ImageLoader();
		image = loader.loadImage("/images/bullet.png");

		width = image.getWidth();
		height = image.getHeight();
		sprite = new Sprite(image);
		layers = new LayerManager();
		layers.append(sprite);
	}

	public final void render(Graphics g) {
		// The layer manager's view is painted with its top-left corner at (x, y), and the sprite
		// sits at the origin of that view.
		layers.paint(g, x, y);
	}

	public final void move() {
		// The position is saved before it moves, so prevX and prevY keep the position from before
		// this step.
		prevX = x;
		prevY = y;
		x += velocityX;
		y += velocityY;
	}
}
