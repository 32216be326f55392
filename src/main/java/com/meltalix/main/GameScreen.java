/*
 * Runs the scorpion game on a GameCanvas. showNotify starts a thread whose run loop draws each
 * frame into the off-screen graphics, reads key states, moves the sprites, checks hits and bites,
 * flushes and sleeps 5 ms. Level, score, lives and the sprites are shared with the pointer and
 * command callbacks, and the ad fields are shared with an AdImageTask on a Timer thread. A level
 * win calls hideNotify and draws a three-row menu; its Next Level row or command sets running and
 * calls showNotify to resume.
 */
package com.meltalix.main;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.AnimatedSprite;
import unnamed.Bullet;
import unnamed.GameListener;
import unnamed.ImageLoader;
import unnamed.ImageScaler;
import unnamed.KeyboardType;
import unnamed.Player;
import unnamed.RecordStoreUtil;
import unnamed.RedScorpion;
import unnamed.Scorpion;
import unnamed.SoundPlayer;

public final class GameScreen extends GameCanvas implements GameListener, Runnable, CommandListener {

	/**
	 * Off-screen buffer from GameCanvas.getGraphics; drawing here by the loop, the win menu or
	 * AdImageTask only reaches the display at the next flushGraphics or repaint.
	 */
	Graphics g;
	/**
	 * running keeps the loop alive and switches FIRE between shooting and menu selection. paused
	 * is set by hideNotify to whether the game was running, so showNotify resumes only a game that
	 * was in play.
	 */
	private boolean running = false;
	private boolean paused = false;
	private volatile Thread gameThread;
	int screenWidth;
	int screenHeight;
	private Command backCommand, tryAgainCommand, nextLevelCommand;
	MIDlet midlet;
	private Player player;
	private Bullet shot;
	private Scorpion enemy;
	private RedScorpion redEnemy;
	private AnimatedSprite explosion = null;
	/**
	 * selectedOption indexes menuTexts and starts at 1, the Next Level row; UP and DOWN keep it
	 * within 0 to 2.
	 */
	private int selectedOption, textColor, highlightColor;
	private Font smallFont, largeFont;
	/**
	 * rowHeight is a sixth of the screen height and places both the drawn menu rows and the
	 * pointer bands; a 320-pixel screen gives 53, so row 2 is drawn at y = 106 and is tapped
	 * between 96 and 149.
	 */
	private int rowHeight, rowPadding, lives;
	private int score = 0;
	private int level = 1;
	private ImageLoader imageLoader;
	private ImageScaler imageUtil;
	private Image background;
	private Image scaledBackground;
	private Sprite backgroundSprite;
	private LayerManager layers;
	Image adImage;
	String adUrl = "http://store.ovi.com/publisher/samplestudio.example/";
	private Timer adTimer = new Timer();
	private TimerTask adTask;
	Vector adData;
	private String congratsText = "Congrats!, Level " + level + " done!";
	private String nextLevelText = "Next Level";
	private String backText = "Back";
	private String[] menuTexts = { congratsText, nextLevelText, backText };
	private KeyboardType deviceInfo;
	private SoundPlayer soundPlayer;
	private RecordStoreUtil recordStore;

	public GameScreen(MIDlet midlet) {
		super(true);
		g = this.getGraphics();
		imageLoader = new ImageLoader();
		imageUtil = new ImageScaler();
		this.midlet = midlet;
		selectedOption = 1;
		textColor = 0xFFFFFF;
		highlightColor = 0x54AB43;
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		screenWidth = getWidth();
		screenHeight = getHeight();
		rowHeight = screenHeight / 6;
		rowPadding = 10;

		deviceInfo = new KeyboardType();
		int keyboardType = KeyboardType.detectKeyboardType();
		System.out.println("Screen: " + keyboardType);
		// keyboard types 1 and 2 get no level commands
		if (keyboardType != 2 && keyboardType != 1) {
			nextLevelCommand = new Command("Next Level", Command.OK, 1);
			setCommandListener(this);
			addCommand(nextLevelCommand);
			tryAgainCommand = new Command("Try Again", Command.OK, 2);
			setCommandListener(this);
			addCommand(tryAgainCommand);
		}
		backCommand = new Command("Back", Command.BACK, 0);
		setCommandListener(this);
		addCommand(backCommand);
		recordStore = new RecordStoreUtil();
		background = imageLoader.loadImage("/images/bg.png");
		// The background fills the area above the 45-pixel ad strip, which run, pointerPressed and
		// AdImageTask all place at screenHeight - 45.
		scaledBackground = ImageScaler.scale(background, screenWidth, screenHeight - 45);
		backgroundSprite = new Sprite(scaledBackground);
		layers = new LayerManager();
		layers.append(backgroundSprite);

		adTask = new AdImageTask(this);
		adTimer.schedule(adTask, 0, 20 * 1000);
	}

