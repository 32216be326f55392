/*
 * Shows a full-screen splash image centred on the canvas. A timer repeats a RepaintTask, which
 * moves offset by step through the static accessors and repaints.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private int offset = 0, step, screenWidth;
    private Timer timer = new Timer();
    private Image splashImage;

    public SplashCanvas() {
	setFullScreenMode(true);

	screenWidth = getWidth();
	// Step is a fifth of the screen width, the amount RepaintTask adds to offset per tick.
	step = screenWidth / 5;

	this.repaint();

	// The first tick comes after 500 ms and then repeats every 500 ms.
	timer.schedule(new RepaintTask(this), 500, 500);
    }

    protected final void paint(Graphics g) {
	try {
	    // The image is loaded again on every paint, and a failed load prints the IOException and
	    // draws nothing.
	    splashImage = Image.createImage("/images/splash.png");
	    g.drawImage(splashImage, this.getWidth() / 2, this.getHeight() / 2,
		    Graphics.HCENTER | Graphics.VCENTER);
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	}
    }

    /**
     * These static accessors let RepaintTask read and change the private offset, step and width
     * fields.
     */
    static int setOffset(SplashCanvas canvas, int offset) {
	canvas.offset = offset;
	return offset;
    }

    static int getOffset(SplashCanvas canvas) {
	return canvas.offset;
    }

    static int getStep(SplashCanvas canvas) {
	return canvas.step;
    }

    static int getScreenWidth(SplashCanvas canvas) {
	return canvas.screenWidth;
    }
}
