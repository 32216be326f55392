/*
 * A timer task that slides the splash canvas offset by one step per tick and asks the canvas to
 * repaint.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private final SplashCanvas canvas;

    RepaintTask(final SplashCanvas canvas) {
	this.canvas = canvas;
    }

    public final void run() {
	SplashCanvas.setOffset(canvas, SplashCanvas.getOffset(canvas)
		+ SplashCanvas.getStep(canvas));

	// The offset wraps to 0 past the screen width minus 50, e.g. width 240 and step 48 give 48,
	// 96, 144, then 192, which resets.
	if (SplashCanvas.getOffset(canvas) > (SplashCanvas
		.getScreenWidth(canvas) - 50)) {
	    SplashCanvas.setOffset(canvas, 0);
	}

	canvas.repaint();
    }
}
