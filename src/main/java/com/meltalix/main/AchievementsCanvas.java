/*
 * Shows which levels are unlocked. The constructor reads the stored level1 and level2 values once
 * and loads four images. paint draws the scaled background and chooses badges by whether each
 * value is null, so the screen shows storage as it was when the canvas was created. Back returns
 * to a new MenuCanvas.
 */
package com.meltalix.main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.ImageScaler;
import unnamed.RecordStoreUtil;

public final class AchievementsCanvas extends Canvas implements CommandListener {

	private int screenHeight, screenWidth;
	private Command backCommand;
	private MIDlet midlet;
	private ImageScaler imageUtil;
	private Image backgroundImage;
	private Image achieveImage;
	private Image level1Image, level2Image;
	private RecordStoreUtil store;
	/**
	 * Null means nothing was loaded for that key; any non-null text counts as unlocked, whatever
	 * it says.
	 */
	private String level1Status, level2Status;
	private Image level0Image;

	public AchievementsCanvas(MIDlet midlet) {
		this.midlet = midlet;
		screenHeight = getHeight();
		screenWidth = getWidth();
		backCommand = new Command("Back", Command.BACK, 0);
		setCommandListener(this);
		addCommand(backCommand);
		imageUtil = new ImageScaler();
		store = new RecordStoreUtil();
		try {
			// If the first load throws, the second is skipped and both values stay null.
			level1Status = RecordStoreUtil.load("level1");
			level2Status = RecordStoreUtil.load("level2");
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		try {
			achieveImage = Image.createImage("/images/achieve.png");
			level1Image = Image.createImage("/images/level1.png");
			level2Image = Image.createImage("/images/level2.png");
			level0Image = Image.createImage("/images/level0.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		backgroundImage = ImageScaler.scale(achieveImage, screenWidth, screenHeight);
	}

	protected final void paint(Graphics graphics) {
		graphics.drawImage(backgroundImage, (screenWidth / 2), (screenHeight / 2), Graphics.VCENTER
				| Graphics.HCENTER);
		// The level0 and level1 badges share the slot 30 pixels above centre, and level2 sits 30
		// below. With nothing stored only level0 shows; with only level2 stored, only its badge
		// shows.
		if (level1Status == null && level2Status == null) {
			graphics.drawImage(level0Image, (screenWidth / 2), ((screenHeight / 2) - 30), Graphics.VCENTER
					| Graphics.HCENTER);
		}
		
		if (level1Status != null) {
			graphics.drawImage(level1Image, (screenWidth / 2), ((screenHeight / 2) - 30), Graphics.VCENTER
					| Graphics.HCENTER);
		}
		if (level2Status != null) {
			graphics.drawImage(level2Image, (screenWidth / 2), ((screenHeight / 2) + 30), Graphics.VCENTER
					| Graphics.HCENTER);
		}
		
	}

	/**
	 * Only Back acts, replacing this screen with a fresh MenuCanvas.
	 */
	public final void commandAction(Command command, Displayable dis) {
		if (command == backCommand) {
			MenuCanvas menu = new MenuCanvas(midlet, "New Game");
			Display.getDisplay(midlet).setCurrent(menu);
		}
	}
}
