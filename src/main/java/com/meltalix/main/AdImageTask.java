/*
 * Timer task that GameScreen schedules every 20 seconds. It stores the result of r.a in adData.
 * When that holds exactly two elements, it copies them into adImage and adUrl, blacks out the
 * strip starting at screenHeight - 45 and requests a repaint.
 */
package com.meltalix.main;

import java.util.TimerTask;

import javax.microedition.lcdui.Image;

import unnamed.r;

final class AdImageTask extends TimerTask {

	private final GameScreen gameScreen;

	AdImageTask(GameScreen gameScreen) {
		this.gameScreen = gameScreen;
	}

	public final void run() {
		gameScreen.adData = r.a(gameScreen.midlet, "APP_ID_PLACEHOLDER", null);

		// Index 0 holds the ad image, index 1 its url.
		if (gameScreen.adData != null && gameScreen.adData.size() == 2) {
			gameScreen.adImage = (Image) gameScreen.adData.elementAt(0);
			gameScreen.adUrl = (String) gameScreen.adData.elementAt(1);
			gameScreen.g.setColor(0, 0, 0);

			gameScreen.g.fillRect(0, gameScreen.screenHeight - 45, gameScreen.screenWidth,
					gameScreen.screenHeight - 45);
			gameScreen.repaint();
		}
	}
}
