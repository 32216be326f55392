/*
 * Checks the main menu and the screens it opens, all in one MIDlet started once for the class.
 * Screens are found by waiting for their class, fields are read by reflection, and each pixel
 * check repaints a screen into an image to tell which picture it draws.
 */
package com.meltalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RecordStoreUtil;

/** Jobs 2, 7 and 8: the main menu, Achievements and Help/About. */
public class MenuTest {

    @BeforeClass
    public static void startGame() {
        Phone.start();
        Phone.menu();
    }

    private static Displayable open(Class screen) {
        // Fails with the class's name when the screen does not show within 3 s.
        Displayable shown = Phone.waitFor(screen, 3000);
        assertTrue(screen.getSimpleName() + " shown", shown != null);
        return shown;
    }

    private static void back() {
        Displayable from = Phone.current();
        Phone.command("Back");
        // Back must lead to a menu other than the screen it left.
        assertTrue("a new menu", Phone.waitFor(MenuCanvas.class, 3000) != from);
    }

    @Test
    public void keysMoveTheHighlightWithinTheRowsAndFireOpensIt() {
        MenuCanvas menu = Phone.menu();
        // UP on the first row stays at 0 and five DOWNs stop at 3, the last of the four rows, so
        // the highlight does not wrap.
        Phone.press(Canvas.UP);
        assertEquals(0, Phone.getInt(menu, "selectedIndex"));
        for (int i = 0; i < 5; i++) {
            Phone.press(Canvas.DOWN);
        }
        assertEquals(3, Phone.getInt(menu, "selectedIndex"));
        Phone.press(Canvas.UP);
        // One UP from Exit highlights Help/About, which FIRE opens.
        Phone.press(Canvas.FIRE);
        open(AboutCanvas.class);
        back();

        menu = Phone.menu();
        Phone.call();
        Phone.press(Canvas.DOWN);
        // After the call the next DOWN must move the highlight from 0 to 1.
        assertEquals("keys work again after a call", 1, Phone.getInt(menu, "selectedIndex"));
    }

    @Test
    public void aTapOnARowsBandOpensThatRow() {
        int row = Phone.getInt(Phone.menu(), "rowHeight");
        // Each band begins at a multiple of rowHeight; 5 px into the first, second and third bands
        // selects New Game, Achievements and Help/About.
        Phone.tap(88, row + 5);
        open(GameScreen.class);
        back();
        Phone.tap(88, 2 * row + 5);
        open(AchievementsCanvas.class);
        back();
        Phone.tap(88, 3 * row + 5);
        open(AboutCanvas.class);
        back();
    }

    @Test
    public void achievementsShowLevel0UntilALevelIsSavedThenThatLevel() throws Exception {
        assertNull(RecordStoreUtil.load("level1"));
        Phone.tap(88, 2 * Phone.getInt(Phone.menu(), "rowHeight") + 5);
        Displayable achievements = open(AchievementsCanvas.class);
        // The pixel at 88, 58 lies in the picture above the centre, and its colour tells
        // level0.png from level1.png.
        assertEquals("level0.png above centre", 0x808080, Phone.pixel(achievements, 88, 58));
        back();

        // With both levels saved, the screen shows level1.png above the centre and level2.png
        // below it.
        RecordStoreUtil.save("level1", "unlocked");
        RecordStoreUtil.save("level2", "unlocked");
        Phone.tap(88, 2 * Phone.getInt(Phone.menu(), "rowHeight") + 5);
        achievements = open(AchievementsCanvas.class);
        assertEquals("level1.png above centre", 0x00A0FF, Phone.pixel(achievements, 88, 58));
        assertEquals("level2.png below centre", 0xFF78C8, Phone.pixel(achievements, 88, 118));
        back();
    }

    @Test
    public void helpAboutScalesItsBackgroundToTheScreen() {
        Phone.tap(88, 3 * Phone.getInt(Phone.menu(), "rowHeight") + 5);
        Displayable about = open(AboutCanvas.class);
        // A pixel one in from the bottom-left corner shows the background, once scaled, reaches
        // the screen's corner.
        assertEquals("about.png in a corner", 0x3C3C3C, Phone.pixel(about, 1, about.getHeight() - 2));
        back();
    }
}
