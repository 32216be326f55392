/*
 * Shows a four-entry main menu on a game canvas, drawing it from its own thread and switching to
 * another screen when an entry is picked by key or touch. showNotify starts a thread in run, which
 * redraws the scaled background, the labels and a highlight bar about every 50 ms and polls key
 * states. hideNotify clears running so that loop exits after its current pass. Picking an entry
 * calls hideNotify before making a new GameScreen, AchievementsCanvas or AboutCanvas current. The
 * exit entry fills the static config table and calls VservManager.showAtEnd at most once per class
 * load.
 */
package com.meltalix.main;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageLoader;
import unnamed.ImageScaler;

public final class MenuCanvas extends GameCanvas implements Runnable {
	private String playLabel = "";
	private String achievementsLabel = "Achievements";
	private String helpLabel = "Help/About";
	private String exitLabel = "Exit";

	/**
	 * Labels in menu order; an index here matches selectedIndex and the switch cases in run.
	 */
	private String menuItems[];

	/**
	 * Highlighted entry, kept between 0 and 3 by the key handling in run.
	 */
	private int selectedIndex;
	private int verticalOffset;
	private int textColor, highlightColor;
	private Font smallFont, largeFont;
	private int screenWidth, screenHeight;
	private int rowHeight, rowPadding;
	private Graphics graphics;
	private volatile Thread loopThread;
	private GameScreen gameScreen;
	private MIDlet midlet;
	/**
	 * Loop condition for run; showNotify sets it and hideNotify clears it, so each time the canvas
	 * is shown a new thread runs the loop.
	 */
	private boolean running;
	private AboutCanvas helpScreen;
	private AchievementsCanvas achievementsScreen;
	private ImageLoader imageLoader;
	private ImageScaler imageScaler;
	private Image menuBackground;
	private Image scaledBackground;
	private Sprite backgroundSprite;
	private LayerManager layerManager;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	/**
	 * Static guard set on the first exit pick; later exit picks return at once, so showAtEnd runs
	 * at most once while this class stays loaded.
	 */
	static boolean  isEndInstanceRunning;

	public MenuCanvas(MIDlet midlet, String playLabel) {
		// Passing true suppresses key events for game keys, which run reads through getKeyStates
		// instead.
		super(true);

		this.midlet = midlet;
		running = true;
		this.playLabel = playLabel;

		menuItems = new String[4];
		menuItems[0] = this.playLabel;
		menuItems[1] = this.achievementsLabel;
		menuItems[2] = this.helpLabel;
		menuItems[3] = this.exitLabel;

		selectedIndex = 0;
		verticalOffset = 0;
		textColor = 0xffffff;
		highlightColor = 0x54AB43;
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN
				| Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN
				| Font.STYLE_BOLD, Font.SIZE_LARGE);
		screenWidth = getWidth();
		screenHeight = getHeight();
		// The screen is split into six bands and the entries take bands 1 to 4, e.g. a
		// 320-pixel-high screen gives rowHeight 53 and labels at y 53, 106, 159 and 212.
		rowHeight = screenHeight / 6;
		rowPadding = 10;
		System.out.println("gap: " + rowHeight);

		graphics = getGraphics();
		imageLoader = new ImageLoader();
		imageScaler = new ImageScaler();
		layerManager = new LayerManager();
		menuBackground = imageLoader.loadImage("/images/menu_bg.png");
		// The background is stretched once here, so each frame only paints the ready image.
		scaledBackground = ImageScaler.scale(menuBackground, screenWidth,
				screenHeight);