	/**
	 * Draws in a fixed order (ad strip, background layer, status text and guide lines, then
	 * sprites), so later items cover earlier ones. It handles at most one key branch per frame.
	 */
	public final void run() {
		// Only the screen's first thread resets state. Later ones, on level 2 or after a hide, reuse
		// the existing player, shot and enemies.
		if (player == null) {
			startGame();
		}
		while (running) {
			System.out.println("RUNING");
			if (adImage != null) {
				g.drawImage(adImage, 0, screenHeight - 45, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(0, 0, 0);
				g.fillRect(0, screenHeight - 45, screenWidth, screenHeight - 45);
			}

			backgroundSprite.setPosition(0, 0);
			layers.paint(g, 0, 0);
			g.setColor(255, 255, 255);
			g.drawString("Scores:" + score + "   Lives:" + lives + "   Level: " + level, 0, 0,
					Graphics.TOP | Graphics.LEFT);

			g.drawLine(0, 20, screenWidth, 20);

			// draw ad Box
			g.drawLine(0, screenHeight - 45, screenWidth, screenHeight - 45);

			// ground
			g.drawLine(0, getHeight() - player.height - 55, screenWidth, getHeight() - player.height - 55);

			player.render(g);
			shot.render(g);
			enemy.render(g);
			if (level == 2) {
				redEnemy.render(g);
				player.render(g);
				shot.render(g);
				enemy.render(g);
			}

			// get key states
			int keyState = getKeyStates();


			// The branches form one else-if chain, so only the first pressed key in the order
			// LEFT, RIGHT, FIRE, UP, DOWN acts; LEFT held together with FIRE never fires.
			if ((keyState & LEFT_PRESSED) > 0) {
				// moving to the left
				if (running) {
					player.velocityX = -5;
					// follow the player
					shot.x = player.x;
				}

			} else if ((keyState & RIGHT_PRESSED) > 0) {
				// moving to the right
				if (running) {
					player.velocityX = 5;
					shot.velocityX = 5;
				}

			} else if ((keyState & FIRE_PRESSED) > 0) {
				// shoot, or pick the selected menu option
				if (running) {
					shot.velocityY = -20;
					shot.velocityX = 0;
				} else {
					switch (selectedOption) {
					case 0:
						System.out.println("Congs");
						break;
					case 1:
						// next level
						System.out.println("next");
						running = true;
						// startGame resets lives, score and all sprites but keeps level as it is.
						startGame();
						break;
					case 2:
						// back
						System.out.println("back");
						MenuCanvas menu = new MenuCanvas(this.midlet, "New Game");
						Display.getDisplay(this.midlet).setCurrent(menu);
						break;
					}
				}

			} else if ((keyState & UP_PRESSED) != 0) {
				if (selectedOption > 0) {
					selectedOption--;
				}
			} else if ((keyState & DOWN_PRESSED) != 0) {
				if (selectedOption < menuTexts.length - 1) {
					selectedOption++;
				}
			} else {
				// no key pressed
				player.velocityX = 0;
				// With no key held, both horizontal speeds drop to 0; the shot keeps its vertical
				// speed, so a fired shot goes on rising.
				shot.velocityX = 0;
			}

			// now lets move stuff
			player.move();
			shot.move();
			enemy.move();

			if (level == 2) {
				redEnemy.move();
				player.move();
				shot.move();
				enemy.move();
			}

			// check if shot is out of the screen
			if (shot.y < 10) {
				// A shot that passes above y = 10 snaps back to the player and stays still until
				// FIRE or a tap launches it again.
				shot.x = player.x;
				shot.y = player.y;
				shot.velocityX = 0;
				shot.velocityY = 0;
			}
			// check if an enemy is out of the screen
			if (enemy.y >= screenHeight - 100) {
				// A scorpion that reaches 100 pixels above the bottom (y >= 220 on a 320-pixel
				// screen) respawns at the top at a random x from 0 to screenWidth - 1.
				enemy.x = new Random().nextInt(screenWidth);
				enemy.y = 0;
			}
			onShotHitsEnemy();
			// Check collision of enemy and player
			if (enemy.collisionSide(player) != 0) {
				// With 3 lives from startGame, the fourth bite takes lives to -1 and ends the
				// game; the scorpion is still respawned below.
				lives--;
				System.out.println("Eaten");
				if (lives < 0) {
					// game over
					running = false;
					// exit to menu
					MenuCanvas menu = new MenuCanvas(midlet, "Eaten! Try Again?");
					Display.getDisplay(midlet).setCurrent(menu);

				}
				// reset enemy to appear randomly 
				enemy.x = new Random().nextInt(screenWidth);
				enemy.y = 0;
			}


			if (redEnemy.y >= screenHeight - 100) {
				redEnemy.x = new Random().nextInt(screenWidth);
				redEnemy.y = 0;
			}
			// Like its drawing and movement, the red scorpion's shot and bite checks are for level 2.
			if (level == 2) {
				onShotHitsRedEnemy();
			}
			if (level == 2 && redEnemy.collisionSide(player) != 0) {
				lives--;
				System.out.println("Eaten-red");
				if (lives < 0) {
					// game over
					running = false;
					// exit to menu
					MenuCanvas menu = new MenuCanvas(midlet, "Eaten! Try Again?");
					Display.getDisplay(midlet).setCurrent(menu);

				}
				// reset enemy to appear randomly 
				redEnemy.x = new Random().nextInt(screenWidth);
				redEnemy.y = 0;
			}

			// Flushes before the loop condition is checked again, so a menu drawn by
			// onShotHitsEnemy in this pass, after hideNotify cleared running, still appears.
			flushGraphics();
			try {
				// Sleeps 5 ms between frames, so the frame rate also depends on how long drawing
				// takes.
				Thread.currentThread().sleep(5);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Resets lives to 3 and score to 0 and builds fresh sprites, but leaves level alone. The
	 * player starts centred, 45 pixels above the bottom; width 240 and player width 20 give x =
	 * 110.
	 */
	private void startGame() {
		running = true;
		lives = 3;
		score = 0;

		// initialize the player parameters
		player = new Player();
		player.x = getWidth() / 2 - player.width / 2;
		player.y = getHeight() - player.height - 45;
		player.maxX = getWidth();
		player.minX = 0;

		player.velocityX = 2;
		player.velocityY = 2;
		// initialize the shot parameters
		shot = new Bullet();
		shot.x = player.x;
		shot.y = player.y;
		shot.velocityX = 0;
		shot.velocityY = 0;

		// initialize the enemy parameters
		enemy = new Scorpion();
		enemy.x = new Random().nextInt(screenWidth);
		enemy.y = 0;
		enemy.velocityX = 0;
		enemy.velocityY = 5;

		redEnemy = new RedScorpion();
		redEnemy.x = new Random().nextInt(screenWidth);
		redEnemy.y = 0;
		redEnemy.velocityX = 0;
		redEnemy.velocityY = 5;

	}

	/**
	 * Every call starts a new thread. A game that hideNotify paused goes on, and the ad timer that
	 * it cancelled starts again. hideNotify clears flags, so an old thread ends after finishing its
	 * current frame.
	 */
	protected final void showNotify() {
		// paused is true only if the game was running when last hidden; the menu callers set
		// running themselves before calling this.
		if (paused) {
			running = true;
		}
		// adTask is null only after hideNotify, so each show reschedules at most once. A cancelled
		// Timer cannot schedule again, hence the new Timer.
		if (adTask == null) {
			adTimer = new Timer();
			adTask = new AdImageTask(this);
			adTimer.schedule(adTask, 0, 20 * 1000);
		}
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Called by the platform and also directly on a level win, on Back and on Try Again, to stop
	 * the loop and the ad timer.
	 */
	protected final void hideNotify() {
		paused = running;
		adTimer.cancel();
		adTask = null;
		gameThread = null;
		running = false;
	}

	/**
	 * Hit-tests the tap by vertical band: just above the ad strip it moves the player and fires;
	 * inside the strip it opens adUrl once an ad image has arrived; while stopped it checks the
	 * three menu rows.
	 */
	protected final void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		System.out.println("X: " + x + " Y: " + y);
		// ground
		if (y > screenHeight - 45 - player.height && y < screenHeight - 45) {
			// Ground band example: with screenHeight 320 and player height 20, taps with 255 < y <
			// 275 count, and the player jumps straight to the tapped x.
			player.x = x;
			// follow the player
			shot.x = x;
			shot.velocityY = -20;
			shot.velocityX = 0;
		}
		//adImage
		if (y > screenHeight - 45) {
			if (adImage != null) {
				try {
					midlet.platformRequest(adUrl);
				} catch (ConnectionNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (!running) {
			// Each band is the row's drawn y shifted up by rowPadding, matching the highlight; a
			// boundary such as y = 96 falls in no row.
			if (y > rowHeight - rowPadding && y < (2 * rowHeight) - rowPadding) {
				System.out.println("congs");
			} else if (y > (2 * rowHeight) - rowPadding && y < (3 * rowHeight) - rowPadding) {
				System.out.println("next-po");
				// Caps level at 2, for example after the level-2 win has raised it to 3.
				if (level >= 2) {
					level = 2;
				}
				score = 0;
				// Restores the fall speed frozen on the win. Lives and sprite positions carry
				// over, because the new thread's run skips startGame once player exists.
				enemy.velocityY = 5;
				redEnemy.velocityY = 5;
				System.out.println("Level: " + level);
				running = true;
				showNotify();

			} else if (y > (3 * rowHeight) - rowPadding && y < (4 * rowHeight) - rowPadding) {
				System.out.println("back");
				hideNotify();
				MenuCanvas menu = new MenuCanvas(midlet, "New Game");
				Display.getDisplay(midlet).setCurrent(menu);
			}
		}
	}

	/**
	 * On a shot hit above the bottom 100 pixels, scores a point, plays a sound, draws one
	 * explosion frame and respawns the shot and the scorpion. The 50th point on level 1 or 2
	 * advances level, stops the loop, draws the menu, stores the key that AchievementsCanvas reads
	 * and freezes both scorpions.
	 */
	private void onShotHitsEnemy() {


		if ((shot.collisionSide(enemy) != 0)) {

			// Collisions low on the screen score nothing; on a 320-pixel screen that means shot.y
			// > 220, where an unfired shot sits with the player at y = 255.
			if (shot.y > screenHeight - 100) {
				// do nothing
			} else {
				System.out.println("Its a SHOT");

				score++;
				// reset shot
				shot.x = player.x;
				shot.y = player.y;
				shot.velocityX = 0;
				shot.velocityY = 0;

				try {
					soundPlayer = new SoundPlayer("/sounds/explosion.wav");
					soundPlayer.play();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}

				try {
					explosion = new AnimatedSprite(Image.createImage("/images/explosion.png"), 7, 2, 2);
					explosion.setDuration(500);
					explosion.render(g, enemy.x, enemy.y, Graphics.TOP | Graphics.LEFT);
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				// reset enemy
				enemy.x = new Random().nextInt(screenWidth);
				enemy.y = 0;

				// Score counts per level because Next Level resets it to 0; the 50th hit on level
				// 1 sets level to 2 and saves level1.
				if (score >= 50 && level == 1) {
					congratsText = "Congrats!, Level " + level + " done!";

					level = level + 1;
					hideNotify();

					// draw congs and details
					g.setColor(textColor);
					g.setFont(largeFont);

					// display text items in equally spaced rows, centered horizontally
					g.setFont(smallFont);
					g.drawString(congratsText, (screenWidth - smallFont.stringWidth(congratsText)) / 2, 1 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					g.drawString(nextLevelText, (screenWidth - smallFont.stringWidth(nextLevelText)) / 2, 2 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					System.out.println("Congs: " + largeFont.stringWidth(congratsText));

					g.drawString(backText, (screenWidth - smallFont.stringWidth(backText)) / 2, 3 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					// draw highlight rounded rect
					g.setColor(highlightColor);
					g.fillRoundRect(2, (selectedOption + 1) * rowHeight - rowPadding, screenWidth - 4,
							rowHeight - 3, 10, 10);
					g.setColor(textColor);
					g.drawString(menuTexts[selectedOption], (screenWidth - smallFont.stringWidth(menuTexts[selectedOption])) / 2,
							(selectedOption + 1) * rowHeight, Graphics.TOP | Graphics.LEFT);

					// remember the unlocked level
					try {
						// AchievementsCanvas only checks whether this key loads a non-null value,
						// not the text stored.
						RecordStoreUtil.save("level1", "unlocked");
					} catch (RecordStoreException ex) {
						ex.printStackTrace();
					}

					enemy.velocityY = 0;

					redEnemy.velocityY = 0;

				} else if (score >= 50 && level == 2) {

					congratsText = "Congrats!, Level " + level + " done!";

					level = level + 1;
					hideNotify();

					// draw congs and details
					g.setColor(textColor);
					g.setFont(largeFont);

					// display text items in equally spaced rows, centered horizontally
					g.setFont(smallFont);
					g.drawString(congratsText, (screenWidth - smallFont.stringWidth(congratsText)) / 2, 1 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					g.drawString(nextLevelText, (screenWidth - smallFont.stringWidth(nextLevelText)) / 2, 2 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					System.out.println("Congs: " + largeFont.stringWidth(congratsText));

					g.drawString(backText, (screenWidth - smallFont.stringWidth(backText)) / 2, 3 * rowHeight,
							Graphics.TOP | Graphics.LEFT);
					// draw highlight rounded rect
					g.setColor(highlightColor);
					g.fillRoundRect(2, (selectedOption + 1) * rowHeight - rowPadding, screenWidth - 4,
							rowHeight - 3, 10, 10);
					g.setColor(textColor);
					g.drawString(menuTexts[selectedOption], (screenWidth - smallFont.stringWidth(menuTexts[selectedOption])) / 2,
							(selectedOption + 1) * rowHeight, Graphics.TOP | Graphics.LEFT);

					// remember the unlocked level
					try {
						RecordStoreUtil.save("level2", "unlocked");
					} catch (RecordStoreException ex) {
						ex.printStackTrace();
					}

					enemy.velocityY = 0;

					redEnemy.velocityY = 0;
				}
			}
		}
	}

	/**
	 * Same hit rules as onShotHitsEnemy, but this method only scores and respawns. The 50-point
	 * check is only in onShotHitsEnemy, so a win is noticed on the next hit on enemy.
	 */
	private void onShotHitsRedEnemy() {
		if ((shot.collisionSide(redEnemy) != 0)) {

			if (shot.y > screenHeight - 100) {
				// do nothing
			} else {
				System.out.println("Its a SHOT");

				score++;

				try {
					soundPlayer = new SoundPlayer("/sounds/explosion.wav");
					soundPlayer.play();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
				try {

					explosion = new AnimatedSprite(Image.createImage("/images/explosion.png"), 7, 2, 2);
					explosion.setDuration(500);
					explosion.render(g, redEnemy.x, redEnemy.y, Graphics.TOP | Graphics.LEFT);

				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// reset shot
				shot.x = player.x;
				shot.y = player.y;
				shot.velocityX = 0;
				shot.velocityY = 0;

				// reset enemy
				redEnemy.x = new Random().nextInt(screenWidth);
				redEnemy.y = 0;

			}
		}

	}

	/**
	 * Back and Try Again both stop this screen first; Try Again shows a new GameScreen, which
	 * starts at level 1 with its own ad timer. Next Level acts only while the game is stopped.
	 * With keyboard types 1 or 2 those two commands are null and never match.
	 */
	public final void commandAction(Command command, Displayable dis) {
		if (command == backCommand) {
			hideNotify();
			MenuCanvas menu = new MenuCanvas(midlet, "New Game");
			Display.getDisplay(midlet).setCurrent(menu);
		} else if (command == tryAgainCommand) {
			hideNotify();
			// create gameScreen again
			GameScreen gameScreen = new GameScreen(midlet);
			Display.getDisplay(midlet).setCurrent(gameScreen);
		} else if (command == nextLevelCommand && !running) {
			if (level >= 2) {
				level = 2;
			}
			score = 0;
			enemy.velocityY = 5;
			redEnemy.velocityY = 5;
			System.out.println("Level: " + level);
			running = true;
			showNotify();
		}
	}
}
