package com.meltalix.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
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
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Displayable now = current();
            if (screen.isInstance(now)) {
                return now;
            }
            pause(10);
        }
        return null;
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

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static void command(String label) {
        display().commandAction(commandOf(current(), label), current());
    }

    /** The command with this label that the screen offers, or null. */
    static Command commandOf(Displayable screen, String label) {
        Command[] offered = commands(screen);
        for (int i = 0; i < offered.length; i++) {
            if (offered[i].getLabel().equals(label)) {
                return offered[i];
            }
        }
        return null;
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
            return field(o.getClass(), name).get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object o, String name) {
        return ((Integer) get(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = field(o.getClass(), name);
            f.set(o, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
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