		backgroundSprite = new Sprite(scaledBackground);
		layerManager.append(backgroundSprite);
	}

	public final void run() {
		while (running == true) {

			// The black fill clears the previous frame before the background sprite is painted
			// over it.
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, screenWidth, screenHeight);

			backgroundSprite.setPosition(0, 0);
			layerManager.paint(graphics, 0, 0);

			// Draw text
			graphics.setColor(textColor);
			graphics.setFont(largeFont);
			graphics.setFont(smallFont);
			// Each label is centred by subtracting its width in smallFont from the screen width
			// and halving the rest.
			graphics.drawString(this.playLabel, (screenWidth - smallFont
					.stringWidth(this.playLabel)) / 2, 1 * rowHeight,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawString(this.achievementsLabel, (screenWidth - smallFont
					.stringWidth(this.achievementsLabel)) / 2, 2 * rowHeight,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawString(this.helpLabel, (screenWidth - smallFont
					.stringWidth(this.helpLabel)) / 2, 3 * rowHeight,
					Graphics.TOP | Graphics.LEFT);
			graphics.drawString(this.exitLabel, (screenWidth - smallFont
					.stringWidth(this.exitLabel)) / 2, 4 * rowHeight,
					Graphics.TOP | Graphics.LEFT);

			// Draw the selection
			graphics.setColor(highlightColor);
			// The bar starts rowPadding above the entry's row and is rowHeight minus 3 pixels
			// tall, e.g. entry 1 with rowHeight 53 starts at y 96. The selected label is drawn
			// again afterwards so its text sits on top of the bar.
			graphics.fillRoundRect(2,
					((selectedIndex + 1) * rowHeight) - rowPadding,
					screenWidth - 4, rowHeight - 3, 10, 10);
			graphics.setColor(textColor);
			graphics.drawString(menuItems[selectedIndex],
					(screenWidth - smallFont
							.stringWidth(menuItems[selectedIndex])) / 2,
					((selectedIndex + 1) * rowHeight),
					Graphics.TOP | Graphics.LEFT);

			// Keys are polled once per pass, so a held key moves the selection one entry per pass
			// of about 50 ms. UP is checked before DOWN and DOWN before FIRE, so only one of them
			// acts per pass.
			int keyBits = getKeyStates();

			if ((keyBits & GameCanvas.UP_PRESSED) != 0){
				if(selectedIndex > 0)
					selectedIndex--;
			}else if ((keyBits & GameCanvas.DOWN_PRESSED) != 0){
				if(selectedIndex < 3)
					selectedIndex++;
			}else if ((keyBits & GameCanvas.FIRE_PRESSED) != 0) {
				switch (selectedIndex) {
				case 0:
					System.out.println("New Game");
					// Stopping the loop before setCurrent keeps this thread from drawing or
					// reading keys while the new screen is shown.
					this.hideNotify();
					gameScreen = new GameScreen(midlet);
					Display.getDisplay(midlet).setCurrent(gameScreen);
					break;
				case 1:
					System.out.println("Achievements");
					this.hideNotify();
					achievementsScreen = new AchievementsCanvas(midlet);
					Display.getDisplay(midlet).setCurrent(achievementsScreen);
					break;
				case 2:
					System.out.println("Help/About");
					this.hideNotify();
					helpScreen = new AboutCanvas(midlet);
					Display.getDisplay(midlet).setCurrent(helpScreen);
					break;
				case 3:
					System.out.println("Exit");
					vservMidlet = midlet;
				    // the exit ad is only shown once
				    if(isEndInstanceRunning)
				    {
				    	// Returning leaves run, which ends this loop thread without a further
				    	// flush.
				    	return;
				    }
				    isEndInstanceRunning = true;

					// The table is built only on the first exit pick and is kept in a static field
					// along with the MIDlet.
					configHashTable = new Hashtable();
					configHashTable.put("cache", "YOUR_VSERV_ZONE_ID");
					configHashTable.put("staticAdOnlyOnFailure", "false");
					configHashTable.put("viewMandatory", "false");
					configHashTable.put("zoneId", "YOUR_VSERV_ZONE_ID");
					configHashTable.put("showAt", "both");
					configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
					configHashTable.put("staticAdPosition", "0");
					configHashTable.put("showAds", "true");
					new VservManager(vservMidlet, configHashTable).showAtEnd();

					// Returning here ends the loop thread once the exit sequence has started.
					return;
				}
			}

			// Copies the off-screen buffer to the display; a pass that ends in one of the returns
			// above is never flushed.
			flushGraphics();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
			}
		}
	}

	protected final void showNotify() {
		running = true;
		loopThread = new Thread(this);
		loopThread.start();
	}

	protected final void hideNotify() {
		loopThread = null;
		running = false;
	}

	/**
	 * Entry k answers to y strictly between rowHeight*k minus rowPadding and rowHeight*(k+1) minus
	 * rowPadding, matching the highlight bar. With rowHeight 53 the first entry takes y 44 to 95
	 * and the second 97 to 148, so a touch at y 96 or outside the four bands does nothing.
	 */
	protected final void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		System.out.println("X:" + x + ", Y:" + y);
		// each menu row spans one rowHeight, shifted up by rowPadding
		if (y > (rowHeight - rowPadding) && y < (rowHeight * 2 - rowPadding)) {
			System.out.println("New Game-touch");
			this.hideNotify();
			gameScreen = new GameScreen(midlet);
			Display.getDisplay(midlet).setCurrent(gameScreen);
		} else if (y > (rowHeight * 2 - rowPadding)
				&& y < rowHeight * 3 - rowPadding) {

			System.out.println("Achievements");
			this.hideNotify();
			achievementsScreen = new AchievementsCanvas(midlet);
			Display.getDisplay(midlet).setCurrent(achievementsScreen);
		} else if (y > rowHeight * 3 - rowPadding
				&& y < (rowHeight * 4 - rowPadding)) {
			System.out.println("Help/About");
			this.hideNotify();
			helpScreen = new AboutCanvas(midlet);
			Display.getDisplay(midlet).setCurrent(helpScreen);
		} else if (y > (rowHeight * 4 - rowPadding)
				&& y < rowHeight * 5 - rowPadding) {
			System.out.println("Exit");
			vservMidlet = midlet;
		    // the exit ad is only shown once
		    if(isEndInstanceRunning)
		    {
		    	return;
		    }
		    // This is the same once-only guard and configuration as the exit case in run, reached
		    // here without calling hideNotify first.
		    isEndInstanceRunning = true;

			configHashTable = new Hashtable();
			configHashTable.put("cache", "YOUR_VSERV_ZONE_ID");
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("viewMandatory", "false");
			configHashTable.put("zoneId", "YOUR_VSERV_ZONE_ID");
			configHashTable.put("showAt", "both");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("showAds", "true");
			new VservManager(vservMidlet, configHashTable).showAtEnd();
		}
	}
}
