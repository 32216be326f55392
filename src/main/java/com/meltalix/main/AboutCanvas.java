/*
 * Shows a fixed about screen: the constructor loads one JAR image and scales it to the canvas size
 * once, paint draws it centred with six text lines laid out around the vertical middle, and Back
 * swaps in a new MenuCanvas.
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

import unnamed.ImageScaler;

public final class AboutCanvas extends Canvas implements CommandListener {

    /**
     * Read once in the constructor; paint and the scaled background both use them, so a later
     * change of canvas size is not reflected.
     */
    private int screenHeight, screenWidth;
    private Command backCommand;
    private MIDlet midlet;
    private ImageScaler imageUtil;
    private Image backgroundImage;
    private Image aboutImage;

    public AboutCanvas(MIDlet midlet) {
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        backCommand = new Command("Back", Command.BACK, 0);
        setCommandListener(this);
        addCommand(backCommand);
        imageUtil = new ImageScaler();
        try {
            // On failure the exception is only printed, and aboutImage is still null when it is
            // scaled below.
            aboutImage = Image.createImage("/images/about.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        backgroundImage = ImageScaler.scale(aboutImage, screenWidth, screenHeight);
    }

    protected final void paint(Graphics graphics) {
        graphics.drawImage(backgroundImage, (screenWidth / 2), (screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
        // Lines step 30 pixels, from 60 above the middle to 90 below, all at x = 20; on a
        // 320-pixel-high screen their tops are at 100, 130, ... 250.
        graphics.drawString("By: samplestudio.example,", 20, ((screenHeight / 2) - 60), Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Name: Shoot Scorpions,", 20, ((screenHeight / 2) - 30), Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Version 1.0,", 20, ((screenHeight / 2)), Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Shoot Scorpions get 50 ", 20, ((screenHeight / 2) + 30), Graphics.TOP | Graphics.LEFT);
        graphics.drawString("points to go to next level, ", 20, ((screenHeight / 2) + 60), Graphics.TOP | Graphics.LEFT);
        graphics.drawString(" share your achievement!", 20, ((screenHeight / 2) + 90), Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Only Back acts; it builds a fresh MenuCanvas instead of returning to an earlier one.
     */
    public final void commandAction(Command command, Displayable dis) {
        if (command == backCommand) {
            MenuCanvas menu = new MenuCanvas(midlet, "New Game");
            Display.getDisplay(midlet).setCurrent(menu);
        }
    }
}
