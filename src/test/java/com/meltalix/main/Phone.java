package com.meltalix.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's Headless runner, as the phone does, and drives it. */
final class Phone {

    /** Starts ShootScorpions on a thread of its own; startApp holds it through the splash. */
    static void start() {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] { "--appclassloader", "system", "com.meltalix.main.ShootScorpions" });
            }
        }).start();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
    }

    /** Waits up to ms for a screen of the given class and answers it, or null. */
    static Displayable waitFor(Class screen, long ms) {
        return waitUntil(() -> screen.isInstance(current()), ms) ? current() : null;
    }

    static MenuCanvas menu() {
        return (MenuCanvas) waitFor(MenuCanvas.class, 8000);
    }

    /** Presses and at once releases the key of a game action: the canvas's loop sees it once. */
    static void press(int gameAction) {
        hold(gameAction, 0);
        pause(150);
    }

    static void hold(int gameAction, long ms) {
        int key = ((Canvas) current()).getKeyCode(gameAction);
        display().keyPressed(key);
        pause(ms);
        display().keyReleased(key);
    }

    /** Waits up to ms for the condition. */
    static boolean waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause(1);
        }
        return true;
    }

    /** The colour (0xRRGGBB) that the screen's own paint puts at x, y. */
    static int pixel(Displayable screen, int x, int y) {
        Image shot = Image.createImage(screen.getWidth(), screen.getHeight());
        try {
            Class c = screen.getClass();
            while (c.getSuperclass() != Canvas.class && c.getSuperclass() != null) {
                c = c.getSuperclass();
            }
            Method paint = c.getDeclaredMethod("paint", Graphics.class);
            paint.setAccessible(true);
            paint.invoke(screen, shot.getGraphics());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        int[] rgb = new int[1];
        shot.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Hides the current screen behind another for a moment, as an incoming call does, and shows it again. */
    static void call() {
        Displayable screen = current();
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("Incoming call"));
        pause(300);
        display.setCurrent(screen);
        pause(300);
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Gives the current screen the command with this label that it offers. */
    static void command(String label) {
        Command[] offered = commands(current());
        for (int i = 0; i < offered.length; i++) {
            if (offered[i].getLabel().equals(label)) {
                display().commandAction(offered[i], current());
            }
        }
    }

    static Command[] commands(Displayable screen) {
        try {
            Method listed = Displayable.class.getDeclaredMethod("getCommands");
            listed.setAccessible(true);
            Vector all = (Vector) listed.invoke(screen);
            Command[] offered = new Command[all.size()];
            all.copyInto(offered);
            return offered;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object o, String name) {
        return ((Integer) get(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
