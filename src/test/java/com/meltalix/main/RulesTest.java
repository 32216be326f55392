/*
 * Tests the helper rules the game rests on directly, without driving any screen: the side that a
 * moving sprite strikes, image scaling, record saving and loading, and the keyboard type read from
 * a system property. The phone is started once so that images and record stores exist.
 */
package com.meltalix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ImageScaler;
import unnamed.KeyboardType;
import unnamed.RecordStoreUtil;
import unnamed.Sprite2;

/** The rules the jobs rest on: collisions, scaling, the record store, the keyboard type. */
public class RulesTest {

    @BeforeClass
    public static void startPhone() {
        // Images and record stores are the phone's.
        Phone.start();
        Phone.menu();
    }

    /** A 20 x 20 sprite that moved from (prevX, prevY) to (x, y). */
    private static Sprite2 box(int prevX, int prevY, int x, int y) {
        // An empty anonymous subclass is enough, as collisionSide reads only the positions and the
        // size.
        Sprite2 box = new Sprite2() {
        };
        box.prevX = prevX;
        box.prevY = prevY;
        box.x = x;
        box.y = y;
        box.width = 20;
        box.height = 20;
        return box;
    }

    @Test
    public void collisionSideNamesTheStruckSideOfTheOther() {
        Sprite2 other = box(30, 30, 30, 30);
        // The results are bit flags, 1 RIGHT, 2 LEFT, 4 DOWN and 8 UP, so a diagonal corner hit
        // gives 2 | 8 = 10.
        assertEquals("moving right: LEFT", 2, box(0, 30, 15, 30).collisionSide(other));
        assertEquals("moving left: RIGHT", 1, box(60, 30, 45, 30).collisionSide(other));
        assertEquals("moving down: UP", 8, box(30, 0, 30, 15).collisionSide(other));
        assertEquals("moving up: DOWN", 4, box(30, 60, 30, 45).collisionSide(other));
        assertEquals("diagonal into a corner: LEFT and UP", 10, box(5, 5, 15, 15).collisionSide(other));
        // The box spans 10 to 30 and only meets the other at x 30: edges that just touch are no
        // collision.
        assertEquals("touching edges", 0, box(0, 30, 10, 30).collisionSide(other));
        assertEquals("apart", 0, box(0, 0, 0, 0).collisionSide(other));
    }

    @Test
    public void scaleGivesNullForNoImageOrSizeAndDoublesByNearestNeighbour() {
        // A 2 x 1 source of two distinct opaque pixels, so each source pixel can be traced in the
        // result.
        Image source = Image.createRGBImage(new int[] { 0xFFFF0000, 0xFF0000FF }, 2, 1, true);
        assertNull(ImageScaler.scale(null, 4, 2));
        assertNull(ImageScaler.scale(source, 0, 2));
        assertNull(ImageScaler.scale(source, 4, -1));

        // Doubling to 4 x 2 repeats each source pixel twice in its row and repeats the row, as
        // nearest neighbour does.
        Image doubled = ImageScaler.scale(source, 4, 2);
        int[] rgb = new int[8];
        doubled.getRGB(rgb, 0, 4, 0, 0, 4, 2);
        int r = 0xFFFF0000, b = 0xFF0000FF;
        assertArrayEquals(new int[] { r, r, b, b, r, r, b, b }, rgb);
    }

    @Test
    public void recordStoreGivesNullWhenMissingThenTheLastSave() throws Exception {
        assertNull(RecordStoreUtil.load("rules"));
        RecordStoreUtil.save("rules", "first");
        assertEquals("first", RecordStoreUtil.load("rules"));
        // The second save replaces the first rather than adding to it.
        RecordStoreUtil.save("rules", "second");
        assertEquals("second", RecordStoreUtil.load("rules"));
    }

    @Test
    public void keyboardTypeReadsTheNokiaProperty() {
        String key = "com.nokia.keyboard.type";
        try {
            // Unset or an unknown value gives 0, None gives 1 and OneKeyBack gives 2.
            System.clearProperty(key);
            assertEquals(0, KeyboardType.detectKeyboardType());
            System.setProperty(key, "None");
            assertEquals(1, KeyboardType.detectKeyboardType());
            System.setProperty(key, "OneKeyBack");
            assertEquals(2, KeyboardType.detectKeyboardType());
            System.setProperty(key, "PhoneKeypad");
            assertEquals(0, KeyboardType.detectKeyboardType());
        } finally {
            // Cleared so that no later test sees the property.
            System.clearProperty(key);
        }
    }
}
