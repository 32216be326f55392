package com.meltalix.main;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Job 9: Exit ends the game and the phone returns to its launcher. */
public class ExitTest {

    @Test
    public void exitEndsTheMidletAndTheLauncherReturns() {
        Phone.start();
        Phone.menu();
        for (int i = 0; i < 3; i++) {
            Phone.press(Canvas.DOWN);
        }
        Phone.press(Canvas.FIRE);
        assertTrue(Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher, 3000));
    }
}
