package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's sprite; its size comes from its image. It walks along the ground, so it moves by
 * velocityX only, held within minX .. maxX - width.
 */
public final class Player extends Sprite2 {
	public int minX;
	public int maxX;
	private ImageLoader loader;
	private Image image;
	private Sprite sprite;
	private LayerManager layers;

	public Player() {
		loader = new ImageLoader();
		image = loader.loadImage("/images/player.png");

		width = image.getWidth();
		height = image.getHeight();
		sprite = new Sprite(image);
		layers = new LayerManager();
		layers.append(sprite);
	}

	public final void render(Graphics g) {
		layers.paint(g, x, y);
	}

	/**
	 * Keeps the previous position, then advances by one horizontal velocity step per call.
	 */
	public final void move() {
		prevX = x;
		prevY = y;
		x += velocityX;
		if (x < minX) {
			x = minX;
		} else if (x > maxX - width) {
			x = maxX - width;
		}
	}
}
