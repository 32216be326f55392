/*
 * A one-image game object drawn through its own LayerManager, with position and velocity held in
 * fields of Sprite2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class Scorpion extends Sprite2 {
	private ImageLoader loader;
	private Image image;
	private Sprite sprite;
	private LayerManager layers;

	public Scorpion() {
		loader = new ImageLoader();
		image = loader.loadImage("/images/scorpion.png");

		width = image.getWidth();
		height = image.getHeight();
		new SpriteBounds();
		sprite = new Sprite(image);
		layers = new LayerManager();
		layers.append(sprite);
	}

	public final void render(Graphics g) {
		// The view is painted at (x, y), so the sprite appears there on screen.
		layers.paint(g, x, y);
	}

	public final void move() {
		// The position is saved before adding the velocity, so prevX and prevY hold the position
		// from before this step.
		prevX = x;
		prevY = y;
		x += velocityX;
		y += velocityY;
	}
}
